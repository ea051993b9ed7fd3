/*
 * A singleton ValueEncoder whose encode always throws the error DurationFormatter.errorFor builds
 * for the object; the payload is ignored.
 */
package app.support;

import app.common.DurationFormatter;
import app.encoding.ValueEncoder;

public final class DepthTwoTypeThrowerAlt2 implements ValueEncoder {
    public static final DepthTwoTypeThrowerAlt2 INSTANCE = new DepthTwoTypeThrowerAlt2();

    // Builds the maps for field tags 1 to 3.
    static {
        // Only IntTag 1 is constructed here. The nested createIndexedValue calls return IntTag 2
        // and then IntTag 3, which the outermost map wraps.
        FooterAdapter.artTestMethodThree(DurationFormatter.singleEntryMap(FieldTag.class,
            FooterAdapter.createIndexedValue(DurationFormatter.singleEntryMap(FieldTag.class,
                FooterAdapter.createIndexedValue(DurationFormatter.singleEntryMap(FieldTag.class,
                    new IntTag(1)),
                    2)),
                3)));
    }

    @Override
    public final void encode(Object _obj, Object _payload) {
        throw DurationFormatter.errorFor(_obj);
    }
}
