/*
 * Fills the table once, at class load: FAILED maps to branch 1, NETWORK_ERROR to 2, SUCCESS to 3,
 * and any other NetworkState keeps 0.
 */
package app.login2;

import com.calvodex.pam360.core.model.NetworkState;

// Maps NetworkState ordinals to the branch indices of a when-expression.
public abstract class FailureStateMapping {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[NetworkState.values().length];
        // A NoSuchFieldError for a constant missing at run time is swallowed, and its slot stays
        // 0.
        try {
            mapping[NetworkState.FAILED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[NetworkState.NETWORK_ERROR.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[NetworkState.SUCCESS.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = mapping;
    }
}
