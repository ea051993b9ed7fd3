/*
 * A singleton ValueEncoder whose encode ignores the payload and always throws the error that
 * DurationFormatter.errorFor builds for the object. The static block runs once, at class
 * initialisation.
 */
package app.support;

import app.common.DurationFormatter;
import app.encoding.ValueEncoder;

public final class DepthThreeTypeThrower implements ValueEncoder {
    public static final DepthThreeTypeThrower INSTANCE = new DepthThreeTypeThrower();

    // Builds the maps for field tags 1 to 4.
    static {
        // IntTag 1 is made directly. The three createIndexedValue levels return IntTags 2, 3 and
        // 4, and the last of these is what the outermost map holds.
        FooterAdapter.artTestMethodThree(DurationFormatter.singleEntryMap(FieldTag.class,
            FooterAdapter.createIndexedValue(DurationFormatter.singleEntryMap(FieldTag.class,
                FooterAdapter.createIndexedValue(DurationFormatter.singleEntryMap(FieldTag.class,
                    FooterAdapter.createIndexedValue(DurationFormatter.singleEntryMap(FieldTag.class,
                        new IntTag(1)),
                        2)),
                    3)),
                4)));
    }

    @Override
    public final void encode(Object _obj, Object _payload) {
        throw DurationFormatter.errorFor(_obj);
    }
}
