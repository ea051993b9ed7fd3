/*
 * Holds an int type code and name, label and value strings that start empty, read through getters
 * that no code in the class writes to. A single default instance is built when the class loads and
 * passed with the class to d1_2.h. The m method picks its result from the number it is given: a
 * constant byte, a b2_2 over the default, a fresh BarcodeField, a MessageBuilder over the default,
 * or the default itself.
 */
package barcode.messages;

import builders.MessageBuilder;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.b2_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.d1_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.u1_2;

public final class BarcodeField extends d1_2 implements u1_2 {
    private static final BarcodeField DEFAULT_INSTANCE;
    private int bitField;

    /**
     * Raw stored code, never returned directly; getType shifts it up by one.
     */
    private int type;
    private String name = "";
    private String label = "";
    private String value = "";

    static {
        // Static initializers finish before the class can be used, so getDefaultInstance never
        // sees a null DEFAULT_INSTANCE.
        BarcodeField defaultInstance = new BarcodeField();
        DEFAULT_INSTANCE = defaultInstance;
        d1_2.h(BarcodeField.class, defaultInstance);
    }

    public static BarcodeField getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object m(int number, d1_2 input) {
        // number is 1-based and input is ignored. 1 gives the byte 1, 3 a b2_2, 4 a new instance,
        // 5 a MessageBuilder and 6 the default. 2 and any other value give null.
        int index = number - 1;
        if (index != 0) {
            if (index != 2) {
                if (index != 3) {
                    if (index != 4) {
                        if (index != 5) {
                            return null;
                        }
                        return DEFAULT_INSTANCE;
                    }
                    return new MessageBuilder(DEFAULT_INSTANCE);
                }
                return new BarcodeField();
            }
            return new b2_2(DEFAULT_INSTANCE,
                    "",
                    new Object[]{"", "", BarcodeFormat.VERIFIER, "", "", ""});
        }
        // This is a constant for every instance, unlike GeoPoint, which returns its per-instance
        // byte here.
        return (byte)1;
    }

    public final String getName() {
        return this.name;
    }

    public final String getValue() {
        return this.value;
    }

    public final String getLabel() {
        return this.label;
    }

    // Maps the stored number 0..2 to 1..3; any other number falls back to 1.
    public final int getType() {
        int type;
        int type2 = this.type;
        if (type2 != 0) {
            if (type2 == 1) {
                type = 2;
            } else {
                type = 0;
                if (type2 == 2) {
                    type = 3;
                }
            }
        } else {
            type = 1;
        }
        // A 0 here can only come from the else branch for a stored value other than 0, 1 or 2.
        // Turning it into 1 keeps the result in 1..3, so a stored 5 returns 1.
        if (type == 0) {
            type = 1;
        }
        return type;
    }
}
