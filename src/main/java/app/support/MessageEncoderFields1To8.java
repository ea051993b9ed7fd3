/*
 * Singleton encoder whose encode throws the exception DurationFormatter.createUnsupported builds
 * for the value; the class holds no state.
 */
package app.support;

import encoding.ObjectEncoder;
import util.DurationFormatter;

public final class MessageEncoderFields1To8 implements ObjectEncoder {
    public static final MessageEncoderFields1To8 INSTANCE = new MessageEncoderFields1To8();

    @Override // encoding.ObjectEncoder
    public final void encode(Object value, Object context) {
        throw DurationFormatter.createUnsupported(value);
    }

    static {
        // Read inside out: the innermost map sends FieldTag to indexed value 1. tagged then
        // applies 2, 3, 4, 5, 6, 7 and 8 in turn, and each result is wrapped in a new FieldTag
        // map. That gives eight maps in all, and only the outermost is passed to copyProperties
        // when the class loads.
        QuotesNormalizer.copyProperties(DurationFormatter.mapOf(FieldTag.class,
                QuotesNormalizer.tagged(DurationFormatter.mapOf(FieldTag.class,
                QuotesNormalizer.tagged(DurationFormatter.mapOf(FieldTag.class,
                QuotesNormalizer.tagged(DurationFormatter.mapOf(FieldTag.class,
                QuotesNormalizer.tagged(DurationFormatter.mapOf(FieldTag.class,
                QuotesNormalizer.tagged(DurationFormatter.mapOf(FieldTag.class,
                QuotesNormalizer.tagged(DurationFormatter.mapOf(FieldTag.class,
                QuotesNormalizer.tagged(DurationFormatter.mapOf(FieldTag.class, new IndexedValue2(1)),
                        2)), 3)), 4)), 5)), 6)), 7)), 8)));
    }
}
