/*
 * Builds, once when the class loads, a table indexed by NetworkState ordinal so that LOADING,
 * FAILED, NETWORK_ERROR, SUCCESS and NOTHING map to the case numbers 1 to 5.
 */
package app.ui3;

import com.calvodex.pam360.core.model.NetworkState;

/** Switch table from NetworkState ordinals to case numbers. */
public abstract class NetworkStateSwitchMap {
    public static final int[] $EnumSwitchMapping$0;

    static {
        // Slots not assigned below stay 0, which is none of the case numbers; each try catches
        // NoSuchFieldError so a constant missing at run time leaves its slot 0 instead of failing
        // class loading.
        int[] mapping = new int[NetworkState.values().length];
        try {
            mapping[NetworkState.LOADING.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[NetworkState.FAILED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[NetworkState.NETWORK_ERROR.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[NetworkState.SUCCESS.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[NetworkState.NOTHING.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = mapping;
    }
}
