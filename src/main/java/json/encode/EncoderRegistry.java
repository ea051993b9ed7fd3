/*
 * Collects per-class JSON encoders in two maps, object encoders and value encoders, starting with
 * value encoders for String, Boolean and Date.
 */
package json.encode;

import he.d_2;

import ie.a_2;

import java.util.Date;
import java.util.HashMap;

public final class EncoderRegistry implements a_2 {

    public static final DateEncoder DATE_ENCODER = new DateEncoder();

    /**
     * A class sits in at most one of these maps: each registration removes the class from the
     * other map, so the latest registration decides.
     */
    public final HashMap objectEncoders = new HashMap<>();
    public final HashMap valueEncoders = new HashMap<>();

    public final FallbackEncoder fallbackEncoder = FallbackEncoder.INSTANCE;

    public boolean ignoreNullValues = false;

    public EncoderRegistry() {
        this.valueEncoders.put(String.class, PrimitiveEncoder.STRING_ENCODER);
        this.objectEncoders.remove(String.class);
        this.valueEncoders.put(Boolean.class, PrimitiveEncoder.BOOLEAN_ENCODER);
        this.objectEncoders.remove(Boolean.class);
        this.valueEncoders.put(Date.class, DATE_ENCODER);
        this.objectEncoders.remove(Date.class);
    }

    @Override
    public a_2 e(Class clazz, d_2 objectEncoder) {
        this.objectEncoders.put(clazz, objectEncoder);
        this.valueEncoders.remove(clazz);
        return this;
    }
}
