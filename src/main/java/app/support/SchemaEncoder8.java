/*
 * Singleton encoder whose encode always throws DurationFormatter.unsupportedFor for obj, ignoring
 * arg, so nothing is ever written; class loading runs the descriptor setup.
 */
package app.support;

import app.common.DurationFormatter;
import app.encoders.ObjectEncoder;

public final class SchemaEncoder8 implements ObjectEncoder {
    public static final SchemaEncoder8 INSTANCE = new SchemaEncoder8();

    // Builds the field descriptors; the result is not kept.
    static {
        // IntTag 1 is wrapped once by describeAndTag with 2 before it reaches describe.
        DescriptorSupport.describe(DurationFormatter.mapOf(IntTag.class,
                DescriptorSupport.describeAndTag(DurationFormatter.mapOf(IntTag.class, new IntTagImpl(1)), 2)));
    }

    @Override
    public void encode(Object obj, Object arg) {
        throw DurationFormatter.unsupportedFor(obj);
    }
}
