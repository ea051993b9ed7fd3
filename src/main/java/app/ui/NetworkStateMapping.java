/*
 * Lookup from NetworkState ordinal to switch case number: FAILED gives 1, NETWORK_ERROR gives 2,
 * any other state 0; a missing constant leaves its slot at 0.
 */
package app.ui;

import com.calvodex.pam360.core.model.NetworkState;

public abstract class NetworkStateMapping {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] iArr = new int[NetworkState.values().length];
        try {
            iArr[NetworkState.FAILED.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[NetworkState.NETWORK_ERROR.ordinal()] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        $EnumSwitchMapping$0 = iArr;
    }
}
