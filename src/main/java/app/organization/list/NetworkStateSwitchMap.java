/*
 * Maps NetworkState ordinals to switch case numbers: SUCCESS 1, FAILED 2, NETWORK_ERROR 3; any
 * other state stays 0.
 */
package app.organization.list;

import com.calvodex.pam360.core.model.NetworkState;

public abstract class NetworkStateSwitchMap {
    public static final /* synthetic */ int[] $EnumSwitchMapping$0;

    static {
        int[] iArr = new int[NetworkState.values().length];
        // Each entry has its own guard, so a constant missing from the enum at run time leaves
        // only its slot at 0 and class initialization still completes.
        try {
            iArr[NetworkState.SUCCESS.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[NetworkState.FAILED.ordinal()] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        try {
            iArr[NetworkState.NETWORK_ERROR.ordinal()] = 3;
        } catch (NoSuchFieldError unused3) {
        }
        $EnumSwitchMapping$0 = iArr;
    }
}
