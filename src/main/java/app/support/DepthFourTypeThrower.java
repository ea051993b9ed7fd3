/*
 * A singleton ValueEncoder whose encode ignores its second argument and always throws the error
 * that DurationFormatter.errorFor builds for the first. Its static block runs once, when the class
 * is first initialised.
 */
package app.support;

import app.common.DurationFormatter;
import app.encoding.ValueEncoder;

public final class DepthFourTypeThrower implements ValueEncoder {
    public static final DepthFourTypeThrower INSTANCE = new DepthFourTypeThrower();

    // Builds the maps for field tags 1 to 5.
    static {
        // IntTag 1 is made directly, and each of the four createIndexedValue levels returns a new
        // IntTag carrying its int (2, 3, 4, then 5). The outermost map is therefore built around
        // IntTag 5.
        FooterAdapter.artTestMethodThree(DurationFormatter.singleEntryMap(FieldTag.class,
            FooterAdapter.createIndexedValue(DurationFormatter.singleEntryMap(FieldTag.class,
                FooterAdapter.createIndexedValue(DurationFormatter.singleEntryMap(FieldTag.class,
                    FooterAdapter.createIndexedValue(DurationFormatter.singleEntryMap(FieldTag.class,
                        FooterAdapter.createIndexedValue(DurationFormatter.singleEntryMap(FieldTag.class,
                            new IntTag(1)),
                            2)),
                        3)),
                    4)),
                5)));
    }

    @Override
    public final void encode(Object _obj, Object _content) {
        throw DurationFormatter.errorFor(_obj);
    }
}
