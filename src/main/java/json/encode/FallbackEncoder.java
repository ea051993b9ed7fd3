package json.encode;

import he.b_2;
import he.d_2;

/**
 * Last resort for types no other encoder matched; it always throws, naming the unmatched class.
 */
public final class FallbackEncoder implements d_2 {

    public static final FallbackEncoder INSTANCE = new FallbackEncoder();

    @Override
    public void a(Object data, Object context) {
        throw new b_2("Couldn't find encoder for type " + data.getClass().getCanonicalName());
    }
}
