/*
 * Singleton encoder whose encode always throws DurationFormatter.unsupportedFor for its first
 * argument, so nothing is ever written; class loading runs the descriptor setup.
 */
package app.support;

import app.common.DurationFormatter;
import app.encoders.ObjectEncoder;

public final class SchemaEncoder15 implements ObjectEncoder {
    public static final SchemaEncoder15 INSTANCE = new SchemaEncoder15();

    // Builds the field descriptors; the result is not kept.
    static {
        // IntTag 1 is wrapped once by describeAndTag with 2 before it reaches describe.
        DescriptorSupport.describe(DurationFormatter.mapOf(IntTag.class,
                DescriptorSupport.describeAndTag(DurationFormatter.mapOf(IntTag.class, new IntTagImpl(1)), 2)));
    }

    @Override
    public void encode(Object obj, Object obj2) {
        throw DurationFormatter.unsupportedFor(obj);
    }
}
