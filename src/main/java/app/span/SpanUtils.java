/*
 * Converts text units to pixel sizes and puts color, size and locale spans over a start to end
 * range of an Android Spannable. Each setter uses span flag 33. Each one leaves the text untouched
 * when its value is unspecified, null or of a unit type it does not handle.
 */
package app.span;

import android.os.LocaleList;
import android.text.Spannable;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.LocaleSpan;
import android.text.style.RelativeSizeSpan;

import app.graphics.ColorUtils;
import app.locale.LocaleHolder;
import app.locale.LocaleWrapper;
import app.unit.Density;
import app.unit.TextUnit;
import app.unit.TextUnitType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import kotlin.collections.CollectionsKt;
import kotlin.math.MathKt;

public abstract class SpanUtils {
    public static final float toPixels(long textUnit, float f, Density density) {
        float ratio;
        long type = TextUnit.getType(textUnit);
        // The type tested first goes through density. The second type multiplies its value by f,
        // and any other type yields NaN.
        if (!TextUnitType.isEqual(type, 4294967296L)) {
            if (TextUnitType.isEqual(type, 8589934592L)) {
                return TextUnit.getValue(textUnit) * f;
            }
            return Float.NaN;
        }
        // Above a font scale of 1.05, f is converted to the same unit with toSp, and the result is
        // the value divided by that, times f. For example, a value of 16 with toSp(f) of 8 and f
        // of 20 gives 2 × 20 = 40.
        if (density.getFontScale() > 1.05d) {
            // Express the size relative to the given size converted back to the same unit
            long fontSize = density.toSp(f);
            ratio = TextUnit.getValue(textUnit) / TextUnit.getValue(fontSize);
        } else {
            // At a font scale of 1.05 or below, density converts the unit straight to pixels.
            return density.toPx(textUnit);
        }
        return ratio * f;
    }

    public static final void setColor(Spannable spannable, long color, int start, int end) {
        // 16 marks an unspecified color
        if (color != 16) {
            Object span = new ForegroundColorSpan(ColorUtils.toArgb(color));
            spannable.setSpan(span, start, end, 33);
        }
    }

    public static final void setFontSize(Spannable spannable, long content, Density density, int start, int end) {
        long type = TextUnit.getType(content);
        if (TextUnitType.isEqual(type, 4294967296L)) {
            // The pixel size is rounded to the nearest int, and false tells AbsoluteSizeSpan the
            // size is in pixels, not dip.
            Object span = new AbsoluteSizeSpan(MathKt.roundToInt(density.toPx(content)), false);
            spannable.setSpan(span, start, end, 33);
        } else if (TextUnitType.isEqual(type, 8589934592L)) {
            // The other type scales the surrounding text by the unit's value, so 1.5 makes it 50%
            // larger.
            Object span2 = new RelativeSizeSpan(TextUnit.getValue(content));
            spannable.setSpan(span2, start, end, 33);
        }
    }

    public static final void setLocales(Spannable spannable, LocaleHolder holder, int start, int end) {
        // A null holder adds no span.
        if (holder != null) {
            ArrayList list = new ArrayList(CollectionsKt.j(holder));
            // Unwraps each LocaleWrapper in the holder's order, so the LocaleList keeps that
            // order.
            Iterator iterator = ((List) holder.locales).iterator();
            while (iterator.hasNext()) {
                LocaleWrapper element = (LocaleWrapper) iterator.next();
                list.add(element.locale);
            }

            Locale[] localeArray = (Locale[]) list.toArray(new Locale[0]);
            Object locales = new LocaleList((Locale[]) Arrays.copyOf(localeArray, localeArray.length));

            Object span = new LocaleSpan((LocaleList) locales);
            spannable.setSpan(span, start, end, 33);
        }
    }
}
