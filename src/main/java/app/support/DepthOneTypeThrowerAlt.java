/*
 * A singleton ValueEncoder whose encode never returns normally: it throws whatever
 * DurationFormatter.errorFor gives for the first argument.
 */
package app.support;

import app.common.DurationFormatter;
import app.encoding.ValueEncoder;

public final class DepthOneTypeThrowerAlt implements ValueEncoder {
    public static final DepthOneTypeThrowerAlt INSTANCE = new DepthOneTypeThrowerAlt();

    // Builds the maps for field tags 1 and 2.
    static {
        // IntTag 1 is made directly, and createIndexedValue then returns IntTag 2, around which
        // the outer map is built.
        FooterAdapter.artTestMethodThree(DurationFormatter.singleEntryMap(FieldTag.class,
            FooterAdapter.createIndexedValue(DurationFormatter.singleEntryMap(FieldTag.class,
                new IntTag(1)),
                2)));
    }

    @Override
    public final void encode(Object _n, Object _payload) {
        throw DurationFormatter.errorFor(_n);
    }
}
