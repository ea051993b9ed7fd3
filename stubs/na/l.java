// Stand-in for Play services' package-private certificate made from a package's signature bytes (see na.k).
package na;

public final class l extends k {
    public l(byte[] bytes) { super(bytes); }
}
