/*
 * Singleton encoder whose encode throws the exception DurationFormatter.createUnsupported builds
 * for the value.
 */
package app.support;

import encoding.ObjectEncoder;
import util.DurationFormatter;

public final class MessageEncoderFields1To3A implements ObjectEncoder {
    public static final MessageEncoderFields1To3A INSTANCE = new MessageEncoderFields1To3A();

    @Override // encoding.ObjectEncoder
    public final void encode(Object value, Object context) {
        throw DurationFormatter.createUnsupported(value);
    }

    static {
        // Read inside out: a FieldTag map holding value 1 is tagged 2, wrapped in a FieldTag map
        // and tagged 3. That is wrapped once more and passed to copyProperties at class load.
        QuotesNormalizer.copyProperties(DurationFormatter.mapOf(FieldTag.class,
                QuotesNormalizer.tagged(DurationFormatter.mapOf(FieldTag.class,
                QuotesNormalizer.tagged(DurationFormatter.mapOf(FieldTag.class, new IndexedValue2(1)), 2)), 3)));
    }
}
