/*
 * Navigation key for a license detail screen, identified only by its int index. equals, hashCode
 * and toString all depend on index alone, so two keys with the same index are interchangeable.
 */
package app.license;

import navigation.NavKey;

/**
 * Detail Screen Key
 *
 * @property index Index
 */
public final class LicenseDetailKey implements NavKey {
    public final int index;

    /**
     * Instantiate Detail Key
     *
     * @param index index
     */
    public LicenseDetailKey(int index) {
        this.index = index;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof LicenseDetailKey)) {
            return false;
        } else {
            // Example: new LicenseDetailKey(3) equals any other LicenseDetailKey(3), and both
            // print as LicenseDetailKey(index=3).
            return this.index == ((LicenseDetailKey) other).index;
        }
    }

    @Override
    public int hashCode() {
        return Integer.hashCode(this.index);
    }

    @Override
    public String toString() {
        return "LicenseDetailKey(index=" + this.index + ")";
    }
}
