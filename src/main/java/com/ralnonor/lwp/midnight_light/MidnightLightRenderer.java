/*
 * Renders a night-scene live wallpaper through a GL callback cycle: onSurfaceCreated claims a
 * static instance, onSurfaceChanged makes the frame buffer, builds the scene once and starts a
 * license check, and onDrawFrame runs every frame. Each frame first re-reads shared preferences
 * and reapplies only the settings that changed, then advances the camera sway, flame flicker, moon
 * orbit, flies and fog before drawing. The license callbacks a, b and c set licenseStatus, which
 * drawScene reads at the end of each frame. Most fields are created by createScene and its loaders
 * and later swapped by the apply methods, so those methods require createScene to have run.
 */
package com.ralnonor.lwp.midnight_light;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.util.Log;

import com.a.a.a.a.i;
import com.a.a.a.a.m;
import com.a.a.a.a.t;
import com.b.a.a_2;
import com.b.a.ab;
import com.b.a.ad;
import com.b.a.af;
import com.b.a.ah;
import com.b.a.aq;
import com.b.a.ar;
import com.b.a.as;
import com.b.a.au;
import com.b.a.ay;
import com.b.a.f;
import com.b.a.k;

import java.util.Random;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Both implemented interfaces are satisfied by this one object: the GL wallpaper callbacks
 * (onDrawFrame, onSurfaceChanged, onSurfaceCreated) and the three single-int callbacks a, b and c
 * handed to licenseChecker.
 */
public class MidnightLightRenderer implements m, net.rbgrn.android.glwallpaperservice.m {
	
	private Context context;
	private Resources resources;
	// Placeholder salt; replace with the application's own value.
	private static final byte[] salt = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
	/**
	 * Only the renderer that claims this field in onSurfaceCreated builds its scene in
	 * onSurfaceChanged; release clears it again.
	 */
	private static MidnightLightRenderer instance = null;
	
	private SharedPreferences preferences;
	private SharedPreferences.Editor preferencesEditor;
	private i licenseChecker;
	/**
	 * Compared with == in drawLicenseMessage, which works because every assignment in this class
	 * uses a string literal.
	 */
	private String licenseStatus = "good";
	private String deviceSeed;
	private as licenseWarnTexture = null;
	
	private int flyColor = 0xffffff;
	private String flyType = "simpleGlow";
	private String flySize = "medium";
	private int flyCount = 15;
	private int flameColor = 0xffffff;
	private String lampType = "oldStreet";
	private int moonColor = 0xffffff;
	private String moonSize = "medium";
	private String moonSpeed = "normal";
	/**
	 * Degrees added to moonAngle per frame; applyMoonSpeed picks it from moonSpeed.
	 */
	private float moonStep = 0.010f;
	
	private boolean hideMoon = false;
	private boolean hideStars = false;
	/**
	 * Starts empty rather than at the preference default, so the first updatePreferences always
	 * differs and calls applyScrollSpeed.
	 */
	private String bgScroll = "";
	
	private k frame = null;
	/**
	 * Multiplier for degrees to radians, 2π/360, so 40 degrees becomes about 0.698.
	 */
	private float degToRad = (float)(2 * Math.PI) / 360;
	private float portraitZoom = 0.7f;
	private float landscapeZoom = 1.4f;
	private float cameraOffsetX = -0.2f;
	/**
	 * Horizontal camera shift fed through swayController, set from the launcher offset or from
	 * updateScroll.
	 */
	private float scrollOffset = 0;
	/**
	 * Rises and falls between roughly 0 and 1 in steps of 0.006 in updateMoon, about 167 frames
	 * per direction.
	 */
	private float glowPulse = 0;
	private float flamePrevValue;
	private float flameTargetValue;
	/**
	 * Kept between 70 and 110 by updateMoon, which subtracts 40 once it passes 110.
	 */
	private float moonAngle = 70;
	private float cloudOffset = 0;
	/**
	 * Vertical base for the flame in updateFlame; each lamp type sets its own value.
	 */
	private float lampHeight = 0;
	/**
	 * Position of the automatic sweep in roughly 0 to 1; 0.5 is the centre.
	 */
	private float scrollPosition = 0.5f;

	
	private int orientation;
	private int flameFrame = 1;
	/**
	 * Frames the flame takes to move toward each new random target in updateFlame.
	 */
	private int flameFrameCount = 5;
	private int screenWidth = 0;
	private int screenHeight = 0;
	
	private boolean initialized = false;
	private boolean cameraOffsetEnabled = true;
	private boolean glowRising = true;
	private boolean autoScroll = false;
	private boolean scrollRising = true;
	
	private SpriteDrawer flameParticles = null;
	private SpriteDrawer moonParticles = null;
	
	private au textureCache = au.a();
	private ay scene = null;
	private f camera = null;
	private a_2 moonSequence  = null;
	private ab lightNode = null;
	private ab secondaryLightNode = null;
	/**
	 * Length always follows flyCount, because rebuildFlies allocates a new array whenever the
	 * count changes.
	 */
	private MovingLight[] flies = new MovingLight[flyCount];
	/**
	 * Holds x1, y1, x2, y2 so that flies created later by buildFlies get the current lamp's
	 * bounds.
	 */
	private float[] flyBounds = {-0.2f, -0.2f, 0.2f, 0.2f};
	
	private ah hill = null;
	private ah[] grassBlades = null;
	private ah[] fogPatches = null;
	private ah treeLine = null;
	private ah treeLineReflect = null;
	private ah lampBody = null;
	private ah lampGlass = null;
	private ah flame = null;
	private ah moon = null;
	private ah moonPivot = null;
	private ah moonOrbit = null;
	private ah[] moonReflectFrames = null;
	private ah moonReflect = null;
	private ah moonReflectOverlay = null;
	private ah moonReflectPivot = null;
	private ah reflectOrbit = null;
	private ah stars = null;	
	
	private as hillTexture = null;
	private as grassTexture = null;
	private as fogTexture = null;
	private as treeLineTexture = null;
	private as treeLineReflectTexture = null;
	private as lampTexture = null;
	private as lampGlassTexture = null;
	private as flameTexture = null;
	private as glowTexture = null;
	private as flyTexture = null;
	private as moonTexture = null;
	private as moonReflectTexture = null;
	private as moonReflectOverlayTexture = null;
	private as starsTexture = null;
	
	private af flameRotation = new af();
	private af overlayRotation = new af();
	
	private float[] zeroAngle = { 0.0f };
	/**
	 * Starts from zero; applyScrollSpeed sets its rate and damping according to bgScroll.
	 */
	private SmoothFilter swayController = new SmoothFilter(zeroAngle);

	public MidnightLightRenderer(Context context) {	
		this.context = context;
		resources = this.context.getResources();
		
		preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
		preferencesEditor = preferences.edit();
		
		// These static values are set before any scene exists, because the constructor runs before
		// any GL callback.
		com.b.a.i.y = 0.001f;
		com.b.a.i.D = true;
		com.b.a.i.u = 1000;
		com.b.a.i.m = 0.0f;
	}
	
	private void initLicense() {
		
		// Loaded once; later surface changes reuse it.
		if (licenseWarnTexture == null) {
			licenseWarnTexture = new as(resources.openRawResource(R.raw.tex_license_warn));
		}
		
		// deviceSeed is the hex of mnc × touchscreen × keyboard × fontScale, cast to int; for
		// example 260 × 3 × 1 × 1.0 gives 780, which becomes "30c".
		Configuration config = context.getResources().getConfiguration();
	    float configVersion = (config.mnc * config.touchscreen * config.keyboard);
	    deviceSeed = Integer.toHexString((int)(configVersion * config.fontScale));

		licenseChecker = new i(context, new t(context, new com.a.a.a.a.a_2(salt, context.getPackageName(), deviceSeed)), "YOUR_BASE64_ENCODED_PUBLIC_KEY");
		// Passes this renderer, whose a, b and c methods record the result in licenseStatus.
		licenseChecker.a(this);
	}
	
	/**
	 * Uses only the red, green and blue channels; alpha is dropped, so 0xffffff becomes (255, 255,
	 * 255).
	 */
	private aq toColor(int colorToConvert) {
		int r = Color.red(colorToConvert);
		int g = Color.green(colorToConvert);
		int b = Color.blue(colorToConvert);
		
		return new aq(r, g, b);
	}

	/**
	 * A new name is added with textureCache.a; an existing name is swapped with textureCache.b
	 * only when replace is true, and otherwise stays as it is.
	 */
	public void cacheTexture(String name, as texture, boolean replace) {
		
		if (!textureCache.b(name)) {
			textureCache.a(name, texture);
		} else if (replace) {
			textureCache.b(name, texture);
		}
	}
	
	public void createScene() {
		
		glowTexture = new as(resources.openRawResource(R.raw.tex_glow), true);
		cacheTexture("glow", glowTexture, true);
		
		scene = new ay();
		scene.a(50, 50, 50);

		lightNode = new ab(scene);
		lightNode.a(new ar(0.0f, -2.6f, 0.0f));
		lightNode.a(120.0f, 120.0f, 120.0f);
		lightNode.a(0.5f);
		
		// The fly texture is cached as "tex_fly" before buildFlies creates flies that name it.
		loadFlyTexture();
		buildFlies();
		// loadMoon and loadScenery must run before the SpriteDrawers below, which take moon and
		// flame; frame must already exist, which onSurfaceChanged ensures.
		loadMoon();
		
		secondaryLightNode = new ab(scene);
		secondaryLightNode.a(new ar(0.0f, -5.0f, -3.0f));
		secondaryLightNode.a(180.0f, 120.0f, 200.0f);
		
		camera = scene.b();
		camera.a(cameraOffsetX, -2.43668f, -1.6f);
		camera.b(new ar(0.08223f, 2.47381f, 1.26881f));
		camera.a(0.7f);
		
		loadScenery();
		
		// The screen size is given only here; later size changes reach the drawers through
		// setFrameBuffer alone.
		flameParticles = new SpriteDrawer(flame, glowTexture, 1.6f, 0.5f, 0.5f, 64, 64, frame, 400, new aq(255, 255, 255), screenWidth, screenHeight);
		moonParticles = new SpriteDrawer(moon, glowTexture, 2.4f, 0.5f, 0.5f, 64, 64, frame, 500, new aq(255, 255, 255), screenWidth, screenHeight);
		
		com.b.a.a.b.a();
	}

	/**
	 * Runs every frame, so each setting is compared with its stored field and applied only when it
	 * differs; on the first call only values that differ from the field initialisers (and
	 * bgScroll) are applied.
	 */
	public void updatePreferences() {
		
		int newFlyColor = preferences.getInt("flyColor", 0xffffff);
		String newFlyType = preferences.getString("flyType", "simpleGlow");
		String newFlySize = preferences.getString("flySize", "medium");
		// A stored string that is not a number makes parseInt throw here.
		int newFlyCount = Integer.parseInt(preferences.getString("flyCount", "15"));
		int newFlameColor = preferences.getInt("flameColor", 0xffffff);
		String newLampType = preferences.getString("lampType", "oldStreet");
		int newMoonColor = preferences.getInt("moonColor", 0xffffff);
		String newMoonSize = preferences.getString("moonSize", "medium");
		String newMoonSpeed = preferences.getString("moonSpeed", "normal");
		boolean newHideMoon = preferences.getBoolean("hideMoon", false);
		boolean newHideStars = preferences.getBoolean("hideStars", false);
		String newBgScroll = preferences.getString("bgScroll", "normal");
		
		// The count is handled first because rebuildFlies calls buildFlies, which applies the
		// current color and size; the color and size steps after it then act on the new array.
		if (newFlyCount != flyCount) {
			flyCount = newFlyCount;
			rebuildFlies();
		}
		
		if (newFlyType.equals(flyType) == false) {
			flyType = newFlyType;
			loadFlyTexture();
		}
		
		if (newFlyColor != flyColor) {
			flyColor = newFlyColor;
			applyFlyColor();
		}
		
		if (newFlySize.equals(flySize) == false) {
			flySize = newFlySize;
			applyFlySize();
		}
		
		if (newFlameColor != flameColor) {
			flameColor = newFlameColor;
			applyFlameColor();
		}
		
		// applyLamp calls setFlyBounds, which touches every fly, so it relies on the array being
		// filled.
		if (newLampType.equals(lampType) == false) {
			lampType = newLampType;
			applyLamp();
		}
		
		if (newMoonColor != moonColor) {
			moonColor = newMoonColor;
			applyMoonColor();
		}
		
		if (newMoonSize.equals(moonSize) == false) {
			moonSize = newMoonSize;
			applyMoonSize();
		}
		
		if (newMoonSpeed.equals(moonSpeed) == false) {
			moonSpeed = newMoonSpeed;
			applyMoonSpeed();
		}
		
		if (newHideMoon != hideMoon) {
			hideMoon = newHideMoon;
			applyHideMoon();
		}
		
		if (newHideStars != hideStars) {
			hideStars = newHideStars;
			applyHideStars();
		}
		
		if (newBgScroll.equals(bgScroll) == false) {
			bgScroll = newBgScroll;
			applyScrollSpeed();
		}
	}
	
	private void applyScrollSpeed() {
		
		// "off" leaves the filter settings as they are and only zeroes the offset; an unknown
		// value changes nothing.
		if (bgScroll.equals("off")) {
			scrollOffset = 0;
		} else if (bgScroll.equals("slow")) {
			swayController.setRate(0.005f);
			swayController.setDamping(0.93f);
		} else if (bgScroll.equals("normal")) {
			swayController.setRate(0.07f);
			swayController.setDamping(0.8f);
		} else if (bgScroll.equals("snappy")) {
			swayController.setRate(0.5f);
			swayController.setDamping(0.5f);
		}
	}
	
	private void applyFlyColor() {
		
		aq tmpColor = toColor(flyColor);
		
		for (int i = 0; i < flies.length; i++) {
			flies[i].setLightColor(tmpColor);
		}
	}
	
	private void loadFlyTexture() {
	
		if (flyType.equals("simpleGlow")) {
			flyTexture = new as(resources.openRawResource(R.raw.tex_glow), true);
		} else if (flyType.equals("star")) {
			flyTexture = new as(resources.openRawResource(R.raw.tex_firefly_5_point_star), true);
		} else if (flyType.equals("eightPointGlow")) {
			flyTexture = new as(resources.openRawResource(R.raw.tex_firefly_8_point_star), true);
		} else if (flyType.equals("eightPointGlowRings")) {
			flyTexture = new as(resources.openRawResource(R.raw.tex_firefly_8_point_star_w_rings), true);
		} else if (flyType.equals("rings")) {
			flyTexture = new as(resources.openRawResource(R.raw.tex_firefly_rings), true);
		} else if (flyType.equals("dot")) {
			flyTexture = new as(resources.openRawResource(R.raw.tex_firefly_solid_circle), true);
		} else if (flyType.equals("sparkle")) {
			flyTexture = new as(resources.openRawResource(R.raw.tex_firefly_sparkle), true);
		} else if (flyType.equals("diamond")) {
			flyTexture = new as(resources.openRawResource(R.raw.tex_firefly_diamond), true);
		} else if (flyType.equals("hexagon")) {
			flyTexture = new as(resources.openRawResource(R.raw.tex_firefly_hexagon), true);
		} else if (flyType.equals("thorLogo")) {
			flyTexture = new as(resources.openRawResource(R.raw.tex_firefly_thor), true);
		}
		
		cacheTexture("tex_fly", flyTexture, true);
	}
	
	private void applyFlySize() {
		
		// An unknown size keeps 0.125, the same as "medium".
		float tmpFlySize = 0.125f;
		
		if (flySize.equals("small")) {
			tmpFlySize = 0.035f;
		} else if (flySize.equals("medium")) {
			tmpFlySize = 0.125f;
		} else if (flySize.equals("large")) {
			tmpFlySize = 0.4f;
		} else if (flySize.equals("huge")) {
			tmpFlySize = 0.8f;
		}
		
		for (int i = 0; i < flies.length; i++) {
			flies[i].setLightSize(tmpFlySize);
		}
	}
	
	private void rebuildFlies() {
		
		// Each old fly's light goes to scene.a before the array is replaced, matching the scene.b
		// call buildFlies makes for each new one.
		for (int n = 0; n < flies.length; n++) {
			scene.a(flies[n].getLight());
		}
		
		flies = new MovingLight[flyCount];
		buildFlies();
	}
	
	private void applyFlameColor() {
		
		aq tmpColor = toColor(flameColor);
		
		flame.a(tmpColor);
		lightNode.a(tmpColor.e(), tmpColor.g(), tmpColor.f());
		flameParticles.setColor(tmpColor);
		
		// Only the zapper's glass takes the flame color; other glass keeps the color it was given.
		if (lampType.equals("bugZapper")) {
			lampGlass.a(tmpColor);
		}
	}

	private void applyLamp() {
		
		// A fresh value, so updateFlame starts the flame offset over for the new lamp.
		flameRotation = new af();
		
		// The old objects go to scene.a here, and the replacements go to scene.b at the end; an
		// unrecognised type reloads nothing, so the same objects pass through both calls.
		scene.a(lampBody);
		scene.a(lampGlass);
		
		if (lampType.equals("oldStreet")) {
			
			lampTexture = new as(resources.openRawResource(R.raw.tex_lamp_old_street));
			lampGlassTexture = new as(resources.openRawResource(R.raw.tex_lamp_old_street_glass), true);
			lampBody = ad.a(resources.openRawResource(R.raw.obj_lamp_old_street), 1.0f)[0];
			lampGlass = ad.a(resources.openRawResource(R.raw.obj_lamp_old_street_glass), 1.0f)[0];
			lampGlass.b(1000);
			
			// The bounds are passed to every fly and also stored for flies built later.
			setFlyBounds(-0.2f, -0.2f, 0.2f, 0.2f);

			lampHeight = 0;
			
			flame.a(true);
			lightNode.a(flame.p());
		} else if (lampType.equals("celticPillar")) {
			
			lampTexture = new as(resources.openRawResource(R.raw.tex_lamp_celtic_pillar));
			lampBody = ad.a(resources.openRawResource(R.raw.obj_lamp_celtic_pillar), 1.0f)[0];
			// Pillar, torch and censor use a blank glass object and keep the previous
			// lampGlassTexture, which is still cached under "tex_lamp_glass".
			lampGlass = ad.a(resources.openRawResource(R.raw.obj_blank), 1.0f)[0];	
			
			setFlyBounds(-0.33f, -0.33f, 0.33f, 0.33f);
			
			lampHeight = 0.46f;
			flame.a(true);
			lightNode.a(flame.p());
		} else if (lampType.equals("tikiTorch")) {

			lampTexture = new as(resources.openRawResource(R.raw.tex_lamp_tiki_torch));
			lampBody = ad.a(resources.openRawResource(R.raw.obj_lamp_tiki_torch), 1.0f)[0];
			lampGlass = ad.a(resources.openRawResource(R.raw.obj_blank), 1.0f)[0];
			
			setFlyBounds(-0.15f, -0.15f, 0.15f, 0.15f);
			
			lampHeight = 0.05f;
			flame.a(true);
			lightNode.a(flame.p());
		} else if (lampType.equals("squareCensor")) {
			
			lampTexture = new as(resources.openRawResource(R.raw.tex_lamp_square_censor));
			lampBody = ad.a(resources.openRawResource(R.raw.obj_lamp_square_censor), 1.0f)[0];
			lampGlass = ad.a(resources.openRawResource(R.raw.obj_blank), 1.0f)[0];
			
			setFlyBounds(-0.30f, -0.2f, 0.2f, 0.2f);
			
			lampHeight = 0.25f;
			flame.a(true);
			lightNode.a(flame.p());
		} else if (lampType.equals("bugZapper")) {
			lampTexture = new as(resources.openRawResource(R.raw.tex_lamp_bug_zapper));
			lampGlassTexture = lampTexture;
			lampBody = ad.a(resources.openRawResource(R.raw.obj_lamp_bug_zapper), 1.0f)[0];
			lampGlass = ad.a(resources.openRawResource(R.raw.obj_lamp_bug_zapper_glass), 1.0f)[0];
			lampGlass.a(1);
			lampGlass.a(toColor(flameColor));
			
			// Asymmetric bounds reaching to x 0.7 on one side only.
			setFlyBounds(-0.20f, -0.2f, 0.7f, 0.2f);
			
			lampHeight = 0.28f;
			
			flame.a(false);
			lightNode.a(flame.p());
		} else if (lampType.equals("none")) {
			
			// "none" loads no textures, so the cache keeps the last lamp's textures, and flame.a
			// is not called, so the flame keeps its last setting.
			lampBody = ad.a(resources.openRawResource(R.raw.obj_blank), 1.0f)[0];
			lampGlass = ad.a(resources.openRawResource(R.raw.obj_blank), 1.0f)[0];
			
			setFlyBounds(0, 0, 0, 0);
			
			// A value of 30 is also added to the flame offset in updateFlame.
			lampHeight = 30;
			lightNode.a(flame.p());
		}
		
		cacheTexture("tex_lamp", lampTexture, true);
		cacheTexture("tex_lamp_glass", lampGlassTexture, true);
		
		lampBody.b("tex_lamp");
		lampGlass.b("tex_lamp_glass");
		lampGlass.c(false);
		
		scene.b(lampBody);		
		scene.b(lampGlass);
	}
	
	private void applyMoonColor() {
		
		aq tmpColor = toColor(moonColor);
		
		moon.a(tmpColor);
		moonParticles.setColor(tmpColor);
		moonReflect.a(tmpColor);
	}
	
	private void applyMoonSize() {
		
		// An unknown size leaves moon, reflection and glow as they were.
		if (moonSize.equals("tiny")) {
			moon.f(0.5f);
			moonReflect.f(0.5f);
			moonParticles.setSize(1.5f);
		} else if (moonSize.equals("small")) {
			moon.f(0.75f);
			moonReflect.f(0.75f);
			moonParticles.setSize(1.9f);
		} else if (moonSize.equals("medium")) {
			moon.f(1.0f);
			moonReflect.f(1.0f);
			moonParticles.setSize(2.4f);
		} else if (moonSize.equals("large")) {
			moon.f(1.5f);
			moonReflect.f(1.5f);
			moonParticles.setSize(2.8f);
		} else if (moonSize.equals("massive")) {
			moon.f(2.0f);
			moonReflect.f(2.0f);
			moonParticles.setSize(3.2f);
		}
	}
	
	private void applyMoonSpeed() {
		
		af moonRotation = new af();
		// 87 degrees, the fixed angle used for "still".
		moonRotation.c(degToRad * 87);
		
		// With a step of 0, moonAngle stays at 87 and never reaches the wrap above 110 in
		// updateMoon.
		if (moonSpeed.equals("still")) {
			moonOrbit.a(moonRotation.f());
			reflectOrbit.a(moonRotation);
			moonAngle = 87;
			moonStep = 0;
		} else if (moonSpeed.equals("slow")) {
			moonStep = 0.005f;
		} else if (moonSpeed.equals("normal")) {
			moonStep = 0.01f;
		} else if (moonSpeed.equals("fast")) {
			// An unknown speed keeps the previous step.
			moonStep = 0.08f;
		}
	}
	
	private void applyHideMoon() {
		moon.a(!hideMoon);
		moonReflect.a(!hideMoon);
		moonParticles.setVisible(!hideMoon);
	}
	
	private void applyHideStars() {
		stars.a(!hideStars);
	}

	/**
	 * An offset step of exactly 0 (a home screen that does not scroll) re-centres the view and
	 * switches to the automatic sweep. Any other step stops the sweep and follows xOffset, shifted
	 * by cameraOffsetX.
	 */
	public void onOffsetsChanged(float xOffset, float xOffsetStep) {
		
		// When the step is not zero, a launcher xOffset of 0.75 gives 0.75 − 0.5 − 0.2 = 0.05.
		if (xOffsetStep == 0) {
			scrollPosition = 0.5f;
			autoScroll = true;
		} else if (bgScroll.equals("off")) {
			scrollOffset = 0;
		} else {
			scrollOffset = xOffset - 0.5f + cameraOffsetX;
			autoScroll = false;
		}
	}
	
	private void updateScroll() {
		
		// A triangle wave: 0.003 per frame takes about 334 frames to cross 0 to 1, overshooting
		// the limit by at most one step before turning.
		if (scrollRising) {
			scrollPosition += 0.003f;
			if (scrollPosition > 1.0f) {
				scrollRising = false;
			}
		} else {
			scrollPosition -= 0.003f;
			if (scrollPosition < 0.0f) {
				scrollRising = true;
			}
		}
		
		if (bgScroll.equals("off")) {
			scrollOffset = 0;
		} else {
			// This maps the sweep to about −0.5 to 0.5, centred at 0.5.
			scrollOffset = scrollPosition - 0.5f;
		}
	}
	
	public void setFlyBounds(float x1, float y1, float x2, float y2) {
		
		// A new array is made rather than written into, so callers never share it.
		flyBounds = new float[] {x1, y1, x2, y2};
		for (int i = 0; i < flies.length; i++) {
			flies[i].setBounds(x1, y1, x2, y2);
		}
	}
	
	public void loadMoon() {
		
		moonTexture = new as(resources.openRawResource(R.raw.tex_moon), true);
		cacheTexture("tex_moon", moonTexture, true);
		moon = ad.a(resources.openRawResource(R.raw.obj_moon), 1.0f)[0];
		moon.b("tex_moon");
		moon.b(1000);
		moon.a(new aq(255, 255, 255));
		moon.a(1);
		moon.c(false);
		moon.d(true);
		scene.b(moon);
		
		moonOrbit = ah.a();
		moonOrbit.a(0.0f, 300.0f, 0.0f);
		moonPivot = ah.a();
		moonPivot.a(-330.0f, 0.0f, 100.0f);
		moonPivot.a(moonOrbit);
		// The orbit gets the starting angle negated in radians (−70° is about −1.222), and the
		// reflection orbit below gets it with the opposite sign.
		moonOrbit.d(-degToRad * moonAngle);
		moon.c(moonPivot.r());
		
		moonReflectTexture = new as(resources.openRawResource(R.raw.tex_moon_reflect), true);
		cacheTexture("tex_moon_reflect", moonReflectTexture, true);		
		// The loop below uses objects 0 to 4, so this resource must give at least five.
		moonReflectFrames = ad.a(resources.openRawResource(R.raw.obj_moon_reflect), 1.0f);
		moonSequence = new a_2(6);
		moonSequence.a("sequence");
		
		for (int n = 0; n < 5; n++) {
			moonReflectFrames[n].g();
			moonSequence.a(moonReflectFrames[n].s());
		}
		
		// Frame 0 carries the whole sequence and is the only reflection object added to the scene.
		moonReflect = moonReflectFrames[0];
		moonReflect.a(moonSequence);
		moonReflect.b("tex_moon_reflect");
		moonReflect.b(1000);
		moonReflect.a(new aq(255, 255, 255));
		moonReflect.a(1);
		moonReflect.c(false);
		moonReflect.d(true);
		scene.b(moonReflect);
		
		moonReflectOverlayTexture = new as(resources.openRawResource(R.raw.tex_moon_reflect_overlay), true);
		cacheTexture("tex_moon_reflect_overlay", moonReflectOverlayTexture, true);
		moonReflectOverlay = ad.a(resources.openRawResource(R.raw.obj_moon_reflect_overlay), 1.0f)[0];
		moonReflectOverlay.b("tex_moon_reflect_overlay");
		moonReflectOverlay.b(1000);
		moonReflectOverlay.c(1);
		moonReflectOverlay.a(1);
		moonReflectOverlay.c(false);
		scene.b(moonReflectOverlay);
		
		reflectOrbit = ah.a();
		reflectOrbit.a(0.0f, -310.0f, 0.0f);
		moonReflectPivot = ah.a();
		moonReflectPivot.a(-330.0f, 0.0f, 100.0f);
		moonReflectPivot.a(reflectOrbit);
		reflectOrbit.d(-degToRad * -moonAngle);
		moonReflect.c(moonReflectPivot.r());
	}
	
	public void buildFlies() {
		// The array must already be allocated at flyCount; the 0.2 size given to each fly is
		// overridden by applyFlySize at the end.
		for (int i = 0; i < flies.length; i++) {
			flies[i] = new MovingLight("tex_fly", 0.2f, flyBounds[0], flyBounds[1], flyBounds[2], flyBounds[3]);
			scene.b(flies[i].getLight());
			flies[i].setLightColor(toColor(flyColor));
		}
		applyFlySize();
	}
	
	public void loadScenery() {

		hillTexture = new as(resources.openRawResource(R.raw.tex_hill));
		cacheTexture("tex_hill", hillTexture, true);
		hill = ad.a(resources.openRawResource(R.raw.obj_hill), 1.0f)[0];
		hill.b("tex_hill");
		hill.a(1);
		scene.b(hill);
		
		grassTexture = new as(resources.openRawResource(R.raw.tex_grass), true);
		cacheTexture("tex_grass", grassTexture, true);
		grassBlades = ad.a(resources.openRawResource(R.raw.obj_grass), 1.0f);
		
		for (int j = grassBlades.length - 1; j >= 0; j--) {
			grassBlades[j].b("tex_grass");
			grassBlades[j].b(1000);
			scene.b(grassBlades[j]);
			grassBlades[j].x();
			grassBlades[j].a(1);
		}
		
		fogTexture = new as(resources.openRawResource(R.raw.tex_fog), true);
		cacheTexture("tex_fog", fogTexture, true);
		fogPatches = ad.a(resources.openRawResource(R.raw.obj_fog), 1.5f);
		
		for (int j = fogPatches.length - 1; j >= 0; j--) {
			fogPatches[j].b("tex_fog");
			fogPatches[j].b(1000);
			scene.b(fogPatches[j]);
			fogPatches[j].x();
			fogPatches[j].a(1);
			fogPatches[j].a(new aq(255, 255, 255));
			fogPatches[j].c(false);
		}
		
		treeLineTexture = new as(resources.openRawResource(R.raw.tex_tree_line), true);
		cacheTexture("tex_tree_line", treeLineTexture, true);
		treeLine = ad.a(resources.openRawResource(R.raw.obj_tree_line), 1.0f)[0];
		treeLine.b("tex_tree_line");
		treeLine.b(1000);
		treeLine.a(1);
		scene.b(treeLine);
		
		treeLineReflectTexture = new as(resources.openRawResource(R.raw.tex_tree_line_reflect), true);
		cacheTexture("tex_tree_line_reflect", treeLineReflectTexture, true);
		treeLineReflect = ad.a(resources.openRawResource(R.raw.obj_tree_line_reflect), 1.0f)[0];
		treeLineReflect.b("tex_tree_line_reflect");
		treeLineReflect.b(1000);
		treeLineReflect.a(1);
		scene.b(treeLineReflect);
		
		lampTexture = new as(resources.openRawResource(R.raw.tex_lamp_old_street));
		// The first lamp is cached as "tex_lamp_1", while applyLamp uses "tex_lamp", so both names
		// can be in the cache at once.
		cacheTexture("tex_lamp_1", lampTexture, true);
		lampBody = ad.a(resources.openRawResource(R.raw.obj_lamp_old_street), 1.0f)[0];
		lampBody.b("tex_lamp_1");
		scene.b(lampBody);
						
		lampGlassTexture = new as(resources.openRawResource(R.raw.tex_lamp_old_street_glass), true);
		cacheTexture("tex_lamp_glass", lampGlassTexture, true);
		lampGlass = ad.a(resources.openRawResource(R.raw.obj_lamp_old_street_glass), 1.0f)[0];
		lampGlass.b("tex_lamp_glass");
		lampGlass.b(1000);
		lampGlass.c(false);
		scene.b(lampGlass);
		
		flameTexture = new as(resources.openRawResource(R.raw.tex_flame), true);
		cacheTexture("tex_flame", flameTexture, true);
		flame = ad.a(resources.openRawResource(R.raw.obj_flame), 1.0f)[0];
		flame.b("tex_flame");
		flame.b(1000);
		flame.c(1);
		flame.a(new aq(255, 255, 255));
		flame.a(1);		
		flame.c(false);
		scene.b(flame);
		
		starsTexture = new as(resources.openRawResource(R.raw.tex_stars), true);
		cacheTexture("tex_stars", starsTexture, true);
		stars = ad.a(resources.openRawResource(R.raw.obj_stars), 1.0f)[0];
		stars.b("tex_stars");
		stars.b(1000);
		stars.c(1);
		stars.a(new aq(255, 255, 255));
		stars.a(1);
		stars.c(false);
		stars.a(1E13F);
		
		scene.b(stars);
	}
	
	
	public void updateFlies() {
		for (int n = 0; n < flies.length; n++) {
			flies[n].update();
		}
	}
	
	public void updateCamera() {
		// Orientation is read every frame, so rotation takes effect without a surface callback.
		orientation = context.getResources().getConfiguration().orientation;
		
		if (autoScroll) {
			updateScroll();
		}
		
		// Landscape uses the larger zoom of 1.4 against 0.7 in portrait.
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			camera.a(landscapeZoom);
		} else {
			camera.a(portraitZoom);
		}
	
		if (cameraOffsetEnabled) {
			float[] tmpOffset = { scrollOffset };
			// The filtered scrollOffset drives the first coordinate; the other two stay fixed.
			camera.a(swayController.filter(tmpOffset)[0], -2.43668f, -1.6f);
		} else {
			camera.a(-0.3f, -2.43668f, -1.6f);
		}
		
		
		// In landscape the camera position is fixed at -0.3 and overrides the swayed value just set
		// above, so scrolling has no effect.
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			camera.a(-0.3f, -2.43668f, -1.6f);
		}
		
		// This vector stays at cameraOffsetX and does not follow the scroll.
		camera.b(new ar(cameraOffsetX, -2.43668f, 1.26881f));
	}
	
	public void updateFlame() {
		
		Random r = new Random();
		
		// Every flameFrameCount frames the old target becomes the base and a new target in [0,
		// 0.5) is drawn.
		if (flameFrame == flameFrameCount) {
			flamePrevValue = flameTargetValue;
			flameTargetValue = r.nextFloat() / 2.0f;
			flameFrame = 0;
		}
			
		flameFrame++;
		// flameValue ramps from 0 toward target − base, not to the target itself; with base 0.1
		// and target 0.35 it runs 0.05, 0.10 … 0.25 over five frames, and it can be negative.
		float flameValue = ((flameTargetValue - flamePrevValue) / flameFrameCount) * flameFrame;
		
		flame.c((flameValue - 0.25f) * 0.5f);
		flame.f(1 + (flameValue / 4.0f));
		
		flameRotation.b();
		flameRotation.a(0.0F, lampHeight - flameValue * 0.0125F, 0.0F);
		flame.c(flameRotation);
		
		// flameValue 0.25 gives 60 + 30 = 90, and the glow below gets 400 + 135 = 535; since
		// flameValue is within ±0.5, the brightness stays within about 0 to 120.
		int tmpBrightness = 60 + (int)(flameValue * 120);
		lightNode.a(tmpBrightness, tmpBrightness, tmpBrightness);
		
		flameParticles.setBrightness(400 + (int)(tmpBrightness * 1.5f));
	}
	
	public void updateFog() {
		
		Random r = new Random();
		
		for (int i = fogPatches.length - 1; i >= 0; i--) {
			// Each patch gets a new random step in [0, 0.02) every frame.
			float speed = r.nextFloat() / 50.0f;
			// When the value read through w().b exceeds 45, a −90 step is passed before the normal
			// step, which keeps the patches cycling over a 90-unit span.
			if (fogPatches[i].w().b > 45) {
				fogPatches[i].a(-90.0f, 0.0f, 0.0f);
			}
			fogPatches[i].a(speed, 0.0f, 0.0f);
		}
	}
	
	public void updateMoon() {

		// The wrap passes 40 degrees back to both orbits, with opposite signs, so the angle and
		// the orbits stay in step.
		if (moonAngle > 110) {
			moonAngle -= 40;
			moonOrbit.d(degToRad * 40);
			reflectOrbit.d(-degToRad * 40);
		}
		
		moonAngle += moonStep;
		moonOrbit.d(-degToRad * moonStep);
		// The moon and its reflection are updated each frame from their pivots after the orbit
		// steps.
		moon.c(moonPivot.u());

		reflectOrbit.d(degToRad * moonStep);
		moonReflect.c(moonReflectPivot.u());
		
		if (glowPulse > 0.99f) {
			glowRising = false;
		} else if (glowPulse < 0.01f) {
			glowRising = true;
		}
		
		if (glowRising) {
			glowPulse += 0.006f;
		} else {
			glowPulse -= 0.006f;
		}
		
		moonReflect.b(glowPulse);
		
		overlayRotation.a(0.0F, 0.003F, 0.0F);
		// cloudOffset counts the 0.003 steps given to overlayRotation; each time it passes 1.0 it
		// drops by 1 and overlayRotation gets a matching −1.0 step.
		cloudOffset += 0.003f;
		if (cloudOffset > 1.0f) {
			cloudOffset -= 1.0f;
			overlayRotation.a(0.0F, -1.0F, 0.0F);
		}
		moonReflectOverlay.b(overlayRotation);
	}
	
	public void drawScene() {
		// The background color is set before each frame; the glows and any license overlay are
		// drawn after the two scene calls and before frame.f.
		frame.a(new aq(8, 0, 27));
		scene.a(frame);
		scene.b(frame);
		
		flameParticles.draw();
		moonParticles.draw();
		
		drawLicenseMessage();
		
		frame.f();
	}
	
	public void drawLicenseMessage() {
		
		// A "delayed" status draws the warning texture over the frame, using a 256 × 256 area and
		// the screen size; "bad" and "error" only pass black.
		if (licenseStatus == "delayed") {
			frame.a(new aq(0, 0, 0));
			frame.a(licenseWarnTexture, 0, 0, 0, 0, 256, 256, screenWidth, screenHeight, -1, false, null);			
		} else if (licenseStatus == "bad" || licenseStatus == "error") {
			frame.a(new aq(0, 0, 0));
		}
	}
	
	@Override
	public void onDrawFrame(GL10 gl) {
		
		// This builds the scene if the frame is drawn before onSurfaceChanged has built it.
		if (scene == null) {
			createScene();
		}
		
		// The settings are applied before any animation, so changes appear in the same frame.
		updatePreferences();
		updateCamera();
		updateFlame();
		updateMoon();
		updateFlies();
		updateFog();
		drawScene();
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		
		boolean sizeChanged = false;
		
		// After the first call, each surface change frees the old frame buffer, makes a new one
		// and tells both glow drawers.
		if (frame != null) {
			frame.c();
			frame = new k(gl, width, height);
			sizeChanged = true;
		}
		
		screenWidth = width;
		screenHeight = height;
		
		if (frame == null) {
			frame = new k(gl, width, height);
		}
		
		// Only the renderer holding the static instance builds the scene, and only once; other
		// renderers still get a frame buffer.
		if (instance == this && !initialized) {
			createScene();
			initialized = true;
		}
		
		if (sizeChanged) {
			moonParticles.setFrameBuffer(frame);
			flameParticles.setFrameBuffer(frame);
		}
		
		// Runs on every surface change, creating a new license checker each time.
		initLicense();
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {

		// The first renderer to create a surface keeps the instance until release.
		if (instance == null) {
			instance = this;
		}
	}

	/**
	 * Frees the frame buffer and gives up the static instance, so that the next renderer builds
	 * its scene when its surface changes.
	 */
	public void release() {
		if (frame != null) {
			frame.c();
			frame = null;
		}
		if (instance == this) {
			instance = null;
		}
	}

	@Override
	public void a(int arg0) {
		Log.v("license", "good");
		licenseStatus = "good";
		// Each good result stores the current time under "ts", which b measures against.
		preferencesEditor.putLong("ts", System.currentTimeMillis());
		preferencesEditor.commit();
	}

	@Override
	public void b(int arg0) {
		// Only the code 291 takes this path; any other code marks the license "bad" at once.
		if (arg0 == 291) {
			Log.v("license", String.valueOf(arg0));
			
			// Becomes "delayed" once more than a day has passed since the stored timestamp.
			if (preferences.getLong("ts", 0) == 0) {
				preferencesEditor.putLong("ts", System.currentTimeMillis());
				preferencesEditor.commit();
			} else if (System.currentTimeMillis() - preferences.getLong("ts", 0) > 86400000) {
				licenseStatus = "delayed";
			}
			Log.v("ts", String.valueOf(System.currentTimeMillis() - preferences.getLong("ts", 0)));
		} else {
			Log.v("license", "bad");
			licenseStatus = "bad";
		}
	}

	@Override
	public void c(int arg0) {
		Log.v("license", String.valueOf(arg0));
		Log.v("license", "error");
		// "error" makes drawLicenseMessage pass black but draw no warning texture.
		licenseStatus = "error";
	}
}
