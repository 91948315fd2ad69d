/*
 * Drifts one object built by ap.a toward a randomly chosen target point. Each update adds a scaled
 * target.e(position) vector to a velocity, clamps every axis, checks bounds and passes the
 * velocity to light.a. A new target is picked when target.f(position) falls below driftLimit, or
 * when the position lies inside the x/z bounds. The constructor must run randomizeTarget before
 * update or checkBounds is called.
 */
package com.ralnonor.lwp.midnight_light;

import com.b.a.ah;
import com.b.a.ap;
import com.b.a.aq;
import com.b.a.ar;

import java.util.Random;

public class MovingLight {
	private ar target;
	private ah light;
	private String texturePath;
	private Random random = new Random();
	private ar velocity = new ar(0,0,0);
	private float driftLimit = 0.05f;
	private float speedFactor = 0.05f;
	private float[] bounds = {0,0,0,0};
	private float lightSize;
	
	/**
	 * The random offsets give x in [-0.5, 0.5), y in [-3, -2) and z in [-0.5, 0.5).
	 */
	private ar startPosition = new ar(random.nextFloat()-0.5f, random.nextFloat()-3f, random.nextFloat()-0.5f);
    
	public MovingLight(String texturePath, float lightSize, float minX, float minY, float maxX, float maxY) {
		bounds[0] = minX;
		bounds[1] = minY;
		bounds[2] = maxX;
		bounds[3] = maxY;
		this.texturePath = texturePath;
		this.lightSize = lightSize;

		// target must be set before update or checkBounds run.
		randomizeTarget();
		createLight();
	}
	public void createLight(){
		light = ap.a(1, 1f);
		light.f(lightSize);
        light.d(true);
        light.b(texturePath);
        light.b(1000);
        light.c(1);
        light.a(1);
        light.a(new aq(255, 255, 255));
        light.a(startPosition);
	}
	public void setLightSize(float newSize){
		light.f(newSize);
	}
	
	public void setBounds(float minX, float minY, float maxX, float maxY){
		bounds[0] = minX;
		bounds[1] = minY;
		bounds[2] = maxX;
		bounds[3] = maxY;
	}

	public void setLightColor(aq color){
		light.a(color);
	}
	
	public ah getLight(){
		return light;
	}
	
	public void clampVelocity(){
		// With the default driftLimit of 0.05, each component is held within ±0.0025.
		if (velocity.b > driftLimit*0.05f) velocity.b = driftLimit*0.05f;
		if (velocity.b < -driftLimit*0.05f) velocity.b = -driftLimit*0.05f;
		if (velocity.c > driftLimit*0.05f) velocity.c = driftLimit*0.05f;
		if (velocity.c < -driftLimit*0.05f) velocity.c = -driftLimit*0.05f;
		if (velocity.d > driftLimit*0.05f) velocity.d = driftLimit*0.05f;
		if (velocity.d < -driftLimit*0.05f) velocity.d = -driftLimit*0.05f;
	}
	
	public void update(){
		// speedFactor 0.05 adds one twentieth of this vector to the velocity on each call, before
		// clamping.
		ar delta = target.e(light.w());
		delta.a(speedFactor);
		velocity.h(delta);

		clampVelocity();
		checkBounds();
		light.a(velocity);
	}
	
	public void checkBounds(){
		ar pos = light.w();
		
		// The non-short-circuit & evaluates all four tests. x (b) is checked against minX/maxX and
		// z (d) against minY/maxY.
		boolean insideBounds = ( (pos.b > bounds[0]) & (pos.b < bounds[2]) & (pos.d >  bounds[1]) & (pos.d < bounds[3]) );
		if( insideBounds ) 
		{
			randomizeTarget();
			velocity = pos;
			velocity.a(0.05f);
			velocity.c = 0;
		}
		if (target.f(light.w()) < driftLimit) randomizeTarget();
	}
	
	public void randomizeTarget(){
	    // The results are x in [-0.75, 0.75), y in [-3.25, -1.75) and z in [-0.55, 0.95).
	    float x = (random.nextFloat()-0.5f)*1.5f;
	    float y = (random.nextFloat()-0.5f)*1.5f-2.5f;
	    float z = (random.nextFloat()-0.5f)*1.5f+0.2f;
		target = new ar(x, y, z);
	}
	
	
	
	
}
