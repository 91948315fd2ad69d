/*
 * ColorPickerView calls it on every touch step and on setColor calls made with report true.
 */
package com.ralnonor.lwp.preference.color_picker;

/**
 * Told each time the picker's colour changes.
 */
public interface ColorChangeListener {

    void onColorChanged(int color);

}
