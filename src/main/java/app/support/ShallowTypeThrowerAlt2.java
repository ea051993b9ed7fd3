/*
 * A singleton ValueEncoder whose encode always throws the error DurationFormatter.errorFor makes
 * for its first argument, leaving the payload unread.
 */
package app.support;

import app.common.DurationFormatter;
import app.encoding.ValueEncoder;

public final class ShallowTypeThrowerAlt2 implements ValueEncoder {
    public static final ShallowTypeThrowerAlt2 INSTANCE = new ShallowTypeThrowerAlt2();

    // Builds the map for field tag 1.
    static {
        // No nesting here: one map is built around IntTag 1.
        FooterAdapter.artTestMethodThree(DurationFormatter.singleEntryMap(FieldTag.class,
            new IntTag(1)));
    }

    @Override
    public final void encode(Object _n, Object _payload) {
        throw DurationFormatter.errorFor(_n);
    }
}
