/*
 * Singleton encoder that only refuses: encode always throws DurationFormatter.unsupportedFor for
 * proxy and ignores obj. Loading the class still runs the descriptor setup.
 */
package app.support;

import app.common.DurationFormatter;
import app.encoders.ObjectEncoder;

public final class SchemaEncoder3 implements ObjectEncoder {
    public static final SchemaEncoder3 INSTANCE = new SchemaEncoder3();

    // Builds the field descriptors; the result is not kept.
    static {
        // The IntTag 1 map is wrapped by describeAndTag with 2, then 3, then 4, and the outermost
        // map goes to describe.
        DescriptorSupport.describe(DurationFormatter.mapOf(IntTag.class,
                DescriptorSupport.describeAndTag(DurationFormatter.mapOf(IntTag.class,
                        DescriptorSupport.describeAndTag(DurationFormatter.mapOf(IntTag.class,
                                DescriptorSupport.describeAndTag(DurationFormatter.mapOf(IntTag.class, new IntTagImpl(1)), 2)), 3)), 4)));
    }

    @Override
    public void encode(Object proxy, Object obj) {
        throw DurationFormatter.unsupportedFor(proxy);
    }
}
