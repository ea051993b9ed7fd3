// The phone's RenderScript (a stand-in for a device service, not the app; Robolectric hands it the calls where its
// @Config or robolectric.properties names it): Robolectric has no RenderScript driver, so a context, an RGBA element,
// bitmap allocations and the intrinsic blur are kept here, and the blur is done on the CPU (a box blur of the
// script's radius, run three times, as close to a Gaussian as the phone's own).
package phone;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

public class PhoneRenderScript {

    /** The driver's objects carry no driver id here, so making one asks no driver. */
    @Implements(className = "android.renderscript.BaseObj")
    public static class PhoneObject {
        @Implementation
        protected void __constructor__(long id, RenderScript rs) {}

        /** Nothing to free: the object holds no driver id (the real destroy needs the fields the constructor sets). */
        @Implementation
        protected void destroy() {}
    }

    @Implements(RenderScript.class)
    public static class PhoneContext {
        @Implementation
        protected static RenderScript create(Context context) {
            return ReflectionHelpers.callConstructor(RenderScript.class, ClassParameter.from(Context.class, context));
        }

        @Implementation
        protected void destroy() {}
    }

    @Implements(Element.class)
    public static class PhoneElement extends PhoneObject {
        @Implementation
        protected static Element U8_4(RenderScript rs) {
            return ReflectionHelpers.callConstructor(Element.class, ClassParameter.from(long.class, 0L), ClassParameter.from(RenderScript.class, rs),
                ClassParameter.from(Element.DataType.class, Element.DataType.UNSIGNED_8), ClassParameter.from(Element.DataKind.class, Element.DataKind.USER),
                ClassParameter.from(boolean.class, false), ClassParameter.from(int.class, 4));
        }
    }

    @Implements(Allocation.class)
    public static class PhoneAllocation extends PhoneObject {
        Bitmap bitmap;

        @Implementation
        protected void __constructor__(long id, RenderScript rs, android.renderscript.Type type, int usage) {}

        @Implementation
        protected void __constructor__(long id, RenderScript rs, android.renderscript.Type type, boolean owningType, int usage,
                                       Allocation.MipmapControl mips) {}

        @Implementation
        protected static Allocation createFromBitmap(RenderScript rs, Bitmap bitmap) {
            Allocation allocation = ReflectionHelpers.callConstructor(Allocation.class, ClassParameter.from(long.class, 0L),
                ClassParameter.from(RenderScript.class, rs), ClassParameter.from(android.renderscript.Type.class, null), ClassParameter.from(int.class, 0));
            PhoneAllocation shadow = Shadow.extract(allocation);
            shadow.bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            return allocation;
        }

        @Implementation
        protected void copyTo(Bitmap target) {
            // Copies the allocation's own pixels at its own size, with no check that the target
            // bitmap matches, which the real copyTo makes.
            int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
            bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
            target.setPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        }

        @Implementation
        protected void destroy() {}
    }

    @Implements(android.renderscript.Script.class)
    public static class PhoneScript extends PhoneObject {
        @Implementation
        protected void __constructor__(long id, RenderScript rs) {}
    }

    @Implements(ScriptIntrinsicBlur.class)
    public static class PhoneBlur extends PhoneScript {
        float radius = 5f;
        Bitmap input;

        @Implementation
        protected static ScriptIntrinsicBlur create(RenderScript rs, Element element) {
            // The element is ignored; the real create refuses elements other than U8 and U8_4.
            return ReflectionHelpers.callConstructor(ScriptIntrinsicBlur.class, ClassParameter.from(long.class, 1L), ClassParameter.from(RenderScript.class, rs));
        }

        @Implementation
        protected void setRadius(float radius) {
            if (radius <= 0 || radius > 25) throw new android.renderscript.RSIllegalArgumentException("Radius out of range (0 < r <= 25).");
            this.radius = radius;
        }

        @Implementation
        protected void setInput(Allocation allocation) {
            input = ((PhoneAllocation) Shadow.extract(allocation)).bitmap;
        }

        @Implementation
        protected void forEach(Allocation output) {
            // Each box pass spans 2r+1 pixels, with r half the radius, rounded, and at least 1:
            // the default radius 5 gives r = 3, a 7-pixel window, run over rows then columns three
            // times.
            int width = input.getWidth(), height = input.getHeight(), r = Math.max(1, Math.round(radius / 2));
            int[] pixels = new int[width * height];
            input.getPixels(pixels, 0, width, 0, 0, width, height);
            for (int pass = 0; pass < 3; pass++) {
                pixels = boxBlur(pixels, width, height, r, true);
                pixels = boxBlur(pixels, width, height, r, false);
            }
            ((PhoneAllocation) Shadow.extract(output)).bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        }

        /** Each channel averaged over the 2r+1 pixels of its row (or column), clamped at the edges. */
        private static int[] boxBlur(int[] in, int width, int height, int r, boolean rows) {
            int[] out = new int[in.length];
            int lines = rows ? height : width, length = rows ? width : height;
            for (int line = 0; line < lines; line++) {
                long[] sum = new long[4];
                for (int i = -r; i <= r; i++) add(sum, in[index(line, clamp(i, length), width, rows)], 1);
                for (int i = 0; i < length; i++) {
                    int n = 2 * r + 1;
                    out[index(line, i, width, rows)] = (int) (sum[0] / n) << 24 | (int) (sum[1] / n) << 16 | (int) (sum[2] / n) << 8 | (int) (sum[3] / n);
                    add(sum, in[index(line, clamp(i + r + 1, length), width, rows)], 1);
                    add(sum, in[index(line, clamp(i - r, length), width, rows)], -1);
                }
            }
            return out;
        }

        private static int clamp(int i, int length) {
            return Math.max(0, Math.min(length - 1, i));
        }

        private static int index(int line, int i, int width, boolean rows) {
            return rows ? line * width + i : i * width + line;
        }

        private static void add(long[] sum, int argb, int sign) {
            sum[0] += sign * (argb >>> 24);
            sum[1] += sign * (argb >> 16 & 0xff);
            sum[2] += sign * (argb >> 8 & 0xff);
            sum[3] += sign * (argb & 0xff);
        }
    }
}
