/*
 * Declares the settings screen binding, which holds 22 included SettingsItemBinding rows, a card
 * and a button in the QR web sign-in area, two text views, and eight String fields that carry text
 * into row descriptions. SettingsFragmentBinding implements each abstract setter in the same way:
 * it stores the value in one of these fields, sets a dirty bit and requests a rebind. Its
 * executeBindings then copies each stored value into one row's description.
 */
package app.databinding.settings;

import android.view.View;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

public abstract class SettingsBaseBinding extends q5.h_2 {

    // Fields

    public static final int NO_ID = 0;

    public final SettingsItemBinding aboutItem;

    public final SettingsItemBinding keepAliveItem;

    public final SettingsItemBinding clipboardItem;

    public final SettingsItemBinding crashReportItem;

    public final SettingsItemBinding feedbackItem;

    public final SettingsItemBinding lockItem;

    public final SettingsItemBinding logoutItem;

    public final SettingsItemBinding clearCacheItem;

    public final SettingsItemBinding openSourceItem;

    public final SettingsItemBinding clearPersonalCacheItem;

    public final SettingsItemBinding swiftPersonalItem;

    public final SettingsItemBinding privacyPolicyItem;

    public final MaterialButton button;

    public final MaterialCardView card;

    public final SettingsItemBinding rateUsItem;

    public final SettingsItemBinding passphraseResetItem;

    public final SettingsItemBinding screenshotItem;

    public final SettingsItemBinding serverAddressItem;

    public final SettingsItemBinding skipPassphraseItem;

    public final MaterialTextView qrTitleText;

    public final SettingsItemBinding qrWebLoginItem;

    public final SettingsItemBinding statisticsItem;

    public final SettingsItemBinding swiftLoginItem;

    public final SettingsItemBinding uiModeItem;

    public final SettingsItemBinding usernameItem;

    public final MaterialTextView copyRightsText;

    // Bound variables

    public String swiftLoginHint;

    /**
     * Written by setPersonalTitle and used as the description of swiftPersonalItem.
     */
    public String personalTitle;

    /**
     * Written by setUiModeTitle and used as uiModeItem's description.
     */
    public String uiModeTitle;

    /**
     * Written by setUserFullName and used as usernameItem's description.
     */
    public String usernameHint;

    /**
     * Written by setServerUrl and used as serverAddressItem's description.
     */
    public String serverAddressHint;

    /**
     * Written by setKeepAliveLabel and used as keepAliveItem's description; that row's title comes
     * from a fixed string resource instead.
     */
    public String keepAliveTitle;

    /**
     * Written by setSkipPassphraseLabel and used as skipPassphraseItem's description.
     */
    public String skipPassphraseTitle;

    /**
     * Written by setClipboardLabel and used as clipboardItem's description.
     */
    public String clipboardTitle;

    /**
     * Every view and row is assigned by name. The superclass receives 22 as its third argument,
     * which equals the number of SettingsItemBinding parameters; the other bindings in this
     * package pass 0 there.
     */
    public SettingsBaseBinding(DataBindingComponent bindingComponent, View root, SettingsItemBinding aboutItem, SettingsItemBinding keepAliveItem, SettingsItemBinding clipboardItem, SettingsItemBinding crashReportItem, SettingsItemBinding feedbackItem, SettingsItemBinding lockItem, SettingsItemBinding logoutItem, SettingsItemBinding clearCacheItem, SettingsItemBinding openSourceItem, SettingsItemBinding clearPersonalCacheItem, SettingsItemBinding swiftPersonalItem, SettingsItemBinding privacyPolicyItem, MaterialButton button, MaterialCardView card, SettingsItemBinding rateUsItem, SettingsItemBinding passphraseResetItem, SettingsItemBinding screenshotItem, SettingsItemBinding serverAddressItem, SettingsItemBinding skipPassphraseItem, MaterialTextView qrTitleText, SettingsItemBinding qrWebLoginItem, SettingsItemBinding statisticsItem, SettingsItemBinding swiftLoginItem, SettingsItemBinding uiModeItem, SettingsItemBinding usernameItem, MaterialTextView copyRightsText) {
        // Keep 22 in step with the SettingsItemBinding parameters if rows are added or removed.
        super(bindingComponent, root, 22);
        this.aboutItem = aboutItem;
        this.keepAliveItem = keepAliveItem;
        this.clipboardItem = clipboardItem;
        this.crashReportItem = crashReportItem;
        this.feedbackItem = feedbackItem;
        this.lockItem = lockItem;
        this.logoutItem = logoutItem;
        this.clearCacheItem = clearCacheItem;
        this.openSourceItem = openSourceItem;
        this.clearPersonalCacheItem = clearPersonalCacheItem;
        this.swiftPersonalItem = swiftPersonalItem;
        this.privacyPolicyItem = privacyPolicyItem;
        this.button = button;
        this.card = card;
        this.rateUsItem = rateUsItem;
        this.passphraseResetItem = passphraseResetItem;
        this.screenshotItem = screenshotItem;
        this.serverAddressItem = serverAddressItem;
        this.skipPassphraseItem = skipPassphraseItem;
        this.qrTitleText = qrTitleText;
        this.qrWebLoginItem = qrWebLoginItem;
        this.statisticsItem = statisticsItem;
        this.swiftLoginItem = swiftLoginItem;
        this.uiModeItem = uiModeItem;
        this.usernameItem = usernameItem;
        this.copyRightsText = copyRightsText;
    }

    /* Setters */

    public abstract void setSwiftLoginHint(String hint);

    public abstract void setPersonalTitle(String title);

    public abstract void setUiModeTitle(String title);

    /**
     * Each value stays in its field until the next executeBindings pass, and a null value is
     * passed to the row unchanged.
     */
    public abstract void setClipboardLabel(String title);

    public abstract void setUserFullName(String hint);

    public abstract void setServerUrl(String hint);

    public abstract void setKeepAliveLabel(String title);

    public abstract void setSkipPassphraseLabel(String title);

    /**
     * Passes the fragment_settings layout id and a null final argument to q5.h_2.f, then returns
     * the result as this type.
     */
    public static SettingsBaseBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
        return q5.h_2.f(inflater, com.calvodex.pmp.R.layout.fragment_settings, parent, attachToParent, null);
    }

    /** The QR web sign-in card (id settingsQRWebLoginCard) and its smart-login title (id settingsSmartLogin). */
    public MaterialCardView getSettingsQRWebLoginCard() { return card; }

    public MaterialTextView getSettingsSmartLogin() { return qrTitleText; }
}
