/*
 * Singleton encoder that adds a TargetConfig's format value to a ValueEncoderContext under one
 * descriptor named format, whose IntTag entry is built from 1.
 */
package app.support;

import java.io.IOException;
import java.util.HashMap;

import app.common.DurationFormatter;
import app.encoders.FieldDescriptor;
import app.encoders.ObjectEncoder;
import app.encoders.ValueEncoderContext;

public final class FormatEncoder implements ObjectEncoder {
    public static final FormatEncoder INSTANCE = new FormatEncoder();

    public static final FieldDescriptor FORMAT_DESCRIPTOR;

    static {
        // Built once at class load and shared by every encode call.
        HashMap map = DurationFormatter.mapOf(IntTag.class, new IntTagImpl(1));
        FORMAT_DESCRIPTOR = new FieldDescriptor(DescriptorSupport.unmodifiableCopy(map), "format");
    }

    /**
     * obj must be a TargetConfig and obj2 a ValueEncoderContext, else a ClassCastException is
     * thrown.
     */
    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        ((ValueEncoderContext) obj2).add(FORMAT_DESCRIPTOR, ((TargetConfig) obj).format);
    }
}
