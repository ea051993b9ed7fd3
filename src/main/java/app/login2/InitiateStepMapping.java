package app.login2;

import com.calvodex.pam360.core.model.NetworkState;

// Maps NetworkState and IntTag ordinals to the branch indices of when-expressions.
public abstract class InitiateStepMapping {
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
        // The step table fills fixed slots rather than ordinals: slot 4 gives branch 2 and slot 1
        // gives branch 4. IntTag needs at least seven constants, or the out-of-range write
        // fails class initialisation.
        int[] stepMapping = new int[IntTag.values().length];
        try {
            IntTag step = IntTag.INITIATE;
            stepMapping[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            IntTag step = IntTag.INITIATE;
            stepMapping[4] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            IntTag step = IntTag.INITIATE;
            stepMapping[3] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            IntTag step = IntTag.INITIATE;
            stepMapping[1] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            IntTag step = IntTag.INITIATE;
            stepMapping[2] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            IntTag step = IntTag.INITIATE;
            stepMapping[5] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            IntTag step = IntTag.INITIATE;
            stepMapping[6] = 7;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$1 = stepMapping;
    }
}
