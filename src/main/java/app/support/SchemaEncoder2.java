/*
 * Singleton encoder that never writes: encode always throws the exception
 * DurationFormatter.unsupportedFor builds for obj, and value is ignored.
 */
package app.support;

import app.common.DurationFormatter;
import app.encoders.ObjectEncoder;

public final class SchemaEncoder2 implements ObjectEncoder {
    public static final SchemaEncoder2 INSTANCE = new SchemaEncoder2();

    // Builds the field descriptors; the result is not kept.
    static {
        // IntTag 1 is wrapped by describeAndTag with 2, then 3, and the outer map goes to
        // describe.
        DescriptorSupport.describe(DurationFormatter.mapOf(IntTag.class,
                DescriptorSupport.describeAndTag(DurationFormatter.mapOf(IntTag.class,
                        DescriptorSupport.describeAndTag(DurationFormatter.mapOf(IntTag.class, new IntTagImpl(1)), 2)), 3)));
    }

    @Override
    public void encode(Object obj, Object value) {
        throw DurationFormatter.unsupportedFor(obj);
    }
}
