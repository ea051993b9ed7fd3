/*
 * Holds a request made of two ScanSettings references, defaults and options, and five strings
 * (code, value, text, hint and prefix) that each start empty. The default instance and m dispatch
 * follow BarcodeField. Number 1 yields the constant byte 1, 3 a b2_2 with an eight-entry array, 4
 * a new instance, 5 a MessageBuilder, 6 the default and any other number null. Both settings
 * getters return ScanSettings.getDefaultInstance() rather than a null field.
 */
package barcode.messages;

import builders.MessageBuilder;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.b2_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.d1_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.u1_2;

public final class ScanRequest extends d1_2 implements u1_2 {
    private static final ScanRequest DEFAULT_INSTANCE;
    private int bitField;
    private ScanSettings defaults;
    private String code = "";
    private ScanSettings options;
    private String value = "";
    private String text = "";
    private String hint = "";
    private String prefix = "";

    static {
        ScanRequest defaultInstance = new ScanRequest();
        DEFAULT_INSTANCE = defaultInstance;
        d1_2.h(ScanRequest.class, defaultInstance);
    }

    public static ScanRequest getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object m(int number, d1_2 input) {
        // input is ignored and only number picks the result; for example, number 2 falls through
        // every branch and returns null.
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
                return new ScanRequest();
            }
            return new b2_2(DEFAULT_INSTANCE,
                    "",
                    new Object[]{"", "", "", "", "", "", "", ""});
        }
        // This is a constant 1 for every instance; unlike GeoPoint and ScanOptions, ScanRequest
        // keeps no memoized byte.
        return (byte)1;
    }

    public final ScanSettings getDefaults() {
        ScanSettings settings = this.defaults;
        // The field is read once into a local, so the null check and the returned value use the
        // same reference.
        return settings == null ? ScanSettings.getDefaultInstance() : settings;
    }

    public final ScanSettings getOptions() {
        ScanSettings settings = this.options;
        return settings == null ? ScanSettings.getDefaultInstance() : settings;
    }

    public final String getValue() {
        return this.value;
    }

    public final String getText() {
        return this.text;
    }

    public final String getHint() {
        return this.hint;
    }

    public final String getPrefix() {
        return this.prefix;
    }

    public final String getCode() {
        return this.code;
    }
}
