/*
 * Builds three tables that translate enum values into 1-based switch branch numbers. Entries left
 * unset stay 0. Every assignment sits in its own try block, so a missing constant, which raises
 * NoSuchFieldError, skips only that entry. NavigationMenuItem needs at least two constants and
 * DisplayMode at least three, because those tables are filled at fixed positions rather than by
 * ordinal, and only NoSuchFieldError is caught.
 */
package ui2;

import app.menu.NavigationMenuItem;
import app.model.DisplayMode;
import app.model.DisplayModeCompanion;

import com.calvodex.pam360.core.preferences.SettingsPreferences;

// Maps enum ordinals to the branch indexes used by switch statements.
public abstract class AppInstallSwitchMappings {
    /**
     * Positions 0 and 1 of the menu table map to branches 1 and 2. Reading SETTINGS only makes
     * sure the constant exists.
     */
    public static final int[] $EnumSwitchMapping$0;
    public static final int[] $EnumSwitchMapping$1;
    public static final int[] $EnumSwitchMapping$2;

    static {
        int[] menuMapping = new int[NavigationMenuItem.values().length];
        try {
            NavigationMenuItem item = NavigationMenuItem.SETTINGS;
            menuMapping[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            NavigationMenuItem item = NavigationMenuItem.SETTINGS;
            menuMapping[1] = 2;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = menuMapping;
        // This table is indexed by ordinal. For example, if FIRST_INSTALL has ordinal 0,
        // installMapping[0] is 3, and a switch takes its third branch.
        int[] installMapping = new int[SettingsPreferences.AppInstallStatus.values().length];
        try {
            installMapping[SettingsPreferences.AppInstallStatus.UPDATED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            installMapping[SettingsPreferences.AppInstallStatus.NOTHING.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            installMapping[SettingsPreferences.AppInstallStatus.FIRST_INSTALL.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$1 = installMapping;
        // Positions 0, 1 and 2 map to branches 1, 2 and 3. The Companion read adds no data to the
        // table.
        int[] modeMapping = new int[DisplayMode.values().length];
        try {
            DisplayModeCompanion companion = DisplayMode.Companion;
            modeMapping[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            DisplayModeCompanion companion = DisplayMode.Companion;
            modeMapping[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            DisplayModeCompanion companion = DisplayMode.Companion;
            modeMapping[2] = 3;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$2 = modeMapping;
    }
}
