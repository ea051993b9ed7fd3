/*
 * Encoder singleton that refuses all input: every a(...) call throws the exception
 * DurationFormatter.unencodableException returns for obj. At class load a static block hands
 * MiscHelpers.toProperties a FieldTag map four nestedTag levels deep.
 */
package app.support;

import app.helpers.DurationFormatter;
import he.d_2;

public final class ThrowingEncoderFour implements d_2 {
    public static final ThrowingEncoderFour INSTANCE = new ThrowingEncoderFour();

    static {
        Class<FieldTag> tag1 = FieldTag.class;
        Class<FieldTag> tag2 = FieldTag.class;
        Class<FieldTag> tag3 = FieldTag.class;
        Class<FieldTag> tag4 = FieldTag.class;
        // Every level is keyed by FieldTag.class; IndexedValue2(1) is innermost and the wrappers
        // count outward from 2 to 5.
        MiscHelpers.toProperties(DurationFormatter.singletonMap(FieldTag.class,
                MiscHelpers.nestedTag(DurationFormatter.singletonMap(tag4,
                MiscHelpers.nestedTag(DurationFormatter.singletonMap(tag3,
                MiscHelpers.nestedTag(DurationFormatter.singletonMap(tag2,
                MiscHelpers.nestedTag(DurationFormatter.singletonMap(tag1, new IndexedValue2(1)), 2)), 3)), 4)), 5)));
    }

    @Override
    public final void a(Object obj, Object valueEncoderContext) {
        // Nothing is written to the context.
        throw DurationFormatter.unencodableException(obj);
    }
}
