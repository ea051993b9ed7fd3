// Stand-in for Play services' package-private certificate holder behind GoogleSignatureVerifier
// (com.google.android.gms.common.zzj, unreachable outside its package): certificate bytes compared by content.
package na;

import java.util.Arrays;

public class k {
    private final byte[] bytes;

    public k(byte[] bytes) { this.bytes = bytes; }

    @Override public boolean equals(Object o) { return o instanceof k && Arrays.equals(bytes, ((k) o).bytes); }

    @Override public int hashCode() { return Arrays.hashCode(bytes); }
}
