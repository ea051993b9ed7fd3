/*
 * Builds a display scale from a context's screen density, its font scale, and a font-scale
 * adjuster chosen for that scale.
 */
package app.support;

import android.content.Context;
import fontscaling.FontScaleAdjuster;
import fontscaling.FontScaleAdjusterFactory;
import units.DisplayScale;
import units.LinearFontScale;

public abstract class DisplayScales {
    public static final DisplayScale createDisplayScale(Context context) {
        float fontScale = context.getResources().getConfiguration().fontScale;
        FontScaleAdjuster adjuster = FontScaleAdjusterFactory.create(fontScale);
        // When the factory gives no adjuster for this font scale, a linear one is used instead, so
        // the display scale always gets an adjuster.
        if (adjuster == null) {
            adjuster = new LinearFontScale(fontScale);
        }
        return new DisplayScale(context.getResources().getDisplayMetrics().density, fontScale, adjuster);
    }
}
