/*
 * Encoder singleton that rejects every object: a(...) throws the exception
 * DurationFormatter.unencodableException builds for obj. The static block passes
 * MiscHelpers.toProperties a FieldTag map with one nestedTag level.
 */
package app.support;

import app.helpers.DurationFormatter;
import he.d_2;

public final class ThrowingEncoderThree implements d_2 {
    public static final ThrowingEncoderThree INSTANCE = new ThrowingEncoderThree();

    static {
        Class<FieldTag> tag1 = FieldTag.class;
        // IndexedValue2(1) sits innermost, wrapped once by nestedTag with 2.
        MiscHelpers.toProperties(DurationFormatter.singletonMap(FieldTag.class,
                MiscHelpers.nestedTag(DurationFormatter.singletonMap(tag1, new IndexedValue2(1)), 2)));
    }

    @Override
    public final void a(Object obj, Object valueEncoderContext) {
        // Never returns normally.
        throw DurationFormatter.unencodableException(obj);
    }
}
