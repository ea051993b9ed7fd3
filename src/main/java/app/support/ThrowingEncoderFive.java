/*
 * Encoder singleton that refuses all input: a(...) throws the exception
 * DurationFormatter.unencodableException builds for obj. At class load a static block passes
 * MiscHelpers.toProperties a FieldTag map two nestedTag levels deep.
 */
package app.support;

import app.helpers.DurationFormatter;
import he.d_2;

public final class ThrowingEncoderFive implements d_2 {
    public static final ThrowingEncoderFive INSTANCE = new ThrowingEncoderFive();

    static {
        Class<FieldTag> tag1 = FieldTag.class;
        Class<FieldTag> tag2 = FieldTag.class;
        // IndexedValue2(1) is innermost, wrapped by nestedTag with 2 and then with 3.
        MiscHelpers.toProperties(DurationFormatter.singletonMap(FieldTag.class,
                MiscHelpers.nestedTag(DurationFormatter.singletonMap(tag2,
                MiscHelpers.nestedTag(DurationFormatter.singletonMap(tag1, new IndexedValue2(1)), 2)), 3)));
    }

    /**
     * Never returns normally; the context is not used.
     */
    @Override
    public final void a(Object obj, Object valueEncoderContext) {
        throw DurationFormatter.unencodableException(obj);
    }
}
