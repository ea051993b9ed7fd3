/*
 * Builds a table that turns each PasswordStatus ordinal into a fixed case number from 1 to 6, so
 * that a switch can branch on that number.
 */
package app.accounts2;

import com.calvodex.pam360.core.model.PasswordStatus;

public abstract class PasswordStatusSwitchMappings {
    public static final int[] $EnumSwitchMapping$0;

    static {
        // The array is sized to the enum's constant count at runtime, so any ordinal not assigned
        // below stays 0.
        int[] passwordStatuses = new int[PasswordStatus.values().length];
        // Each store has its own try, so if a constant is missing at runtime (NoSuchFieldError),
        // only that slot stays 0 and the rest of the initializer still runs.
        try {
            passwordStatuses[PasswordStatus.REQUEST.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            passwordStatuses[PasswordStatus.IN_USE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            passwordStatuses[PasswordStatus.WAITING.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            passwordStatuses[PasswordStatus.CHECK_IN.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            passwordStatuses[PasswordStatus.CHECK_IN_WITH_ACCESS_NOT_ALLOWED.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            passwordStatuses[PasswordStatus.CHECK_OUT.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
        $EnumSwitchMapping$0 = passwordStatuses;
    }
}
