/*
 * Encoder singleton that refuses all input: a(...) throws what
 * DurationFormatter.unencodableException returns for obj. At class load a static block gives
 * MiscHelpers.toProperties a FieldTag map two nestedTag levels deep.
 */
package app.support;

import app.helpers.DurationFormatter;
import he.d_2;

public final class ThrowingEncoderThirteen implements d_2 {
    public static final ThrowingEncoderThirteen INSTANCE = new ThrowingEncoderThirteen();

    static {
        Class<FieldTag> tag1 = FieldTag.class;
        Class<FieldTag> tag2 = FieldTag.class;
        // IndexedValue2(1) is innermost, wrapped by nestedTag with 2 and then 3.
        MiscHelpers.toProperties(DurationFormatter.singletonMap(FieldTag.class,
                MiscHelpers.nestedTag(DurationFormatter.singletonMap(tag2,
                MiscHelpers.nestedTag(DurationFormatter.singletonMap(tag1, new IndexedValue2(1)), 2)), 3)));
    }

    @Override
    public final void a(Object obj, Object valueEncoderContext) {
        // The context is never used.
        throw DurationFormatter.unencodableException(obj);
    }
}
