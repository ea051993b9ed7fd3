/*
 * Builds a table from each NetworkState ordinal to a case number from 1 to 5, so a switch can
 * branch on small ints.
 */
package app.kmp.create;

import com.calvodex.pam360.core.model.NetworkState;

public abstract class NetworkStateMapping {
    public static final int[] $EnumSwitchMapping$0;

    static {
        // Sized to all constants, so any state not listed keeps 0. Each try skips a constant
        // missing at run time instead of failing class initialization. Example: NETWORK_ERROR maps
        // to 3.
        int[] mapping = new int[NetworkState.values().length];
        try {
            mapping[NetworkState.SUCCESS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[NetworkState.FAILED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[NetworkState.NETWORK_ERROR.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[NetworkState.LOADING.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[NetworkState.NOTHING.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = mapping;
    }
}
