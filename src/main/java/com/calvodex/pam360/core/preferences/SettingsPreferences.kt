package com.calvodex.pam360.core.preferences

import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.MutableLiveData
import com.calvodex.pam360.core.preferences.annotation.PreferenceEntry
import app.crypto.AeadCryptoManager
import com.google.gson.Gson
import app.paging2.getAppVersionName

/**
 * Settings store whose keys and values are both encrypted on disk, so stored key names never match
 * the plain constants below.
 */
class SettingsPreferences(context: Context, cryptoUtil: AeadCryptoManager, gson: Gson) :
    BasePreference(context, SETTINGS_PREF_FILE_NAME, cryptoUtil, gson) {

    override val shouldEncryptKey: Boolean = true

    override val shouldEncryptValue: Boolean = true

    @PreferenceEntry(preferenceKey = "app_install_status")
    val appInstallStatus: AppInstallStatus
        get() {
            // The order matters: an empty stored version name would also differ from the current
            // one, so the empty check must come first or a fresh install would report UPDATED.
            return when {
                // The empty default means no version name has been stored yet.
                currAppVersionName.isEmpty() -> {
                    AppInstallStatus.FIRST_INSTALL
                }
                // This status keeps being reported until currAppVersionName is set to the current
                // version name.
                currAppVersionName != appContext.getAppVersionName() -> {
                    AppInstallStatus.UPDATED
                }
                else -> {
                    AppInstallStatus.NOTHING
                }
            }
        }

    /**
     * Required to check whether it is appInstall or appUpdate.
     * Default value is set to empty. Do not change it.
     */
    @PreferenceEntry(preferenceKey = "app_version_name", defaultString = "")
    var currAppVersionName by stringPreferenceManager

    /**
     * Is enhanced security prompt shown
     */
    @PreferenceEntry(preferenceKey = "is_enhance_security_prompt_shown", defaultBoolean = false)
    var isEnhanceSecurityPromptShown by booleanPreferenceManager

    /**
     * Required to set whether to enable screenshots flag or not.
     * If the value is true, user can take screen shot else not.
     * Default value is set to false. Do not change it.
     */
    @PreferenceEntry(preferenceKey = "is_screenshots_allowed", defaultBoolean = false)
    var isScreenshotsAllowed by booleanPreferenceManager

    /**
     * Whether usage statistics may be shared.
     * Default value is true.
     */
    @PreferenceEntry(preferenceKey = "is_share_statistics", defaultBoolean = true)
    var isShareStatistics by booleanPreferenceManager

    /**
     * Required to send the app crash analytics data.
     * If the value is true, the analytics data will be sent
     * Default value is true. Do not change it to false.
     */
    @PreferenceEntry(preferenceKey = "is_send_crash_report", defaultBoolean = true)
    var isSendCrashReport by booleanPreferenceManager

    /**
     * Stores the value of the keep alive period set by the user
     */
    @PreferenceEntry(preferenceKey = KEEP_ALIVE_TIME_KEY)
    var keepAliveTime by keepAlivePeriodPreferenceManager

    /**
     * Stores the value of the skip passphrase period set by the user
     */
    @PreferenceEntry(preferenceKey = SKIP_PASSPHRASE_TIME_KEY)
    var skipPassphraseTime by skipPassphrasePeriodPreferenceManager

    /**
     * Stores the user chosen index of the clear clipboard time.
     * Used for persistence on start
     */
    @PreferenceEntry(preferenceKey = "clear_clipboard_selected_position", defaultInt = 0)
    var clearClipboardSelectedPosition by intPreferenceManager

    /**
     * Stores the user chosen index of the ui mode.
     * Used for persistence on start
     */
    @PreferenceEntry(preferenceKey = "ui_mode_selected_position", defaultInt = DEFAULT_UI_MODE)
    var uiMode by intPreferenceManager

    @PreferenceEntry(preferenceKey = OFFLINE_MODE_KEY, defaultBoolean = false)
    var offlineMode by booleanPreferenceManager

    /**
     * Holds no value until a change of offlineMode is posted, and only after
     * registerSettingsPreferenceChangeListener has been called.
     */
    val observableOfflineMode: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * Kept as a String; readers have to parse it as a number. The default applies until a value is
     * written.
     */
    @PreferenceEntry(preferenceKey = BUILD_NUMBER_MILLIS, defaultString = "1596531351000")
    var buildNumberMillis by stringPreferenceManager

    @PreferenceEntry(preferenceKey = IN_APP_RATING_MILLIS, defaultString = "1610994600000")
    var inAppRatingMillis by stringPreferenceManager

    /**
     * Required to make sure smart login widget did not request pin more than once.
     * Default value is set to false. Do not change it.
     */
    @PreferenceEntry(preferenceKey = SMART_LOGIN_WIDGET_PIN_REQUEST_CALLED, defaultBoolean = false)
    var smartLoginWidgetPinRequestCalled by booleanPreferenceManager

    /**
     * Required to make sure access request widget did not request pin more than once.
     * Default value is set to false. Do not change it.
     */
    @PreferenceEntry(preferenceKey = ACCESS_REQUEST_WIDGET_PIN_REQUEST_CALLED, defaultBoolean = false)
    var accessRequestWidgetPinRequestCalled by booleanPreferenceManager

    // Skips the encryption keyset entries and republishes changes of the offline mode
    private val sharedPreferenceChangeListener = SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
        if (prefs.value.contains(key) &&
            key != "__zoho_vault_security_crypto_encrypted_prefs_key_keyset__" &&
            key != "__zoho_vault_security_crypto_encrypted_prefs_value_keyset__"
        ) {
            // Keys are stored encrypted, so the raw key has to be decrypted before it can match
            // OFFLINE_MODE_KEY.
            val decryptedKey = decryptKey(key!!)
            when (decryptedKey) {
                OFFLINE_MODE_KEY -> {
                    // postValue may be called from any thread and delivers to observers on the
                    // main thread. The value is read back through the delegate so it arrives as a
                    // decrypted Boolean.
                    observableOfflineMode.postValue(offlineMode)
                }
            }
        }
    }

    // AppInstallStatus Enum for the detecting the app install status
    enum class AppInstallStatus {
        UPDATED,            // app update
        FIRST_INSTALL,      // app fresh install
        NOTHING             // default state. It means no work required
    }

    /**
     * Required before observableOfflineMode receives updates. SharedPreferences keeps listeners
     * only weakly, and the listener stays reachable because it is held in a field of this object.
     */
    fun registerSettingsPreferenceChangeListener() {
        prefs.value.registerOnSharedPreferenceChangeListener(sharedPreferenceChangeListener)
    }

    companion object {

        private const val SETTINGS_PREF_FILE_NAME = "settings_preferences"

        const val KEEP_ALIVE_TIME_KEY = "keep_alive_time"

        const val SKIP_PASSPHRASE_TIME_KEY = "skip_passphrase_time"

        const val OFFLINE_MODE_KEY = "app_offline_mode"

        const val BUILD_NUMBER_MILLIS = "build_number_millis"

        const val IN_APP_RATING_MILLIS = "in_app_rating_millis"

        const val SMART_LOGIN_WIDGET_PIN_REQUEST_CALLED = "smart_login_widget_pin_request_called"

        const val ACCESS_REQUEST_WIDGET_PIN_REQUEST_CALLED = "access_request_widget_pin_request_called"

        const val DEFAULT_UI_MODE = -1
    }
}
