/*
 * Encoder singleton whose a(...) rejects every object by throwing the exception
 * DurationFormatter.unencodableException builds for it, so it never returns normally and never
 * writes to the context. Loading the class first runs a static block that builds the deepest tag
 * structure of these encoders: a FieldTag-keyed map ten nestedTag levels deep, which it passes to
 * MiscHelpers.toProperties.
 */
package app.support;

import app.helpers.DurationFormatter;
import he.d_2;

public final class ThrowingEncoderNine implements d_2 {
    public static final ThrowingEncoderNine INSTANCE = new ThrowingEncoderNine();

    static {
        Class<FieldTag> tag1 = FieldTag.class;
        Class<FieldTag> tag2 = FieldTag.class;
        Class<FieldTag> tag3 = FieldTag.class;
        Class<FieldTag> tag4 = FieldTag.class;
        Class<FieldTag> tag5 = FieldTag.class;
        Class<FieldTag> tag6 = FieldTag.class;
        Class<FieldTag> tag7 = FieldTag.class;
        Class<FieldTag> tag8 = FieldTag.class;
        Class<FieldTag> tag9 = FieldTag.class;
        Class<FieldTag> tag10 = FieldTag.class;
        // The ten tag locals all hold FieldTag.class; IndexedValue2(1) is innermost, and the
        // wrappers count outward from 2 to 11, each level keyed by FieldTag.
        MiscHelpers.toProperties(DurationFormatter.singletonMap(FieldTag.class,
                MiscHelpers.nestedTag(DurationFormatter.singletonMap(tag10,
                MiscHelpers.nestedTag(DurationFormatter.singletonMap(tag9,
                MiscHelpers.nestedTag(DurationFormatter.singletonMap(tag8,
                MiscHelpers.nestedTag(DurationFormatter.singletonMap(tag7,
                MiscHelpers.nestedTag(DurationFormatter.singletonMap(tag6,
                MiscHelpers.nestedTag(DurationFormatter.singletonMap(tag5,
                MiscHelpers.nestedTag(DurationFormatter.singletonMap(tag4,
                MiscHelpers.nestedTag(DurationFormatter.singletonMap(tag3,
                MiscHelpers.nestedTag(DurationFormatter.singletonMap(tag2,
                MiscHelpers.nestedTag(DurationFormatter.singletonMap(tag1, new IndexedValue2(1)), 2)), 3)), 4)), 5)), 6)), 7)),
                8)), 9)), 10)), 11)));
    }

    @Override
    public final void a(Object obj, Object valueEncoderContext) {
        // The throw happens before any use of the context argument.
        throw DurationFormatter.unencodableException(obj);
    }
}
