/*
 * Builds, once when the class loads, two tables indexed by enum ordinal: one maps NetworkState
 * LOADING, FAILED, NETWORK_ERROR and SUCCESS to 1 to 4, the other maps UIMode LIGHT, NIGHT,
 * BATTERY and SYSTEM to 1 to 4.
 */
package app.ui3;

import com.calvodex.pam360.core.model.NetworkState;
import com.calvodex.pam360.core.model.UIMode;

/** Switch tables from NetworkState and UIMode ordinals to case numbers. */
public abstract class UiStateSwitchMaps {
    public static final int[] $EnumSwitchMapping$0;
    public static final int[] $EnumSwitchMapping$1;

    static {
        // Sized by the enum's full length; a NetworkState constant not listed here, such as
        // NOTHING, keeps the default 0, which matches none of the case numbers.
        int[] networkStateMapping = new int[NetworkState.values().length];
        try {
            networkStateMapping[NetworkState.LOADING.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            networkStateMapping[NetworkState.FAILED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            networkStateMapping[NetworkState.NETWORK_ERROR.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            networkStateMapping[NetworkState.SUCCESS.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = networkStateMapping;
        // Each assignment sits in its own try, so a UIMode constant missing at run time only
        // leaves its slot 0 rather than aborting class initialization.
        int[] uiModeMapping = new int[UIMode.values().length];
        try {
            uiModeMapping[UIMode.LIGHT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            uiModeMapping[UIMode.NIGHT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            uiModeMapping[UIMode.BATTERY.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            uiModeMapping[UIMode.SYSTEM.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$1 = uiModeMapping;
    }
}
