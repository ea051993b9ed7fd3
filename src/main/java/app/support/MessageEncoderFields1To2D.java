/*
 * Singleton encoder whose encode throws the exception DurationFormatter.createUnsupported builds
 * for the value.
 */
package app.support;

import encoding.ObjectEncoder;
import util.DurationFormatter;

public final class MessageEncoderFields1To2D implements ObjectEncoder {
    public static final MessageEncoderFields1To2D INSTANCE = new MessageEncoderFields1To2D();

    @Override // encoding.ObjectEncoder
    public final void encode(Object value, Object context) {
        throw DurationFormatter.createUnsupported(value);
    }

    static {
        // At class load, a one-entry map from FieldTag to indexed value 1 is passed to
        // copyProperties.
        QuotesNormalizer.copyProperties(DurationFormatter.mapOf(FieldTag.class, new IndexedValue2(1)));
    }
}
