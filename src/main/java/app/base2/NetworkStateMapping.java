/*
 * Maps NetworkState ordinals to case numbers: SUCCESS to 1, FAILED to 2, NETWORK_ERROR to 3, and
 * any other constant to 0.
 */
package app.base2;

import com.calvodex.pam360.core.model.NetworkState;

public abstract class NetworkStateMapping {

    // Ordinal lookup table used when switching over NetworkState values
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[NetworkState.values().length];
        try {
            // If a constant is missing at run time, this throws NoSuchFieldError; catching it
            // leaves that slot at 0 so the class still loads.
            mapping[NetworkState.SUCCESS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[NetworkState.FAILED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[NetworkState.NETWORK_ERROR.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = mapping;
    }
}
