/*
 * Builds eight lookup tables, one per enum, and each turns an enum ordinal into a fixed case
 * number starting at 1, so that a switch can branch on that number. One static initializer fills
 * all eight, in field order, when the class is first initialized. Slots for constants that are not
 * listed stay 0. Each store has its own try, so a constant missing at runtime leaves only its own
 * slot at 0.
 */
package app.paging2;

import com.calvodex.pam360.core.model.ClipboardTimeout;
import com.calvodex.pam360.core.model.KeepAlivePeriod;
import com.calvodex.pam360.core.model.ResourceFilter;
import com.calvodex.pam360.core.model.SecondFactor;
import com.calvodex.pam360.core.model.SkipPassphrasePeriod;
import com.calvodex.pam360.core.model.SwiftLogin;
import com.calvodex.pam360.core.model.UIMode;

import app.model.enums.SecondaryAuthMode;

public abstract class EnumSwitchMappings {
    /**
     * The suffix is the only link between a field and its enum: 0 SkipPassphrasePeriod, 1
     * KeepAlivePeriod, 2 ClipboardTimeout, 3 ResourceFilter, 4 SecondFactor, 5 SwiftLogin, 6
     * SecondaryAuthMode, 7 UIMode.
     */
    public static final int[] $EnumSwitchMapping$0;
    public static final int[] $EnumSwitchMapping$1;
    public static final int[] $EnumSwitchMapping$2;
    public static final int[] $EnumSwitchMapping$3;
    public static final int[] $EnumSwitchMapping$4;
    public static final int[] $EnumSwitchMapping$5;
    public static final int[] $EnumSwitchMapping$6;
    public static final int[] $EnumSwitchMapping$7;

    static {
        // NEVER gets case 1 and the durations follow in rising order, so SECONDS_30 is 2 and
        // SECONDS_120 is 5. The keep-alive and clipboard tables use the same layout.
        int[] skipPassphrasePeriods = new int[SkipPassphrasePeriod.values().length];
        try {
            skipPassphrasePeriods[SkipPassphrasePeriod.NEVER.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            skipPassphrasePeriods[SkipPassphrasePeriod.SECONDS_30.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            skipPassphrasePeriods[SkipPassphrasePeriod.SECONDS_60.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            skipPassphrasePeriods[SkipPassphrasePeriod.SECONDS_90.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            skipPassphrasePeriods[SkipPassphrasePeriod.SECONDS_120.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        $EnumSwitchMapping$0 = skipPassphrasePeriods;
        // NEVER gets 1, then ONE_HOUR through EIGHT_HOUR get 2 to 5 in order of length.
        int[] keepAlivePeriods = new int[KeepAlivePeriod.values().length];
        try {
            keepAlivePeriods[KeepAlivePeriod.NEVER.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            keepAlivePeriods[KeepAlivePeriod.ONE_HOUR.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            keepAlivePeriods[KeepAlivePeriod.TWO_HOUR.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            keepAlivePeriods[KeepAlivePeriod.FOUR_HOUR.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            keepAlivePeriods[KeepAlivePeriod.EIGHT_HOUR.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        $EnumSwitchMapping$1 = keepAlivePeriods;
        // This has the same shape as the passphrase table: NEVER is 1, then SECS_30, SECS_60,
        // SECS_90 and SECS_120 are 2 to 5.
        int[] clipboardTimeouts = new int[ClipboardTimeout.values().length];
        try {
            clipboardTimeouts[ClipboardTimeout.NEVER.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            clipboardTimeouts[ClipboardTimeout.SECS_30.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            clipboardTimeouts[ClipboardTimeout.SECS_60.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            clipboardTimeouts[ClipboardTimeout.SECS_90.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            clipboardTimeouts[ClipboardTimeout.SECS_120.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        $EnumSwitchMapping$2 = clipboardTimeouts;
        // Five filters get 1 to 5. Any other ResourceFilter constant keeps 0 and so matches no
        // numbered case.
        int[] resourceFilters = new int[ResourceFilter.values().length];
        try {
            resourceFilters[ResourceFilter.ALLMYPASSWORD.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            resourceFilters[ResourceFilter.FAVOURITEPASSWORD.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            resourceFilters[ResourceFilter.RECENTLYACCESSEDPASSWORD.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            resourceFilters[ResourceFilter.WINDOWSRDPPASSWORD.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            resourceFilters[ResourceFilter.LINUXSSHPASSWORD.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        $EnumSwitchMapping$3 = resourceFilters;
        // The largest table, with twelve second-factor constants numbered 1 to 12 in the order
        // listed. For example, the ordinal of GOOGLE_AUTH maps to 4 and ORACLE_AUTH maps to 12.
        int[] secondFactors = new int[SecondFactor.values().length];
        try {
            secondFactors[SecondFactor.EMAILPASSWORD_AUTH.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            secondFactors[SecondFactor.PHONE_AUTH.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            secondFactors[SecondFactor.SMSPASSWORD_AUTH.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            secondFactors[SecondFactor.GOOGLE_AUTH.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            secondFactors[SecondFactor.RSA_AUTH.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            secondFactors[SecondFactor.MICROSOFT_AUTH.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            secondFactors[SecondFactor.YUBIKEY_AUTH.ordinal()] = 7;
        } catch (NoSuchFieldError e) {
        }
        try {
            secondFactors[SecondFactor.OKTAVERIFY_AUTH.ordinal()] = 8;
        } catch (NoSuchFieldError e) {
        }
        try {
            secondFactors[SecondFactor.VASCO_AUTH.ordinal()] = 9;
        } catch (NoSuchFieldError e) {
        }
        try {
            secondFactors[SecondFactor.DUO_AUTH.ordinal()] = 10;
        } catch (NoSuchFieldError e) {
        }
        try {
            secondFactors[SecondFactor.ONE_AUTH.ordinal()] = 11;
        } catch (NoSuchFieldError e) {
        }
        try {
            secondFactors[SecondFactor.ORACLE_AUTH.ordinal()] = 12;
        } catch (NoSuchFieldError e) {
        }
        $EnumSwitchMapping$4 = secondFactors;
        // NOTHING gets 1 and CONFIRM_CREDENTIALS gets 5. The BIOMETRICS and FINGER_PRINT constants
        // each get their own case.
        int[] swiftLogins = new int[SwiftLogin.values().length];
        try {
            swiftLogins[SwiftLogin.NOTHING.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            swiftLogins[SwiftLogin.BIOMETRICS.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            swiftLogins[SwiftLogin.FINGER_PRINT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            swiftLogins[SwiftLogin.PIN.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            swiftLogins[SwiftLogin.CONFIRM_CREDENTIALS.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        $EnumSwitchMapping$5 = swiftLogins;
        // Entries are indexed by ordinal position directly
        int[] secondaryAuthModes = new int[SecondaryAuthMode.values().length];
        // Because these slots are fixed indices, the numbering depends on SecondaryAuthMode's
        // declaration order: index 1 gets 1, index 0 gets 2, index 3 gets 3 and index 2 gets 4.
        // The enum needs at least four constants. Otherwise the store throws
        // ArrayIndexOutOfBoundsException, the NoSuchFieldError catch does not handle it, and class
        // initialization fails.
        try {
            secondaryAuthModes[1] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            secondaryAuthModes[0] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            secondaryAuthModes[3] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            secondaryAuthModes[2] = 4;
        } catch (NoSuchFieldError e) {
        }
        $EnumSwitchMapping$6 = secondaryAuthModes;
        // NIGHT gets 1, LIGHT 2, BATTERY 3 and SYSTEM 4.
        int[] uiModes = new int[UIMode.values().length];
        try {
            uiModes[UIMode.NIGHT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            uiModes[UIMode.LIGHT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            uiModes[UIMode.BATTERY.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            uiModes[UIMode.SYSTEM.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        $EnumSwitchMapping$7 = uiModes;
    }
}
