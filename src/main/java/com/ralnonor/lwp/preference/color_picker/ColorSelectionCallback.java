/*
 * ColorPickerPreference implements it to store and persist the colour it receives.
 */
package com.ralnonor.lwp.preference.color_picker;

/**
 * Told the colour that the user chose in the dialog.
 */
public interface ColorSelectionCallback {

    void onColorSelected(int color);

}
