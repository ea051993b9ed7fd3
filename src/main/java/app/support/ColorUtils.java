/*
 * Static color and string helpers. The theme methods resolve an attribute through ThemeAttrs and
 * take either the color resource it points at or its raw data. The alpha helpers scale a color's
 * own alpha channel through ColorMath, and isColorLight decides from sRGB-linearized luminance.
 * lenientFormat fills "%s" markers with arguments and never fails on a count mismatch, and it uses
 * lenientToString, which turns null or a failing toString into readable text instead of throwing.
 */
package app.support;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

import app.colors.ColorMath;
import app.data.ThemeAttrs;
import app.helpers.DurationFormatter;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class ColorUtils {
    /**
     * Scales the existing alpha by alpha/255 rather than replacing it; e.g. a color with alpha 200
     * and alpha 128 gives 200*128/255 = 100 after integer division.
     */
    public static int withAlpha(int color, int alpha) {
        return ColorMath.setAlphaComponent(color, (Color.alpha(color) * alpha) / 255);
    }

    /**
     * Returns defaultValue when the attribute does not resolve. A non-zero resourceId means the
     * attribute points at a color resource, which is looked up through the context; otherwise the
     * value's data holds the color itself.
     */
    public static int getThemeColor(Context context, int attr, int defaultValue) {
        TypedValue resolveTypedValue = ThemeAttrs.resolveTypedValue(context, attr);
        Integer num = null;
        if (resolveTypedValue != null) {
            int resourceId = resolveTypedValue.resourceId;
            if (resourceId != 0) {
                num = Integer.valueOf(context.getColor(resourceId));
            } else {
                num = Integer.valueOf(resolveTypedValue.data);
            }
        }
        return num != null ? num.intValue() : defaultValue;
    }

    /**
     * Same resource-or-data choice as getThemeColor, but resolved with the view's context and
     * canonical class name, and with no fallback value.
     */
    public static int getViewThemeColor(View view, int attr) {
        Context context = view.getContext();
        TypedValue resolveViewTypedValue = ThemeAttrs.resolveViewTypedValue(attr, view.getContext(), view.getClass().getCanonicalName());
        int resourceId = resolveViewTypedValue.resourceId;
        return resourceId != 0 ? context.getColor(resourceId) : resolveViewTypedValue.data;
    }

    // Converts the color to CIE XYZ; it counts as light when Y is above 50.
    public static boolean isColorLight(int color) {
        // The int 0 (fully transparent black) returns false without any conversion.
        if (color != 0) {
            ThreadLocal threadLocal = ColorMath.xyzBuffer;
            // Reuses a per-thread three-element buffer from ColorMath, created on the first call
            // in each thread, so repeated calls do not allocate a new array.
            double[] xyz = (double[]) threadLocal.get();
            if (xyz == null) {
                xyz = new double[3];
                threadLocal.set(xyz);
            }
            int red = Color.red(color);
            int green = Color.green(color);
            int blue = Color.blue(color);
            // The buffer lives in a ThreadLocal that other code may also fill, so its length is
            // checked before writing; any size other than 3 throws.
            if (xyz.length == 3) {
                double redNorm = red / 255.0d;
                // Each channel is normalized to 0..1 and linearized with the sRGB curve: below
                // 0.04045 it is divided by 12.92, otherwise it becomes ((v + 0.055) / 1.055)^2.4.
                double redLinear = redNorm < 0.04045d ? redNorm / 12.92d : Math.pow((redNorm + 0.055d) / 1.055d, 2.4d);
                double greenNorm = green / 255.0d;
                double greenLinear = greenNorm < 0.04045d ? greenNorm / 12.92d : Math.pow((greenNorm + 0.055d) / 1.055d, 2.4d);
                double blueNorm = blue / 255.0d;
                double blueLinear = blueNorm < 0.04045d ? blueNorm / 12.92d : Math.pow((blueNorm + 0.055d) / 1.055d, 2.4d);
                // The three rows are the sRGB-to-XYZ matrix scaled to 0..100; X and Z are stored
                // in the buffer, and only Y feeds the decision.
                xyz[0] = (0.1805d * blueLinear + (0.3576d * greenLinear + 0.4124d * redLinear)) * 100.0d;
                double luminance = (0.0722d * blueLinear + (0.7152d * greenLinear + 0.2126d * redLinear)) * 100.0d;
                xyz[1] = luminance;
                xyz[2] = (blueLinear * 0.9505d + (greenLinear * 0.1192d + redLinear * 0.0193d)) * 100.0d;
                // Light means Y above 50 of 100; e.g. white gives Y = 100, pure green gives 71.52
                // and counts as light, and pure blue gives 7.22 and does not.
                if (luminance / 100.0d > 0.5d) {
                    return true;
                }
            } else {
                throw new IllegalArgumentException("outXyz must have a length of 3.");
            }
        }
        return false;
    }

    /**
     * Multiplies the color's own alpha by alphaFactor, rounding to nearest, then composites the
     * result over background; e.g. alpha 255 with factor 0.5 becomes round(127.5) = 128.
     */
    public static int compositeColor(int background, float alphaFactor, int color) {
        return ColorMath.compositeColors(ColorMath.setAlphaComponent(color, Math.round(Color.alpha(color) * alphaFactor)), background);
    }

    /**
     * Fills each "%s" in order with the next argument. Spare markers stay literal and spare
     * arguments are appended as " [a, b]"; e.g. ("x=%s y=%s", 1) gives "x=1 y=%s" and ("x=%s", 1,
     * 2, 3) gives "x=1 [2, 3]".
     */
    public static String lenientFormat(String template, Object... args) {
        int length = args.length;
        int templateLength = template.length();
        // Allows 16 extra characters per argument only to presize the builder; longer values just
        // make it grow.
        StringBuilder sb = new StringBuilder(templateLength + (length * 16));
        int templateStart = 0;
        int argIndex = 0;
        while (true) {
            if (argIndex >= args.length) {
                break;
            }
            // Scanning the template rather than the builder means a "%s" inside an argument's own
            // text is never replaced.
            int indexOf = template.indexOf("%s", templateStart);
            if (indexOf == -1) {
                break;
            }
            sb.append((CharSequence) template, templateStart, indexOf);
            sb.append(lenientToString(args[argIndex]));
            // Steps past the two characters of the matched marker.
            templateStart = indexOf + 2;
            argIndex++;
        }
        // Copies the template text after the last filled marker, including any unfilled markers.
        sb.append((CharSequence) template, templateStart, template.length());
        if (argIndex < args.length) {
            sb.append(" [");
            // The first leftover argument is written before the loop so that commas fall only
            // between items.
            int nextArg = argIndex + 1;
            sb.append(lenientToString(args[argIndex]));
            while (nextArg < args.length) {
                sb.append(", ");
                sb.append(lenientToString(args[nextArg]));
                nextArg++;
            }
            sb.append(']');
        }
        return sb.toString();
    }

    /**
     * Converts obj to text without failing: null becomes "null", and if toString throws, the
     * exception is logged at WARNING and text of the form "<ClassName@hash threw ExceptionClass>"
     * is returned.
     */
    public static String lenientToString(Object obj) {
        String result;
        if (obj == null) {
            result = "null";
        } else {
            try {
                result = obj.toString();
            } catch (Exception e) {
                String name = obj.getClass().getName();
                // Uses the identity hash, so the object's own hashCode, which could fail like its
                // toString, is not called.
                String hexString = Integer.toHexString(System.identityHashCode(obj));
                int length = name.length();
                String valueOf = String.valueOf(hexString);
                String sb = new StringBuilder(length + 1 + valueOf.length()).append(name).append("@").append(valueOf).toString();
                // The logger and source names are fixed strings, so every such warning appears
                // under that one logger name whichever class called.
                Logger.getLogger("com.google.common.base.Strings").logp(Level.WARNING, "com.google.common.base.Strings", "lenientToString", "Exception during lenientFormat for ".concat(sb), e);
                String exceptionName = e.getClass().getName();
                StringBuilder builder = new StringBuilder(sb.length() + 8 + exceptionName.length() + 1);
                // The capacity's 8 covers "<" and " threw ", and the final 1 covers the closing
                // ">".
                DurationFormatter.appendStrings(builder, "<", sb, " threw ", exceptionName);
                return builder.append(">").toString();
            }
        }
        return result;
    }
}
