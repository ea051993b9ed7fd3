/*
 * Registers an object encoder for a class in the encoder map and removes that class from the
 * removed-types map, returning itself so calls can be chained.
 */
package app.support;

import encoderconfig.ObjectEncoderBuilder;
import encoding.ObjectEncoder;
import java.io.Serializable;
import java.util.HashMap;

public final class EncoderRegistry implements ObjectEncoderBuilder {
    public static final MapEntryEncoder ENCODER_FACTORY = new MapEntryEncoder(1);
    public Serializable removedTypes;
    public Object encoders;
    public Object placeholder;

    @Override // encoderconfig.ObjectEncoderBuilder
    public ObjectEncoderBuilder registerEncoder(Class type, ObjectEncoder objectEncoder) {
        ((HashMap) encoders).put(type, objectEncoder);
        ((HashMap) removedTypes).remove(type);
        return this;
    }
}
