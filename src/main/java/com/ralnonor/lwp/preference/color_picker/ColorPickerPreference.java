/*
 * The color field mirrors the stored int. onSetInitialValue loads it or takes the default and
 * writes it straight back. onColorSelected replaces and persists it; it is reached because onClick
 * registers this preference as the dialog's listener. The next click then seeds the dialog with
 * the latest choice.
 */
package com.ralnonor.lwp.preference.color_picker;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.Preference;
import android.util.AttributeSet;

/**
 * A settings entry that stores a colour as an int; a click opens ColorPickerDialog with the
 * stored colour, and the colour chosen there is saved.
 */
public class ColorPickerPreference extends Preference implements ColorSelectionCallback {

    private int color;

    public ColorPickerPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        return a.getInt(index, 0xffffff);
    }

    @Override
    protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
        // The field, still 0 at this point, is the fallback when nothing was stored. Persisting at
        // once writes the value even when it only came from the default.
        color = restorePersistedValue ? getPersistedInt(color) : (Integer) defaultValue;
        persistInt(color);
    }

    @Override
    protected void onClick() {
        ColorPickerDialog dialog = new ColorPickerDialog(getContext(), color);
        dialog.setListener(this);
        dialog.show();
    }

    @Override
    public void onColorSelected(int color) {
        this.color = color;
        persistInt(color);
    }

}
