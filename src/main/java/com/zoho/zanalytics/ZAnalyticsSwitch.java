/*
 * A SwitchCompat whose constructor tints the thumb with the theme's colorAccent when checked and
 * with a grey, or a color set through setOffStateColor, when unchecked. The track colors come from
 * Utils.withAlpha applied to those thumb colors with 0.6. The constructor also fixes the minimum
 * switch width at 24 density-independent pixels.
 */
package com.zoho.zanalytics;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

import c0.a_2;

public class ZAnalyticsSwitch extends SwitchCompat {

    /**
     * Shared by all switches and read only in the constructor, so setOffStateColor affects
     * switches created afterwards, not ones already built. -1 selects the grey resource; any other
     * value goes to a_2.b in the same slot as that color resource id.
     */
    public static int offStateColor = -1;

    public ZAnalyticsSwitch(Context context, AttributeSet attrs) {

        super(context, attrs);

        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = context.getTheme();
        theme.resolveAttribute(com.calvodex.pmp.R.attr.colorAccent, typedValue, true);
        int colorAccent = typedValue.data;

        int defaultColor = offStateColor == -1 ? a_2.b(context,com.calvodex.pmp.R.color.janalytics_grey) : a_2.b(context,offStateColor);

        // densityDpi over the 160 dpi baseline; at 480 dpi the scale is 3.0 and the minimum width
        // 72 pixels.
        float scale = context.getResources().getDisplayMetrics().densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT;
        setSwitchMinWidth((int) (24 * scale));
        int OnStatethumb_color = colorAccent;
        int Offstatethumb_color = defaultColor;
        int OnstateTrack_color = Utils.withAlpha(OnStatethumb_color, 0.6f);
        int OffstatetrackColor = Utils.withAlpha(Offstatethumb_color, 0.6f);
        // A ColorStateList uses the first state set that matches, and the empty set matches every
        // state, so the checked entry must stay first or the checked color would never apply.
        getThumbDrawable().setTintList(new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_checked}, // checked
                        new int[]{}, // unchecked
                },
                new int[]{
                        OnStatethumb_color,  //On Thumb color
                        Offstatethumb_color, //Off Thumb color
                }
        ));
        getTrackDrawable().setTintList(new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_checked}, // checked
                        new int[]{}, // unchecked
                },
                new int[]{
                        OnstateTrack_color,  //On Track color
                        OffstatetrackColor, //Off Track color
                }
        ));


    }

    public static void setOffStateColor(int color) {
        offStateColor = color;
    }

    @Override
    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        super.setOnCheckedChangeListener(listener);
    }

    @Override
    public boolean isChecked() {
        return super.isChecked();
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);

    }
}
