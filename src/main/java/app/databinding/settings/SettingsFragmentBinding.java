/*
 * Concrete settings screen binding that turns eight String values into row descriptions and gives
 * its 22 included rows a fixed look. Each setter stores its value, ORs one bit into dirtyFlags and
 * requests a rebind. executeBindings takes and clears the flags under the lock, reapplies the
 * fixed row setup when bit 30 is set, forwards each String whose own bit or bit 30 is set, and
 * then runs every row's pending bindings. invalidateAll sets bit 30 and cascades to all rows, and
 * hasPendingBindings reports this binding's flags or any row's pending work.
 */
package app.databinding.settings;

import android.util.SparseIntArray;
import android.view.View;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;
import com.calvodex.pmp.R;

import androidx.databinding.DataBindingComponent;

public final class SettingsFragmentBinding extends SettingsBaseBinding {

    // Fields

    /** static Binding includes */
    public static final m0.b_2 includes;

    /** View ID Map */
    public static final SparseIntArray viewIdMap;

    /** Dirty flags of pending bindings */
    public long dirtyFlags;

    static {
        // 53 is one more than 52, the highest index listed in either table below.
        includes = new m0.b_2(53);
        // Each call gives a group number, the included layout name for every row in that group,
        // the view indices those rows take and their layout resource ids. Group 1 holds indices 8
        // and 9. Across groups 1 to 7, each index from 8 to 29 is used exactly once, 22 in all,
        // which is one per SettingsItemBinding field.
        includes.setIncludes(
                1,
                new String[]{"layout_settings_item", "layout_settings_item"},
                new int[]{8, 9},
                new int[]{R.layout.layout_settings_item, R.layout.layout_settings_item}
        );
        // Group 2 holds a single row at index 10.
        includes.setIncludes(
                2,
                new String[]{"layout_settings_item"},
                new int[]{10},
                new int[]{R.layout.layout_settings_item}
        );
        // Group 3 is the largest group, with nine rows at indices 11 to 19.
        includes.setIncludes(
                3,
                new String[]{"layout_settings_item", "layout_settings_item", "layout_settings_item", "layout_settings_item", "layout_settings_item", "layout_settings_item", "layout_settings_item", "layout_settings_item", "layout_settings_item"},
                new int[]{11, 12, 13, 14, 15, 16, 17, 18, 19},
                new int[]{R.layout.layout_settings_item, R.layout.layout_settings_item, R.layout.layout_settings_item, R.layout.layout_settings_item, R.layout.layout_settings_item, R.layout.layout_settings_item, R.layout.layout_settings_item, R.layout.layout_settings_item, R.layout.layout_settings_item}
        );
        // Group 4 holds indices 20 and 21, and group 5 below holds 22.
        includes.setIncludes(
                4,
                new String[]{"layout_settings_item", "layout_settings_item"},
                new int[]{20, 21},
                new int[]{R.layout.layout_settings_item, R.layout.layout_settings_item}
        );
        includes.setIncludes(
                5,
                new String[]{"layout_settings_item"},
                new int[]{22},
                new int[]{R.layout.layout_settings_item}
        );
        // Group 6 takes indices 24 to 29 and skips 23, which group 7 below claims, so indices do
        // not rise with the group number.
        includes.setIncludes(
                6,
                new String[]{"layout_settings_item", "layout_settings_item", "layout_settings_item", "layout_settings_item", "layout_settings_item", "layout_settings_item"},
                new int[]{24, 25, 26, 27, 28, 29},
                new int[]{R.layout.layout_settings_item, R.layout.layout_settings_item, R.layout.layout_settings_item, R.layout.layout_settings_item, R.layout.layout_settings_item, R.layout.layout_settings_item}
        );
        includes.setIncludes(
                7,
                new String[]{"layout_settings_item"},
                new int[]{23},
                new int[]{R.layout.layout_settings_item}
        );
        // Plain views get indices 30 to 52, after the last included row at 29, so the two ranges
        // never overlap.
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.startSpacer, 30);
        viewIdMap.put(R.id.startCardSpacer, 31);
        viewIdMap.put(R.id.endSpacer, 32);
        viewIdMap.put(R.id.endCardSpacer, 33);
        viewIdMap.put(R.id.toolbarGuideLine, 34);
        viewIdMap.put(R.id.settingsToolbarText, 35);
        viewIdMap.put(R.id.settingsScrollView, 36);
        viewIdMap.put(R.id.settingsLoginTitleText, 37);
        viewIdMap.put(R.id.settingsSmartLogin, 38);
        viewIdMap.put(R.id.settingsSecurityTitleText, 39);
        viewIdMap.put(R.id.settingsPrivacyTitleText, 40);
        viewIdMap.put(R.id.settingsThemesTitleText, 41);
        viewIdMap.put(R.id.settingsGeneralTitleText, 42);
        viewIdMap.put(R.id.settingsLoginCard, 43);
        viewIdMap.put(R.id.settingsQRWebLoginCard, 44);
        viewIdMap.put(R.id.settingsQRCodeImageView, 45);
        viewIdMap.put(R.id.settingsSecurityCard, 46);
        viewIdMap.put(R.id.settingsPrivacyCard, 47);
        viewIdMap.put(R.id.settingsStatisticsNote, 48);
        viewIdMap.put(R.id.settingsThemesCard, 49);
        viewIdMap.put(R.id.settingsGeneralCard, 50);
        viewIdMap.put(R.id.settingsVersionText, 51);
        viewIdMap.put(R.id.settingsCopyRightsText, 52);
    }

    /**
     * Java runs this initializer after the superclass constructor returns, so getRoot is called
     * once the parent part of the object is built. executeBindings uses root only to reach
     * getResources for the fixed row strings.
     */
    private final View root = getRoot();

    /**
     * Forwards every argument unchanged and in the same order to SettingsBaseBinding.
     */
    public SettingsFragmentBinding(DataBindingComponent bindingComponent, View view, SettingsItemBinding aboutItem, SettingsItemBinding keepAliveItem, SettingsItemBinding clipboardItem, SettingsItemBinding crashReportItem, SettingsItemBinding feedbackItem, SettingsItemBinding lockItem, SettingsItemBinding logoutItem, SettingsItemBinding clearCacheItem, SettingsItemBinding openSourceItem, SettingsItemBinding clearPersonalCacheItem, SettingsItemBinding swiftPersonalItem, SettingsItemBinding privacyPolicyItem, MaterialButton button, MaterialCardView card, SettingsItemBinding rateUsItem, SettingsItemBinding passphraseResetItem, SettingsItemBinding screenshotItem, SettingsItemBinding serverAddressItem, SettingsItemBinding skipPassphraseItem, MaterialTextView qrTitleText, SettingsItemBinding qrWebLoginItem, SettingsItemBinding statisticsItem, SettingsItemBinding swiftLoginItem, SettingsItemBinding uiModeItem, SettingsItemBinding usernameItem, MaterialTextView copyRightsText) {
        super(bindingComponent, view, aboutItem, keepAliveItem, clipboardItem, crashReportItem, feedbackItem, lockItem, logoutItem, clearCacheItem, openSourceItem, clearPersonalCacheItem, swiftPersonalItem, privacyPolicyItem, button, card, rateUsItem, passphraseResetItem, screenshotItem, serverAddressItem, skipPassphraseItem, qrTitleText, qrWebLoginItem, statisticsItem, swiftLoginItem, uiModeItem, usernameItem, copyRightsText);
    }

    /** Applies the static item setup and any changed variables, then rebinds the included items */
    @Override
    public final void executeBindings() {
        // The flags are read and zeroed in one locked step. A setter that runs after this point
        // therefore sets its bit on a clean value and triggers another pass, so its change is not
        // lost.
        long local;
        synchronized (this) {
            local = dirtyFlags;
            dirtyFlags = 0L;
        }
        // Each bound String is copied once into a local, so every row below receives the value
        // that was current when this pass began, even if a setter changes the field in the
        // meantime.
        String clipboardTitleLocal = clipboardTitle;
        String usernameHintLocal = usernameHint;
        String serverAddressHintLocal = serverAddressHint;
        String personalTitleLocal = personalTitle;
        String uiModeTitleLocal = uiModeTitle;
        String swiftLoginHintLocal = swiftLoginHint;
        String keepAliveTitleLocal = keepAliveTitle;
        String skipPassphraseTitleLocal = skipPassphraseTitle;
        // Each mask is bit 30 plus one setter bit, so a row's description is reapplied either when
        // its own setter ran or after invalidateAll. For example, setKeepAliveLabel sets 268435456
        // (bit 28). 268435456 & 1342177280 is nonzero, so diffKeepAliveTitle is true, while
        // 268435456 & 1073741824 is zero, so the fixed setup is skipped.
        boolean diffClipboardTitle = (local & 1077936128L) != 0L;
        boolean diffUsername = (local & 1082130432L) != 0L;
        boolean diffServerAddress = (local & 1090519040L) != 0L;
        boolean diffPersonalTitle = (local & 1107296256L) != 0L;
        boolean diffUiModeTitle = (local & 1140850688L) != 0L;
        boolean diffSwiftLoginHint = (local & 1207959552L) != 0L;
        boolean diffKeepAliveTitle = (local & 1342177280L) != 0L;
        boolean diffSkipPassphraseTitle = (local & 1610612736L) != 0L;
        // Only invalidateAll sets bit 30 (1073741824); the setters set bits 22 to 29, so the fixed
        // row setup below runs only after invalidateAll.
        boolean diffAll = (local & 1073741824L) != 0L;
        if (diffAll) {
            // The seven rows that carry an icon name (about, feedback, lock, logout, open source,
            // privacy policy, rate us) all follow one pattern: a resource description with
            // descriptionVisible TRUE; iconVisible, dividerVisible and switchVisible FALSE; and
            // switchChecked TRUE.
            aboutItem.setDescription(root.getResources().getString(R.string.settings_fragment_general_about_text));
            aboutItem.setIconName("ic_about");
            aboutItem.setIconVisible(Boolean.FALSE);
            aboutItem.setSwitchChecked(Boolean.TRUE);
            aboutItem.setDescriptionVisible(Boolean.TRUE);
            aboutItem.setDividerVisible(Boolean.FALSE);
            aboutItem.setSwitchVisible(Boolean.FALSE);
            // The eight rows with a bound description (keep alive, clipboard, swift personal,
            // server address, skip passphrase, swift login, UI mode, username) get a resource
            // title here and dividerVisible TRUE. Of these, only server address and username get
            // iconVisible FALSE.
            keepAliveItem.setTitle(root.getResources().getString(R.string.settings_fragment_security_keep_alive_title));
            keepAliveItem.setIconVisible(Boolean.TRUE);
            keepAliveItem.setSwitchChecked(Boolean.TRUE);
            keepAliveItem.setDescriptionVisible(Boolean.FALSE);
            keepAliveItem.setDividerVisible(Boolean.TRUE);
            keepAliveItem.setSwitchVisible(Boolean.FALSE);
            clipboardItem.setTitle(root.getResources().getString(R.string.settings_fragment_security_clipboard_title));
            clipboardItem.setIconVisible(Boolean.TRUE);
            clipboardItem.setSwitchChecked(Boolean.TRUE);
            clipboardItem.setDescriptionVisible(Boolean.FALSE);
            clipboardItem.setDividerVisible(Boolean.TRUE);
            clipboardItem.setSwitchVisible(Boolean.FALSE);
            // Crash report, screenshot and statistics are the only rows with switchVisible TRUE,
            // and they start with switchChecked FALSE; every other row gets switchChecked TRUE
            // with its switch hidden.
            crashReportItem.setDescription(root.getResources().getString(R.string.settings_fragment_privacy_crash_report_title));
            crashReportItem.setIconVisible(Boolean.FALSE);
            crashReportItem.setSwitchChecked(Boolean.FALSE);
            crashReportItem.setDescriptionVisible(Boolean.FALSE);
            crashReportItem.setDividerVisible(Boolean.FALSE);
            crashReportItem.setSwitchVisible(Boolean.TRUE);
            feedbackItem.setDescription(root.getResources().getString(R.string.settings_fragment_general_feedback_text));
            feedbackItem.setIconName("ic_feedback");
            feedbackItem.setIconVisible(Boolean.FALSE);
            feedbackItem.setSwitchChecked(Boolean.TRUE);
            feedbackItem.setDescriptionVisible(Boolean.TRUE);
            feedbackItem.setDividerVisible(Boolean.FALSE);
            feedbackItem.setSwitchVisible(Boolean.FALSE);
            lockItem.setDescription(root.getResources().getString(R.string.settings_fragment_general_lock_text));
            lockItem.setIconName("ic_lock");
            lockItem.setIconVisible(Boolean.FALSE);
            lockItem.setSwitchChecked(Boolean.TRUE);
            lockItem.setDescriptionVisible(Boolean.TRUE);
            lockItem.setDividerVisible(Boolean.FALSE);
            lockItem.setSwitchVisible(Boolean.FALSE);
            logoutItem.setDescription(root.getResources().getString(R.string.settings_fragment_general_logout_text));
            logoutItem.setIconName("ic_logout");
            logoutItem.setIconVisible(Boolean.FALSE);
            logoutItem.setSwitchChecked(Boolean.TRUE);
            logoutItem.setDescriptionVisible(Boolean.TRUE);
            logoutItem.setDividerVisible(Boolean.FALSE);
            logoutItem.setSwitchVisible(Boolean.FALSE);
            // Clear cache, clear personal cache and passphrase reset get only a resource
            // description, with every visibility flag FALSE and no icon name.
            clearCacheItem.setDescription(root.getResources().getString(R.string.settings_fragment_clear_offline_cache_title));
            clearCacheItem.setIconVisible(Boolean.FALSE);
            clearCacheItem.setSwitchChecked(Boolean.TRUE);
            clearCacheItem.setDescriptionVisible(Boolean.FALSE);
            clearCacheItem.setDividerVisible(Boolean.FALSE);
            clearCacheItem.setSwitchVisible(Boolean.FALSE);
            openSourceItem.setDescription(root.getResources().getString(R.string.settings_fragment_general_open_source_text));
            openSourceItem.setIconName("ic_open_source");
            openSourceItem.setIconVisible(Boolean.FALSE);
            openSourceItem.setSwitchChecked(Boolean.TRUE);
            openSourceItem.setDescriptionVisible(Boolean.TRUE);
            openSourceItem.setDividerVisible(Boolean.FALSE);
            openSourceItem.setSwitchVisible(Boolean.FALSE);
            clearPersonalCacheItem.setDescription(root.getResources().getString(R.string.settings_fragment_clear_personal_offline_cache_title));
            clearPersonalCacheItem.setIconVisible(Boolean.FALSE);
            clearPersonalCacheItem.setSwitchChecked(Boolean.TRUE);
            clearPersonalCacheItem.setDescriptionVisible(Boolean.FALSE);
            clearPersonalCacheItem.setDividerVisible(Boolean.FALSE);
            clearPersonalCacheItem.setSwitchVisible(Boolean.FALSE);
            swiftPersonalItem.setTitle(root.getResources().getString(R.string.spinner_swift_login_personal_title));
            swiftPersonalItem.setIconVisible(Boolean.TRUE);
            swiftPersonalItem.setSwitchChecked(Boolean.TRUE);
            swiftPersonalItem.setDescriptionVisible(Boolean.FALSE);
            swiftPersonalItem.setDividerVisible(Boolean.TRUE);
            swiftPersonalItem.setSwitchVisible(Boolean.FALSE);
            privacyPolicyItem.setDescription(root.getResources().getString(R.string.generic_privacy_policy_title));
            privacyPolicyItem.setIconName("ic_privacy_policy");
            privacyPolicyItem.setIconVisible(Boolean.FALSE);
            privacyPolicyItem.setSwitchChecked(Boolean.TRUE);
            privacyPolicyItem.setDescriptionVisible(Boolean.TRUE);
            privacyPolicyItem.setDividerVisible(Boolean.FALSE);
            privacyPolicyItem.setSwitchVisible(Boolean.FALSE);
            rateUsItem.setDescription(root.getResources().getString(R.string.settings_fragment_general_rating_text));
            rateUsItem.setIconName("ic_rate_us");
            rateUsItem.setIconVisible(Boolean.FALSE);
            rateUsItem.setSwitchChecked(Boolean.TRUE);
            rateUsItem.setDescriptionVisible(Boolean.TRUE);
            rateUsItem.setDividerVisible(Boolean.FALSE);
            rateUsItem.setSwitchVisible(Boolean.FALSE);
            passphraseResetItem.setDescription(root.getResources().getString(R.string.settings_fragment_security_passphrase_reset_title));
            passphraseResetItem.setIconVisible(Boolean.FALSE);
            passphraseResetItem.setSwitchChecked(Boolean.TRUE);
            passphraseResetItem.setDescriptionVisible(Boolean.FALSE);
            passphraseResetItem.setDividerVisible(Boolean.FALSE);
            passphraseResetItem.setSwitchVisible(Boolean.FALSE);
            screenshotItem.setDescription(root.getResources().getString(R.string.settings_fragment_security_screenshot_title));
            screenshotItem.setIconVisible(Boolean.FALSE);
            screenshotItem.setSwitchChecked(Boolean.FALSE);
            screenshotItem.setDescriptionVisible(Boolean.FALSE);
            screenshotItem.setDividerVisible(Boolean.FALSE);
            screenshotItem.setSwitchVisible(Boolean.TRUE);
            serverAddressItem.setTitle(root.getResources().getString(R.string.settings_fragment_login_server_address_hint));
            serverAddressItem.setIconVisible(Boolean.FALSE);
            serverAddressItem.setSwitchChecked(Boolean.TRUE);
            serverAddressItem.setDescriptionVisible(Boolean.FALSE);
            serverAddressItem.setDividerVisible(Boolean.TRUE);
            serverAddressItem.setSwitchVisible(Boolean.FALSE);
            skipPassphraseItem.setTitle(root.getResources().getString(R.string.settings_fragment_security_skip_passphrase_title));
            skipPassphraseItem.setIconVisible(Boolean.TRUE);
            skipPassphraseItem.setSwitchChecked(Boolean.TRUE);
            skipPassphraseItem.setDescriptionVisible(Boolean.FALSE);
            skipPassphraseItem.setDividerVisible(Boolean.TRUE);
            skipPassphraseItem.setSwitchVisible(Boolean.FALSE);
            // The QR web login row is the only row that gets both a resource title and a resource
            // description in this block.
            qrWebLoginItem.setTitle(root.getResources().getString(R.string.settings_fragment_qr_web_login_title));
            qrWebLoginItem.setIconVisible(Boolean.FALSE);
            qrWebLoginItem.setSwitchChecked(Boolean.TRUE);
            qrWebLoginItem.setDescriptionVisible(Boolean.FALSE);
            qrWebLoginItem.setDividerVisible(Boolean.TRUE);
            qrWebLoginItem.setSwitchVisible(Boolean.FALSE);
            qrWebLoginItem.setDescription(root.getResources().getString(R.string.settings_fragment_qr_web_login_info));
            statisticsItem.setDescription(root.getResources().getString(R.string.settings_fragment_privacy_statistics_title));
            statisticsItem.setIconVisible(Boolean.FALSE);
            statisticsItem.setSwitchChecked(Boolean.FALSE);
            statisticsItem.setDescriptionVisible(Boolean.FALSE);
            statisticsItem.setDividerVisible(Boolean.FALSE);
            statisticsItem.setSwitchVisible(Boolean.TRUE);
            swiftLoginItem.setTitle(root.getResources().getString(R.string.settings_fragment_security_swift_login_title));
            swiftLoginItem.setIconVisible(Boolean.TRUE);
            swiftLoginItem.setSwitchChecked(Boolean.TRUE);
            swiftLoginItem.setDescriptionVisible(Boolean.FALSE);
            swiftLoginItem.setDividerVisible(Boolean.TRUE);
            swiftLoginItem.setSwitchVisible(Boolean.FALSE);
            uiModeItem.setTitle(root.getResources().getString(R.string.settings_fragment_themes_ui_mode_title));
            uiModeItem.setIconVisible(Boolean.TRUE);
            uiModeItem.setSwitchChecked(Boolean.TRUE);
            uiModeItem.setDescriptionVisible(Boolean.FALSE);
            uiModeItem.setDividerVisible(Boolean.TRUE);
            uiModeItem.setSwitchVisible(Boolean.FALSE);
            usernameItem.setTitle(root.getResources().getString(R.string.settings_fragment_login_username_hint));
            usernameItem.setIconVisible(Boolean.FALSE);
            usernameItem.setSwitchChecked(Boolean.TRUE);
            usernameItem.setDescriptionVisible(Boolean.FALSE);
            usernameItem.setDividerVisible(Boolean.TRUE);
            usernameItem.setSwitchVisible(Boolean.FALSE);
        }
        // Each bound String goes to exactly one row's description. None of these rows receives a
        // description in the fixed setup above, so the two blocks never overwrite each other, even
        // when both run in the same pass.
        if (diffKeepAliveTitle) {
            keepAliveItem.setDescription(keepAliveTitleLocal);
        }

        if (diffClipboardTitle) {
            clipboardItem.setDescription(clipboardTitleLocal);
        }

        if (diffPersonalTitle) {
            swiftPersonalItem.setDescription(personalTitleLocal);
        }

        if (diffServerAddress) {
            serverAddressItem.setDescription(serverAddressHintLocal);
        }

        if (diffSkipPassphraseTitle) {
            skipPassphraseItem.setDescription(skipPassphraseTitleLocal);
        }

        if (diffSwiftLoginHint) {
            swiftLoginItem.setDescription(swiftLoginHintLocal);
        }

        if (diffUiModeTitle) {
            uiModeItem.setDescription(uiModeTitleLocal);
        }

        if (diffUsername) {
            usernameItem.setDescription(usernameHintLocal);
        }

        // Runs on every pass, even when no flag was set, right after the values above are handed
        // to the rows. The rows are visited in the same order here, in hasPendingBindings and in
        // invalidateAll.
        usernameItem.executePendingBindings();
        serverAddressItem.executePendingBindings();
        qrWebLoginItem.executePendingBindings();
        swiftLoginItem.executePendingBindings();
        swiftPersonalItem.executePendingBindings();
        keepAliveItem.executePendingBindings();
        skipPassphraseItem.executePendingBindings();
        clipboardItem.executePendingBindings();
        clearCacheItem.executePendingBindings();
        clearPersonalCacheItem.executePendingBindings();
        passphraseResetItem.executePendingBindings();
        screenshotItem.executePendingBindings();
        statisticsItem.executePendingBindings();
        crashReportItem.executePendingBindings();
        uiModeItem.executePendingBindings();
        aboutItem.executePendingBindings();
        openSourceItem.executePendingBindings();
        privacyPolicyItem.executePendingBindings();
        rateUsItem.executePendingBindings();
        feedbackItem.executePendingBindings();
        lockItem.executePendingBindings();
        logoutItem.executePendingBindings();
    }

    /** Returns true if a variable or view needs a rebind */
    @Override
    public final boolean hasPendingBindings() {
        // This binding's own flags are checked first under the lock. Only when they are zero are
        // the rows asked, and the || chain stops at the first row that reports pending work.
        synchronized (this) {
            if (dirtyFlags != 0L)
                return true;
        }
        return (usernameItem.hasPendingBindings()
                || serverAddressItem.hasPendingBindings()
                || qrWebLoginItem.hasPendingBindings()
                || swiftLoginItem.hasPendingBindings()
                || swiftPersonalItem.hasPendingBindings()
                || keepAliveItem.hasPendingBindings()
                || skipPassphraseItem.hasPendingBindings()
                || clipboardItem.hasPendingBindings()
                || clearCacheItem.hasPendingBindings()
                || clearPersonalCacheItem.hasPendingBindings()
                || passphraseResetItem.hasPendingBindings()
                || screenshotItem.hasPendingBindings()
                || statisticsItem.hasPendingBindings()
                || crashReportItem.hasPendingBindings()
                || uiModeItem.hasPendingBindings()
                || aboutItem.hasPendingBindings()
                || openSourceItem.hasPendingBindings()
                || privacyPolicyItem.hasPendingBindings()
                || rateUsItem.hasPendingBindings()
                || feedbackItem.hasPendingBindings()
                || lockItem.hasPendingBindings()
                || logoutItem.hasPendingBindings());
    }

    /** Marks this binding and all included items dirty and requests a rebind */
    @Override
    public final void invalidateAll() {
        synchronized(this) {
            // The flags are assigned here, not ORed. Bit 30 alone is enough because every mask in
            // executeBindings contains it, so the fixed setup and all eight bound Strings are
            // reapplied on the next pass, which covers any setter bits that were already pending.
            dirtyFlags = 1073741824L;
        }
        // All 22 rows are invalidated before this binding calls requestRebind.
        usernameItem.invalidateAll();
        serverAddressItem.invalidateAll();
        qrWebLoginItem.invalidateAll();
        swiftLoginItem.invalidateAll();
        swiftPersonalItem.invalidateAll();
        keepAliveItem.invalidateAll();
        skipPassphraseItem.invalidateAll();
        clipboardItem.invalidateAll();
        clearCacheItem.invalidateAll();
        clearPersonalCacheItem.invalidateAll();
        passphraseResetItem.invalidateAll();
        screenshotItem.invalidateAll();
        statisticsItem.invalidateAll();
        crashReportItem.invalidateAll();
        uiModeItem.invalidateAll();
        aboutItem.invalidateAll();
        openSourceItem.invalidateAll();
        privacyPolicyItem.invalidateAll();
        rateUsItem.invalidateAll();
        feedbackItem.invalidateAll();
        lockItem.invalidateAll();
        logoutItem.invalidateAll();
        requestRebind();
    }

    @Override
    public final boolean setVariable(int variableId, Object value) {
        // Only variable id 0 changes state: it sets bit 0 and returns true. Bit 0 keeps
        // hasPendingBindings returning true until the next executeBindings zeroes the flags.
        SettingsItemBinding item = (SettingsItemBinding) value;
        switch (variableId) {
            case 0:
                synchronized (this) {
                    dirtyFlags |= 1L;
                }
                return true;
        }
        return false;
    }

    /* Setters */

    @Override
    public final void setSwiftLoginHint(String hint) {
        // Each setter writes its field before it sets its bit under the lock, so any pass that
        // sees the bit also sees the new value. This setter sets bit 27 (134217728), which lies in
        // the swiftLoginItem mask 1207959552, and also notifies property 22.
        swiftLoginHint = hint;
        synchronized (this) {
            dirtyFlags |= 134217728L;
        }
        notifyPropertyChanged(22);
        requestRebind();
    }

    @Override
    public final void setPersonalTitle(String title) {
        // Sets bit 25 (33554432), which the swiftPersonalItem mask 1107296256 tests, and notifies
        // property 23.
        personalTitle = title;
        synchronized (this) {
            dirtyFlags |= 33554432L;
        }
        notifyPropertyChanged(23);
        requestRebind();
    }

    @Override
    public final void setUiModeTitle(String title) {
        // Sets bit 26 (67108864) for the uiModeItem mask 1140850688 and notifies property 26.
        uiModeTitle = title;
        synchronized (this) {
            dirtyFlags |= 67108864L;
        }
        notifyPropertyChanged(26);
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }

    @Override
    public final void setClipboardLabel(String value) {
        // Unlike the three setters above, this setter and the four after it do not call
        // notifyPropertyChanged. It sets bit 22 (4194304), which the clipboardItem mask 1077936128
        // tests.
        clipboardTitle = value;
        synchronized (this) {
            dirtyFlags |= 4194304L;
        }
        requestRebind();
    }

    @Override
    public final void setUserFullName(String value) {
        // Stores the value into usernameHint and sets bit 23 (8388608), so the text becomes
        // usernameItem's description on the next pass.
        usernameHint = value;
        synchronized (this) {
            dirtyFlags |= 8388608L;
        }
        requestRebind();
    }

    @Override
    public final void setServerUrl(String value) {
        // Sets bit 24 (16777216); the value becomes serverAddressItem's description.
        serverAddressHint = value;
        synchronized (this) {
            dirtyFlags |= 16777216L;
        }
        requestRebind();
    }

    @Override
    public final void setKeepAliveLabel(String value) {
        // Sets bit 28 (268435456), so keepAliveItem gets a new description on the next pass.
        keepAliveTitle = value;
        synchronized (this) {
            dirtyFlags |= 268435456L;
        }
        requestRebind();
    }

    @Override
    public final void setSkipPassphraseLabel(String value) {
        // Sets bit 29 (536870912), the highest setter bit, just below bit 30, which invalidateAll
        // uses.
        skipPassphraseTitle = value;
        synchronized (this) {
            dirtyFlags |= 536870912L;
        }
        requestRebind();
    }
}
