/*
 * Singleton encoder whose encode throws the exception DurationFormatter.createUnsupported builds
 * for the value.
 */
package app.support;

import encoding.ObjectEncoder;
import util.DurationFormatter;

public final class MessageEncoderFields1To2B implements ObjectEncoder {
    public static final MessageEncoderFields1To2B INSTANCE = new MessageEncoderFields1To2B();

    @Override // encoding.ObjectEncoder
    public final void encode(Object value, Object context) {
        throw DurationFormatter.createUnsupported(value);
    }

    static {
        // At class load, a FieldTag map holding value 1 is tagged 2, wrapped in an outer FieldTag
        // map, and passed to copyProperties.
        QuotesNormalizer.copyProperties(DurationFormatter.mapOf(FieldTag.class,
                QuotesNormalizer.tagged(DurationFormatter.mapOf(FieldTag.class, new IndexedValue2(1)), 2)));
    }
}
