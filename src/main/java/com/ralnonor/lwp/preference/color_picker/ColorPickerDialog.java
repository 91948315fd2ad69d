/*
 * Builds a color dialog from a layout holding a picker view and two panels. The old panel keeps
 * the initial color, while the new panel follows the picker through onColorChanged. Clicking
 * either panel dismisses the dialog. Only a click on the new panel reports its color, and only if
 * a listener has been set.
 */
package com.ralnonor.lwp.preference.color_picker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.ralnonor.lwp.midnight_light.R;

public class ColorPickerDialog extends Dialog
        implements View.OnClickListener, ColorChangeListener {

    private ColorPickerView colorPicker;
    private ColorPickerPanelView oldColorPanel;
    private ColorPickerPanelView newColorPanel;

    private ColorSelectionCallback listener;

    public ColorPickerDialog(Context context, int initialColor) {
        super(context);
        setupWindow(initialColor);
    }

    private void setupWindow(int initialColor) {
        // RGBA_8888 gives the window eight bits per channel, alpha included.
        getWindow().setFormat(PixelFormat.RGBA_8888);
        initViews(initialColor);
    }

    private void initViews(int initialColor) {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = inflater.inflate(R.layout.dialog_color_picker, null);
        setContentView(view);

        setTitle("Select Color");

        colorPicker = view.findViewById(
                R.id.color_picker_view);

        oldColorPanel = view.findViewById(
                R.id.old_color_panel);
        newColorPanel = view.findViewById(
                R.id.new_color_panel);

        // Pad the old color panel's parent layout
        LinearLayout oldColorPanelParent = (LinearLayout) oldColorPanel.getParent();
        // The left and right padding equals the picker's rounded drawing offset, which aligns the
        // old panel with the picker's drawn area.
        oldColorPanelParent.setPadding(
                Math.round(colorPicker.getDrawingOffset()),
                0,
                Math.round(colorPicker.getDrawingOffset()),
                0
        );

        oldColorPanel.setOnClickListener(this);
        newColorPanel.setOnClickListener(this);
        // These listeners are attached before the picker's color is set below, so a change
        // callback from that call can reach newColorPanel.
        colorPicker.setOnColorChangedListener(this);

        // Set the initial color for the old panel
        oldColorPanel.setColor(initialColor);

        // Set the initial color directly on the picker
        colorPicker.setColor(initialColor, true);
    }

    @Override
    public void onColorChanged(int color) {
        // Only the new panel changes here, and the old panel keeps the initial color for
        // comparison.
        newColorPanel.setColor(color);
    }

    /**
     * The listener may stay null; clicks then only dismiss the dialog.
     */
    public void setListener(ColorSelectionCallback listener) {
        this.listener = listener;
    }

    public void setAlphaVisible(boolean visible) {
        colorPicker.setAlphaSliderVisible(visible);
    }

    /* 
     * (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        // A click on the old panel skips this branch, which acts as a cancel.
        if(v.getId() == R.id.new_color_panel && listener != null) {
            listener.onColorSelected(newColorPanel.getColor());
        }

        // Runs for every click, whichever panel was hit.
        dismiss();
    }

}
