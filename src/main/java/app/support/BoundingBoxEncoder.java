/*
 * Writes a BoundingBox into a ValueEncoderContext through the d_2 callback a(obj, target). Five
 * static descriptors are built once at class load and pair the names xMin, yMin, xMax, yMax and
 * confidenceScore with FieldTag indexes 1 to 5. a(...) casts both arguments, checks obj for null,
 * then adds each descriptor in index order with a null value.
 */
package app.support;

import app.encoding.ValueEncoderContext;
import app.helpers.DurationFormatter;
import he.c_2;
import he.d_2;
import java.io.IOException;

public final class BoundingBoxEncoder implements d_2 {
    public static final BoundingBoxEncoder INSTANCE = new BoundingBoxEncoder();
    /**
     * Each descriptor wraps an unmodifiable single-entry map from FieldTag to its index, so xMin
     * carries 1 and confidenceScore carries 5.
     */
    public static final c_2 xMinDescriptor = new c_2(MiscHelpers.unmodifiableCopy(DurationFormatter.singletonMap(FieldTag.class, new IndexedValue2(1))), "xMin");
    public static final c_2 yMinDescriptor = new c_2(MiscHelpers.unmodifiableCopy(DurationFormatter.singletonMap(FieldTag.class, new IndexedValue2(2))), "yMin");
    public static final c_2 xMaxDescriptor = new c_2(MiscHelpers.unmodifiableCopy(DurationFormatter.singletonMap(FieldTag.class, new IndexedValue2(3))), "xMax");
    public static final c_2 yMaxDescriptor = new c_2(MiscHelpers.unmodifiableCopy(DurationFormatter.singletonMap(FieldTag.class, new IndexedValue2(4))), "yMax");
    public static final c_2 confidenceScoreDescriptor = new c_2(MiscHelpers.unmodifiableCopy(DurationFormatter.singletonMap(FieldTag.class, new IndexedValue2(5))), "confidenceScore");

    @Override
    public final void a(Object obj, Object target) throws IOException {
        BoundingBox boundingBox = (BoundingBox) obj;
        ValueEncoderContext valueEncoderContext = (ValueEncoderContext) target;
        // Called only so that a null obj fails with NullPointerException before anything is added;
        // the cast on its own lets null through.
        boundingBox.getClass();
        valueEncoderContext.add(xMinDescriptor, null);
        valueEncoderContext.add(yMinDescriptor, null);
        valueEncoderContext.add(xMaxDescriptor, null);
        valueEncoderContext.add(yMaxDescriptor, null);
        valueEncoderContext.add(confidenceScoreDescriptor, null);
    }
}
