/*
 * Holds a latitude and longitude as doubles with read-only getters. It uses the same class-load
 * default instance and number-driven m dispatch as BarcodeField. Unlike BarcodeField, it keeps a
 * memoizedInitialized byte that m both reports and overwrites.
 */
package barcode.messages;

import builders.MessageBuilder;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.b2_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.d1_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.u1_2;

public final class GeoPoint extends d1_2 implements u1_2 {
    private static final GeoPoint DEFAULT_INSTANCE;
    private int bitField;
    private double latitude;
    /**
     * Starts at 2 in the constructor. m returns it for number 1 and resets it to 1 or 0 for any
     * number it does not handle.
     */
    private byte memoizedInitialized;
    private double longitude;

    static {
        GeoPoint defaultInstance = new GeoPoint();
        DEFAULT_INSTANCE = defaultInstance;
        d1_2.h(GeoPoint.class, defaultInstance);
    }

    public GeoPoint() {
        memoizedInitialized = 2;
    }

    public static GeoPoint getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object m(int number, d1_2 object) {
        switch (number - 1) {
            case 0:
                return this.memoizedInitialized;
            case 2:
                return new b2_2(GeoPoint.DEFAULT_INSTANCE, "", new Object[] { "", "", "" });
            case 3:
                return new GeoPoint();
            case 4:
                return new MessageBuilder(GeoPoint.DEFAULT_INSTANCE);
            case 5:
                return GeoPoint.DEFAULT_INSTANCE;
            default:
                // Reached for number 2 and for any number outside 1..6. The byte becomes 1 for a
                // non-null object and 0 for null, and the call returns null.
                this.memoizedInitialized = (byte)((object == null) ? 0 : 1);
                return null;
        }
    }

    /**
     * Both coordinates read 0.0 on an instance that nothing has written.
     */
    public final double getLatitude() {
        return this.latitude;
    }

    public final double getLongitude() {
        return this.longitude;
    }
}
