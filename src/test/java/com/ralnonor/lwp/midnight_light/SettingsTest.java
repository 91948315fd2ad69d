/*
 * Drives the real settings activity and colour dialog under Robolectric with synthetic touches.
 * The results are read back from the new colour panel, the listener's list and the default
 * SharedPreferences. Touch points are fractions or offsets of the picker's size, so they depend on
 * ColorPickerView's layout: the square on the left, the hue bar on the right and the alpha bar
 * along the bottom.
 */
package com.ralnonor.lwp.midnight_light;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.WallpaperInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.MotionEvent;
import android.view.View;

import com.b.a.aq;
import com.ralnonor.lwp.preference.color_picker.ColorPickerDialog;
import com.ralnonor.lwp.preference.color_picker.ColorPickerPanelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The settings screen the host opens from the wallpaper, and its colour picker. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are equal and the meta state is 0. dispatchTouchEvent hands the
        // event to the view's onTouchEvent.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    private static ColorPickerDialog showPicker(Context context, int color, List<Integer> picked) {
        ColorPickerDialog dialog = new ColorPickerDialog(context, color);
        // Every colour the dialog reports is appended to picked, so its size counts the reports.
        dialog.setListener(picked::add);
        dialog.show();
        // Runs the main-looper work queued by show before the test touches the dialog's views.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    private static int panelColor(ColorPickerDialog dialog) {
        return ((ColorPickerPanelView) dialog.findViewById(R.id.new_color_panel)).getColor();
    }

    @Test
    public void hostOpensTheSettingsScreenWithEveryKeyTheRendererReads() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Finds this package's wallpaper service the way a host does, by the wallpaper intent
        // action with metadata. get(0) throws if no such service is declared.
        ResolveInfo service = context.getPackageManager().queryIntentServices(
                new Intent(android.service.wallpaper.WallpaperService.SERVICE_INTERFACE).setPackage(context.getPackageName()),
                PackageManager.GET_META_DATA).get(0);
        // WallpaperInfo parses that metadata, which must name SettingsActivity as the settings
        // screen.
        assertEquals(SettingsActivity.class.getName(), new WallpaperInfo(context, service).getSettingsActivity());

        PreferenceScreen screen = Robolectric.buildActivity(SettingsActivity.class).setup().get().getPreferenceScreen();
        List<String> keys = new ArrayList<>();
        for (int n = 0; n < screen.getPreferenceCount(); n++) {
            keys.add(screen.getPreference(n).getKey());
        }
        // The order matters: the last test clicks list positions 5 (lampType) and 6 (moonColor).
        assertEquals(Arrays.asList("flyColor", "flyType", "flySize", "flyCount", "flameColor", "lampType",
                "moonColor", "moonSize", "moonSpeed", "hideMoon", "hideStars", "bgScroll"), keys);
    }

    @Test
    public void pickerReportsTheNewPanelsColourAndTheOldPanelOnlyCloses() {
        Context context = RuntimeEnvironment.getApplication();
        List<Integer> picked = new ArrayList<>();
        ColorPickerDialog dialog = showPicker(context, Color.RED, picked);
        View picker = dialog.findViewById(R.id.color_picker_view);
        assertEquals(Color.RED, panelColor(dialog));

        // a drag in the saturation/value square, out past its lower left corner: black
        touch(picker, MotionEvent.ACTION_DOWN, picker.getWidth() / 4f, picker.getHeight() / 4f);
        // The MOVE stays bound to the square chosen on DOWN, so (0, height) clamps saturation and
        // value to 0 even though it lies outside.
        touch(picker, MotionEvent.ACTION_MOVE, 0, picker.getHeight());
        assertEquals(Color.BLACK, panelColor(dialog));

        // the top right of the square, then the middle of the hue bar: cyan
        touch(picker, MotionEvent.ACTION_DOWN, picker.getWidth() / 2f, 1 + picker.getHeight() / 10f);
        // Dragging past the top right clamps saturation and value to 1. The hue was never touched,
        // so the colour is pure red again.
        touch(picker, MotionEvent.ACTION_MOVE, picker.getWidth(), 0);
        // This DOWN lands halfway down the hue bar. The fraction 0.5 times 359 gives hue 179.5,
        // and the DOWN alone sets it.
        touch(picker, MotionEvent.ACTION_DOWN, picker.getWidth() - 15, picker.getHeight() / 2f);
        int cyan = panelColor(dialog);
        // Hue 179.5 rather than 180 leaves blue near 253, hence the ranges instead of exact cyan.
        assertTrue(Color.red(cyan) < 10 && Color.green(cyan) > 245 && Color.blue(cyan) > 240);

        // The new panel must report its colour once and close the dialog.
        dialog.findViewById(R.id.new_color_panel).performClick();
        assertEquals(Arrays.asList(cyan), picked);
        assertTrue(!dialog.isShowing());

        // The second dialog reuses picked, so the old-panel check below expects its size to stay
        // at 1.
        dialog = showPicker(context, Color.RED, picked);
        dialog.setAlphaVisible(true);
        shadowOf(Looper.getMainLooper()).idle();
        picker = dialog.findViewById(R.id.color_picker_view);
        // The DOWN 15 px above the bottom lands in the alpha bar. The MOVE to x 0 then clamps
        // alpha to 0.
        touch(picker, MotionEvent.ACTION_DOWN, picker.getWidth() / 2f, picker.getHeight() - 15);
        touch(picker, MotionEvent.ACTION_MOVE, 0, picker.getHeight() - 15);
        assertEquals(0, Color.alpha(panelColor(dialog)));

        // The old panel closes without reporting, so picked keeps only the earlier cyan.
        dialog.findViewById(R.id.old_color_panel).performClick();
        assertEquals(1, picked.size());
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void entriesStoreWhatTheRunningRendererApplies() {
        // start leaves a renderer running, so the values stored below are applied by a live
        // renderer on the next frame.
        WallpaperEngine engine = WallpaperTest.start();
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();

        // the moon colour entry: pick black and take it from the new panel
        activity.getListView().performItemClick(null, 6, 0);
        // Position 6 is moonColor. Idling lets the click open its dialog, which getLatestDialog
        // then returns.
        shadowOf(Looper.getMainLooper()).idle();
        ColorPickerDialog dialog = (ColorPickerDialog) ShadowDialog.getLatestDialog();
        View picker = dialog.findViewById(R.id.color_picker_view);
        // Same drag as before: DOWN in the square, then MOVE past its lower left corner, which
        // gives black.
        touch(picker, MotionEvent.ACTION_DOWN, picker.getWidth() / 4f, picker.getHeight() / 4f);
        touch(picker, MotionEvent.ACTION_MOVE, 0, picker.getHeight());
        dialog.findViewById(R.id.new_color_panel).performClick();

        // the lamp list: the third lamp
        activity.getListView().performItemClick(null, 5, 0);
        // Position 5 is lampType. The third entry's value, stored as tikiTorch, is checked below.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog lamps = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(lamps).clickOnItem(2);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Color.BLACK, PreferenceManager.getDefaultSharedPreferences(activity).getInt("moonColor", 0));
        assertEquals("tikiTorch", PreferenceManager.getDefaultSharedPreferences(activity).getString("lampType", ""));
        // One frame lets the renderer apply the stored settings.
        WallpaperTest.frames(1);
        aq moon = WallpaperTest.objects("tex_moon").get(0).color;
        // The moon color's e, g and f must sum to 0, matching the black chosen.
        assertEquals(0, moon.e() + moon.g() + moon.f());
        assertEquals(1, WallpaperTest.objects("tex_lamp").size());

        // This class has no @After, so the engine started above is torn down here.
        engine.onSurfaceDestroyed(engine.getSurfaceHolder());
        engine.onDestroy();
    }
}
