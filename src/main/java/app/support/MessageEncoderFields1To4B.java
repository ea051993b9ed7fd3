/*
 * Singleton encoder whose encode throws the exception DurationFormatter.createUnsupported builds
 * for the value.
 */
package app.support;

import encoding.ObjectEncoder;
import util.DurationFormatter;

public final class MessageEncoderFields1To4B implements ObjectEncoder {
    public static final MessageEncoderFields1To4B INSTANCE = new MessageEncoderFields1To4B();

    @Override // encoding.ObjectEncoder
    public final void encode(Object value, Object context) {
        throw DurationFormatter.createUnsupported(value);
    }

    static {
        // Read inside out: a FieldTag map holding value 1 is tagged 2, then 3, then 4, each time
        // inside a new FieldTag map. The outermost of the four maps goes to copyProperties at
        // class load.
        QuotesNormalizer.copyProperties(DurationFormatter.mapOf(FieldTag.class,
                QuotesNormalizer.tagged(DurationFormatter.mapOf(FieldTag.class,
                QuotesNormalizer.tagged(DurationFormatter.mapOf(FieldTag.class,
                QuotesNormalizer.tagged(DurationFormatter.mapOf(FieldTag.class, new IndexedValue2(1)), 2)), 3)), 4)));
    }
}
