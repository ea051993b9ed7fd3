/*
 * Singleton encoder whose encode always throws DurationFormatter.unsupportedFor for obj;
 * encoderCtx is ignored.
 */
package app.support;

import app.common.DurationFormatter;
import app.encoders.ObjectEncoder;

public final class SchemaEncoder9 implements ObjectEncoder {
    public static final SchemaEncoder9 INSTANCE = new SchemaEncoder9();

    // Builds the field descriptor; the result is not kept.
    static {
        // A single IntTag 1 map, with no describeAndTag nesting.
        DescriptorSupport.describe(DurationFormatter.mapOf(IntTag.class, new IntTagImpl(1)));
    }

    @Override
    public void encode(Object obj, Object encoderCtx) {
        throw DurationFormatter.unsupportedFor(obj);
    }
}
