/*
 * Mutable holder for one w1_2 reference, null until a caller assigns it.
 */
package app.compat;

import androidx.lifecycle.w1_2;

public final class LifecycleOwnerHolder {
    public w1_2 owner;

    public LifecycleOwnerHolder() {
    }
}
