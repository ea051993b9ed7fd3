/*
 * Fills the table once, at class load: LOADING maps to 1, SUCCESS to 2, FAILED to 3. NETWORK_ERROR
 * and any other constant stay 0, which matches no listed branch.
 */
package app.login2;

import com.calvodex.pam360.core.model.NetworkState;

// Maps NetworkState ordinals to the branch indices of a when-expression.
public abstract class LoadingStateMapping {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[NetworkState.values().length];
        try {
            mapping[NetworkState.LOADING.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[NetworkState.SUCCESS.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[NetworkState.FAILED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = mapping;
    }
}
