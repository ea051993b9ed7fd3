/*
 * Groups an h0_2 settings object, name, identifier and language strings, and four j1_2 lists
 * behind getters. Construction sets memoizedInitialized to 2, every string to empty and every list
 * to the one a2_2.x reference. As in GeoPoint, m returns the memoized byte for 1, a b2_2 for 3, a
 * new instance for 4, a MessageBuilder for 5 and the default for 6. For any other number it
 * records whether object is null.
 */
package barcode.messages;

import builders.MessageBuilder;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.a2_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.b2_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.d1_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.g0_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.h0_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.i0_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.j1_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.u1_2;

public final class ScanOptions extends d1_2 implements u1_2 {
    private static final ScanOptions DEFAULT_INSTANCE;
    private int bitField;
    private byte memoizedInitialized;
    private h0_2 settings;
    private String name;
    private String identifier;
    /**
     * Field initializers run top to bottom, so each of the next three lists copies the reference
     * set just above it. All four therefore start as the same a2_2.x reference, and each getter
     * returns that stored reference as is.
     */
    private j1_2 formats = a2_2.x;
    private j1_2 scanTypes = formats;
    private j1_2 extraFormats = scanTypes;
    private j1_2 legacyFormats = extraFormats;
    private String language = "";

    static {
        ScanOptions defaultInstance = new ScanOptions();
        DEFAULT_INSTANCE = defaultInstance;
        d1_2.h(ScanOptions.class, defaultInstance);
    }

    /**
     * This runs after the field initializers, so name and identifier are empty before any getter
     * can read them.
     */
    public ScanOptions() {
        memoizedInitialized = 2;
        name = "";
        identifier = "";
    }

    public static ScanOptions getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object m(int number, d1_2 object) {
        switch (number - 1) {
            case 0:
                return this.memoizedInitialized;
            case 2:
                // A new b2_2 is built on every call for number 3. The only class entries in its
                // array are i0_2, BarcodeField and g0_2, which ties this message to BarcodeField.
                return new b2_2(ScanOptions.DEFAULT_INSTANCE, "", new Object[] { "", "", "", "", "", i0_2.class, "", BarcodeField.class, "", "", g0_2.class, "" });
            case 3:
                return new ScanOptions();
            case 4:
                return new MessageBuilder(ScanOptions.DEFAULT_INSTANCE);
            case 5:
                return ScanOptions.DEFAULT_INSTANCE;
            default:
                // Same rule as GeoPoint: 1 for a non-null object, 0 for null, and the call returns
                // null.
                this.memoizedInitialized = (byte)((object == null) ? 0 : 1);
                return null;
        }
    }

    public final h0_2 getSettings() {
        final h0_2 settings = this.settings;
        // An unset settings field is replaced by h0_2.n() in the result only; the field itself
        // stays null.
        return (settings == null) ? h0_2.n() : settings;
    }

    public final String getName() {
        return this.name;
    }

    public final String getIdentifier() {
        return this.identifier;
    }

    public final j1_2 getLegacyFormats() {
        return this.legacyFormats;
    }

    public final j1_2 getScanTypes() {
        return this.scanTypes;
    }

    public final j1_2 getFormats() {
        return this.formats;
    }

    public final j1_2 getExtraFormats() {
        return this.extraFormats;
    }
}
