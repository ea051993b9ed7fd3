/*
 * Singleton encoder whose encode throws the exception DurationFormatter.createUnsupported builds
 * for the value.
 */
package app.support;

import encoding.ObjectEncoder;
import util.DurationFormatter;

public final class MessageEncoderField1 implements ObjectEncoder {
    public static final MessageEncoderField1 INSTANCE = new MessageEncoderField1();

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
