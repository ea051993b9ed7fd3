/*
 * Singleton encoder whose encode always throws DurationFormatter.unsupportedFor for its first
 * argument; the second is ignored.
 */
package app.support;

import app.common.DurationFormatter;
import app.encoders.ObjectEncoder;

public final class SchemaEncoder14 implements ObjectEncoder {
    public static final SchemaEncoder14 INSTANCE = new SchemaEncoder14();

    // Builds the field descriptor; the result is not kept.
    static {
        // A single IntTag 1 map, with no describeAndTag nesting.
        DescriptorSupport.describe(DurationFormatter.mapOf(IntTag.class, new IntTagImpl(1)));
    }

    @Override
    public void encode(Object o, Object obj) {
        throw DurationFormatter.unsupportedFor(o);
    }
}
