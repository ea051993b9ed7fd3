/*
 * Singleton encoder whose encode throws the exception DurationFormatter.createUnsupported builds
 * for the value; the class holds no state.
 */
package app.support;

import encoding.ObjectEncoder;
import util.DurationFormatter;

public final class MessageEncoderFields1To5 implements ObjectEncoder {
    public static final MessageEncoderFields1To5 INSTANCE = new MessageEncoderFields1To5();

    @Override // encoding.ObjectEncoder
    public final void encode(Object value, Object context) {
        throw DurationFormatter.createUnsupported(value);
    }

    static {
        // Read inside out: the innermost map sends FieldTag to indexed value 1. tagged then
        // applies 2, 3, 4 and 5 in turn, and each result is wrapped in a new FieldTag map. The
        // outermost of the five maps goes to copyProperties when the class loads.
        QuotesNormalizer.copyProperties(DurationFormatter.mapOf(FieldTag.class,
                QuotesNormalizer.tagged(DurationFormatter.mapOf(FieldTag.class,
                QuotesNormalizer.tagged(DurationFormatter.mapOf(FieldTag.class,
                QuotesNormalizer.tagged(DurationFormatter.mapOf(FieldTag.class,
                QuotesNormalizer.tagged(DurationFormatter.mapOf(FieldTag.class, new IndexedValue2(1)),
                        2)), 3)), 4)), 5)));
    }
}
