/*
 * Encoder singleton whose a(...) never encodes anything: every call throws the exception
 * DurationFormatter.unencodableException returns for obj, and the context is left untouched. The
 * static block, run once at class load, passes MiscHelpers.toProperties a FieldTag map five
 * nestedTag levels deep.
 */
package app.support;

import app.helpers.DurationFormatter;
import he.d_2;

public final class ThrowingEncoderEleven implements d_2 {
    public static final ThrowingEncoderEleven INSTANCE = new ThrowingEncoderEleven();

    static {
        Class<FieldTag> tag1 = FieldTag.class;
        Class<FieldTag> tag2 = FieldTag.class;
        Class<FieldTag> tag3 = FieldTag.class;
        Class<FieldTag> tag4 = FieldTag.class;
        Class<FieldTag> tag5 = FieldTag.class;
        // Each level is keyed by FieldTag.class; IndexedValue2(1) is innermost, and the wrappers
        // count outward from 2 to 6.
        MiscHelpers.toProperties(DurationFormatter.singletonMap(FieldTag.class,
                MiscHelpers.nestedTag(DurationFormatter.singletonMap(tag5,
                MiscHelpers.nestedTag(DurationFormatter.singletonMap(tag4,
                MiscHelpers.nestedTag(DurationFormatter.singletonMap(tag3,
                MiscHelpers.nestedTag(DurationFormatter.singletonMap(tag2,
                MiscHelpers.nestedTag(DurationFormatter.singletonMap(tag1, new IndexedValue2(1)), 2)), 3)), 4)), 5)), 6)));
    }

    @Override
    public final void a(Object obj, Object valueEncoderContext) {
        // Nothing is written to the context before the throw.
        throw DurationFormatter.unencodableException(obj);
    }
}
