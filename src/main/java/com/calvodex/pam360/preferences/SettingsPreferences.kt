/*
 * Holds app-wide settings in the "settings_preferences" file, with both keys and values encrypted.
 * Each setting is a delegated property. Its @PreferenceEntry gives the stored key and, for most
 * settings, the default, and the delegate managers do the reads and writes. appInstallStatus is
 * worked out by comparing the stored version name with the running app's version. Offline-mode
 * changes reach observableOfflineMode only through a change listener, which runs once
 * registerOnSharedPreferenceChangeListener has been called.
 */
package com.calvodex.pam360.preferences

import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.z_2
import com.calvodex.pam360.util.KeepAlivePeriod
import com.calvodex.pam360.util.SkipPassphrasePeriod
import h6.k_2
import p6.CryptoUtil
import p8.AppUtils

class SettingsPreferences(context: Context, cryptoUtil: CryptoUtil, gson: k_2) :
    BasePreference(context, SETTINGS_PREF_FILE_NAME, cryptoUtil, gson) {

    companion object {
        private const val SETTINGS_PREF_FILE_NAME = "settings_preferences"
        const val KEEP_ALIVE_TIME_KEY = "keep_alive_time"
        const val DEFAULT_UI_MODE = -1
        const val OFFLINE_MODE_KEY = "app_offline_mode"
        const val BUILD_NUMBER_MILLIS = "build_number_millis"
        const val IN_APP_RATING_MILLIS = "in_app_rating_millis"
        const val SKIP_PASSPHRASE_TIME_KEY = "skip_passphrase_time"
    }

    /**
     * Because keys are encrypted, the keys the change listener receives are ciphertext, so it
     * calls decryptKey before comparing them.
     */
    override val shouldEncryptKey: Boolean = true
    override val shouldEncryptValue: Boolean = true

    @PreferenceEntry(preferenceKey = "app_install_status")
    val appInstallStatus: AppInstallStatus
        get() = when {
            currAppVersionName.isEmpty() -> {
                AppInstallStatus.FIRST_INSTALL
            }
            currAppVersionName != AppUtils.getAppVersionName(appContext) -> {
                AppInstallStatus.UPDATED
            }
            else -> {
                AppInstallStatus.NOTHING
            }
        }

    @PreferenceEntry(preferenceKey = "app_version_name", defaultString = "")
    var currAppVersionName: String by stringPreferenceManager

    @PreferenceEntry(preferenceKey = "is_enhance_security_prompt_shown", defaultBoolean = false)
    var isEnhanceSecurityPromptShown: Boolean by booleanPreferenceManager

    @PreferenceEntry(preferenceKey = "is_screenshots_allowed", defaultBoolean = false)
    var isScreenshotsAllowed: Boolean by booleanPreferenceManager

    @PreferenceEntry(preferenceKey = "is_share_statistics", defaultBoolean = true)
    var isShareStatistics: Boolean by booleanPreferenceManager

    @PreferenceEntry(preferenceKey = "is_send_crash_report", defaultBoolean = true)
    var isSendCrashReport: Boolean by booleanPreferenceManager

    @PreferenceEntry(preferenceKey = KEEP_ALIVE_TIME_KEY)
    var keepAliveTime: KeepAlivePeriod by keepAlivePeriodPreferenceManager

    /**
     * The annotation has no default here; SkipPassphrasePeriodPreferenceManager's getDefaultValue
     * supplies NEVER.
     */
    @PreferenceEntry(preferenceKey = SKIP_PASSPHRASE_TIME_KEY)
    var skipPassphraseTime: SkipPassphrasePeriod by skipPassphrasePeriodPreferenceManager

    @PreferenceEntry(preferenceKey = "clear_clipboard_selected_position", defaultInt = 0)
    var clearClipboardSelectedPosition: Int by intPreferenceManager

    @PreferenceEntry(preferenceKey = "ui_mode_selected_position", defaultInt = DEFAULT_UI_MODE)
    var uiMode: Int by intPreferenceManager

    @PreferenceEntry(preferenceKey = OFFLINE_MODE_KEY, defaultBoolean = false)
    var offlineMode: Boolean by booleanPreferenceManager

    /**
     * Kept as a String, so callers must parse it before any numeric comparison.
     */
    @PreferenceEntry(preferenceKey = BUILD_NUMBER_MILLIS, defaultString = "1596531351000")
    var buildNumberMillis: String by stringPreferenceManager

    @PreferenceEntry(preferenceKey = IN_APP_RATING_MILLIS, defaultString = "1610994600000")
    var inAppRatingMillis: String by stringPreferenceManager

    /**
     * Fed only by the listener below, so it sees writes to offlineMode only after that listener is
     * registered.
     */
    val observableOfflineMode = z_2<Boolean>()

    /**
     * Skips keys that are no longer in the file, so removing an entry produces no update.
     */
    private val sharedPreferenceChangeListener =
        SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
            val isPrefContainsChangedKey = prefs.value.contains(key)
            // The keyset entries of the encrypted preferences are not regular settings
            if (isPrefContainsChangedKey &&
                key != "__zoho_vault_security_crypto_encrypted_prefs_key_keyset__" &&
                key != "__zoho_vault_security_crypto_encrypted_prefs_value_keyset__"
            ) {
                val mKey = decryptKey(key)
                if (mKey == OFFLINE_MODE_KEY) {
                    // Re-reads offlineMode through its delegate rather than reading the raw
                    // encrypted entry.
                    observableOfflineMode.l(offlineMode)
                }
            }
        }

    fun registerOnSharedPreferenceChangeListener() {
        // SharedPreferences keeps listeners only weakly, so the listener is held in a field to
        // keep it alive.
        prefs.value.registerOnSharedPreferenceChangeListener(sharedPreferenceChangeListener)
    }

    enum class AppInstallStatus {
        UPDATED, FIRST_INSTALL, NOTHING
    }

}
