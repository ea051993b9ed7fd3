/*
 * A singleton ValueEncoder whose encode never returns normally: it throws
 * DurationFormatter.errorFor of its first argument and leaves the second unread.
 */
package app.support;

import app.common.DurationFormatter;
import app.encoding.ValueEncoder;

public final class DepthTwoTypeThrowerAlt implements ValueEncoder {
    public static final DepthTwoTypeThrowerAlt INSTANCE = new DepthTwoTypeThrowerAlt();

    // Builds the maps for field tags 1 to 3.
    static {
        // IntTag 1 is made directly, and the two createIndexedValue levels return IntTags 2 and 3.
        // The last map is built around tag 3.
        FooterAdapter.artTestMethodThree(DurationFormatter.singleEntryMap(FieldTag.class,
            FooterAdapter.createIndexedValue(DurationFormatter.singleEntryMap(FieldTag.class,
                FooterAdapter.createIndexedValue(DurationFormatter.singleEntryMap(FieldTag.class,
                    new IntTag(1)),
                    2)),
                3)));
    }

    @Override
    public final void encode(Object _a, Object _b) {
        throw DurationFormatter.errorFor(_a);
    }
}
