// Stand-in for Play services' package-private sets of known Google certificates (GoogleSignatureVerifier's
// tables, unreachable outside their package). None is known here, so no package verifies as Google's.
package na;

import java.util.Collections;
import java.util.List;

public final class m_2 {
    public static final k[] a = {};
    public static final List<byte[]> b = Collections.emptyList();
    public static final List<byte[]> c = Collections.emptyList();
}
