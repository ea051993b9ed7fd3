package app.login2;

import app.login.LoginScreen;

import com.calvodex.pam360.core.model.NetworkState;

// Maps NetworkState and LoginScreen ordinals to the branch indices of when-expressions.
public abstract class ServerDetailMapping {
    public static final int[] $EnumSwitchMapping$0;
    public static final int[] $EnumSwitchMapping$1;

    static {
        int[] mapping = new int[NetworkState.values().length];
        try {
            // Ordinals not listed stay 0 and take the else branch. A missing constant leaves its
            // slot 0.
            mapping[NetworkState.SUCCESS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[NetworkState.FAILED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[NetworkState.NETWORK_ERROR.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = mapping;
        // The destination table fills fixed slots 0, 2 and 1 rather than ordinals.
        // LoginScreen needs at least three constants, or class initialisation fails.
        int[] destinationMapping = new int[LoginScreen.values().length];
        try {
            LoginScreen destination = LoginScreen.SERVER_DETAIL;
            destinationMapping[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            LoginScreen destination = LoginScreen.SERVER_DETAIL;
            destinationMapping[2] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            LoginScreen destination = LoginScreen.SERVER_DETAIL;
            destinationMapping[1] = 3;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$1 = destinationMapping;
    }
}
