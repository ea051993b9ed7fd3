/*
 * A singleton ValueEncoder whose encode always throws the error DurationFormatter.errorFor makes
 * for the object, ignoring the payload argument.
 */
package app.support;

import app.common.DurationFormatter;
import app.encoding.ValueEncoder;

public final class DepthOneTypeThrowerAlt2 implements ValueEncoder {
    public static final DepthOneTypeThrowerAlt2 INSTANCE = new DepthOneTypeThrowerAlt2();

    // Builds the maps for field tags 1 and 2.
    static {
        // IntTag 1 is created directly, and the outer map wraps the IntTag 2 that
        // createIndexedValue returns for the int 2.
        FooterAdapter.artTestMethodThree(DurationFormatter.singleEntryMap(FieldTag.class,
            FooterAdapter.createIndexedValue(DurationFormatter.singleEntryMap(FieldTag.class,
                new IntTag(1)),
                2)));
    }

    @Override
    public final void encode(Object obj, Object payload) {
        throw DurationFormatter.errorFor(obj);
    }
}
