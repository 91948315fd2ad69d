/*
 * Smooths a float array toward each new input with a damped spring. Each value's velocity gains
 * delta times rate, is multiplied by damping, and is then added to the value. The array given to
 * the constructor is updated in place and returned.
 */
package com.ralnonor.lwp.midnight_light;

public class SmoothFilter {
	private float rate;
	private float damping;
	private float[] velocities;
	private float[] values;
	private float settleThreshold = 0.01f;
	private boolean settled = false;
	
	public SmoothFilter(float[] initialValues){
		rate = 0.001f;
		damping = 0.9f;
		values = initialValues;
		velocities = new float[values.length];
	}
	
	public void setDamping(float damp){
		damping = damp;
	}
	
	public float[] filter(float[] inputValues){
		for(int i=0; i < values.length; i++){
			float delta = inputValues[i] - values[i];
			
			if (Math.abs(delta) < settleThreshold)
				settled = true;
			else
				settled = false;
			
			// With rate 0.001, damping 0.9 and delta 10 from rest, the velocity becomes 0.01, then
			// 0.009, and the value moves by 0.009.
			velocities[i] += delta * rate;
			velocities[i]  *= damping;
			values[i] += velocities[i];
		}
		return values;
	}
	
	public void setRate(float newRate){
		rate = newRate;
		if(rate < 0)
			rate = 0;
	}
}
