/*
 * Inflates the entries of R.xml.settings into the screen. Each entry persists its own value, so
 * the activity keeps no state of its own.
 */
package com.ralnonor.lwp.midnight_light;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The wallpaper's settings screen. Its values go to the default SharedPreferences, where
 * MidnightLightRenderer reads them.
 */
public class SettingsActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.settings);
    }
}
