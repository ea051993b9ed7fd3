/*
 * Collects shared top-level helpers: toasts, clipboard clearing, string checks, dp conversion, and
 * mappings from model enums to AppCompat night modes, secondary auth modes and string resource
 * ids. Localized text goes through getLocalizedResources, which builds a Resources for a server
 * language and keeps it in the shared resourcesCache map. parsePasswordStatus reads its status
 * texts from those resources to classify a raw server string. getAvailableSwiftLogins loads
 * defaultInstance first and then offers only the quick-login choices whose auth modes it reports.
 */
@file:JvmName("AppUtilsKt")

package app.paging2

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.util.TypedValue
import android.widget.EditText
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.MutableLiveData
import com.calvodex.pam360.core.model.PasswordStatus.Companion as ContextHolder
import com.calvodex.pam360.core.model.SwiftLogin.Companion as LoginFragment
import com.calvodex.pam360.core.model.UIMode.Companion as UIModeCompanion
import app.model.enums.SecondaryAuthMode
import app.support.defaultInstance
import com.calvodex.pam360.core.model.ClipboardTimeout
import com.calvodex.pam360.core.model.KeepAlivePeriod
import com.calvodex.pam360.core.model.PasswordRequestStatus
import com.calvodex.pam360.core.model.PasswordStatus
import com.calvodex.pam360.core.model.ResourceFilter
import com.calvodex.pam360.core.model.SecondFactor
import com.calvodex.pam360.core.model.SkipPassphrasePeriod
import com.calvodex.pam360.core.model.SwiftLogin
import com.calvodex.pam360.core.model.UIMode
import com.calvodex.pam360.core.model.response.StatusInfo
import com.calvodex.pmp.R
import java.net.URLEncoder
import java.util.Locale
import java.util.regex.Pattern
import kotlin.math.round
import kotlin.text.Charsets

fun Context.showLongToast(message: String) = Toast.makeText(this, message, Toast.LENGTH_LONG).show()

/**
 * The pattern is compiled on every call, and matches() needs the whole string to match, so
 * "abc".matchesRegex("b") is false.
 */
fun String.matchesRegex(regex: String) : Boolean {
    val p = Pattern.compile(regex)
    val m = p.matcher(this)
    return m.matches()
}

/**
 * Returns this value as a percentage of [totalValue], rounded to the nearest integer.
 *
 * @param totalValue Value taken as 100%.
 * @return Percentage of this value out of totalValue as Int
 */
fun Long.percentOf(totalValue: Int): Int {
    if(this.equals(0))
        return 0
    // Divides as floats and rounds to the nearest integer, so 1L of 3 gives 33.33 and then 33. A
    // totalValue of 0 gives a float infinity, which toInt clamps to Int.MAX_VALUE for a positive
    // value.
    return round((this.toFloat()/totalValue.toFloat()) * 100f).toInt()
}

/**
 * Looks up the string in this context's current locale before showing it as a short toast.
 */
fun Context.showShortToastFromRes(resId: Int) = showShortToast(getString(resId))

fun Context.showShortToast(message: String) = Toast.makeText(this, message, Toast.LENGTH_SHORT).show()

fun EditText.clearText() = setText("")

/**
 * Only applies to MutableLiveData<Any?>. LiveData.setValue must run on the main thread.
 */
fun MutableLiveData<Any?>.clearLiveDataValue() = setValue(null)

/**
 * getSystemService may return null, so both calls are skipped when no clipboard service exists.
 */
fun clearClipboard(context: Context) {
    (context.getSystemService(ClipboardManager::class.java)).let { clipboard ->
        clipboard?.clearPrimaryClip()
        // After clearing, puts a one-space plain-text clip in place, so a later paste gives a
        // space and not the earlier content.
        clipboard?.setPrimaryClip(ClipData.newPlainText(" ", " "))
    }
}

/**
 * Maps each Locale to its Resources and is filled only by getLocalizedResources. It is a plain
 * HashMap with no locking, and the code here never removes an entry.
 */
val resourcesCache = hashMapOf<Locale, Resources>()

/**
 * Returns a new list each call, in the order LIGHT, NIGHT, SYSTEM. BATTERY is left out, although
 * the other UIMode mappings handle it.
 */
fun  UIModeCompanion.getUiModes() = ArrayList<UIMode>().apply {
    add(UIMode.LIGHT)
    add(UIMode.NIGHT)
    add(UIMode.SYSTEM)
}

fun String.decodeUnicodeEscapes(): String {
    val regex = Regex("\\\\u([0-9A-Fa-f]{4})")
    return regex.replace(this) { matchResult ->
        val hex = matchResult.groupValues[1]
        val unicodeChar = hex.toInt(16).toChar() // Convert hex to a character
        unicodeChar.toString()
    }
}

/**
 * When isEncodingSupported is false, the value is returned untouched.
 */
fun encodeUrlComponent(valueToEncode: String, isEncodingSupported: Boolean): String {
    return if (isEncodingSupported) {
        // The Charset overload of URLEncoder.encode exists only from API 33; older devices use the
        // one-argument form. Both do form encoding, so "a b&c" becomes "a+b%26c".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) URLEncoder.encode(valueToEncode, Charsets.UTF_8) else URLEncoder.encode(valueToEncode)
    } else {
        valueToEncode
    }
}

/**
 * The result is not rounded: 16 dp at a density of 2.75 gives 44.0 px.
 */
fun Context.dpToPx(dp: Int): Float {
    val density = resources.displayMetrics.density
    return dp * density
}

/**
 * The when is exhaustive over UIMode, so adding a constant breaks compilation until it is mapped
 * here.
 */
fun UIMode.toAppCompatNightMode() = when (this) {
    UIMode.NIGHT -> AppCompatDelegate.MODE_NIGHT_YES
    UIMode.LIGHT -> AppCompatDelegate.MODE_NIGHT_NO
    UIMode.SYSTEM -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
    UIMode.BATTERY -> AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY
}

/**
 * getPackageInfo throws NameNotFoundException for an unknown package name. A null versionName
 * becomes an empty string.
 */
fun Context.getAppVersionName(): String {
    return packageManager.getPackageInfo(packageName, 0).versionName ?: ""
}

/**
 * toSwiftLogin gives the reverse mapping, where any mode not listed there falls back to NOTHING.
 */
fun SwiftLogin.toSecondaryAuthMode() = when (this) {
    SwiftLogin.PIN -> SecondaryAuthMode.PIN_CODE
    SwiftLogin.BIOMETRICS -> SecondaryAuthMode.BIOMETRICS
    SwiftLogin.CONFIRM_CREDENTIALS -> SecondaryAuthMode.CONFIRM_CREDENTIALS
    SwiftLogin.FINGER_PRINT -> SecondaryAuthMode.FINGERPRINT
    SwiftLogin.NOTHING -> SecondaryAuthMode.NO_SECONDARY_AUTH_MODE_SELECTED
}

/**
 * The JvmName keeps this static method from clashing on the JVM with getColorCompat(Context, Int)
 * below, since both take (Context, int) in AppUtilsKt.
 */
@JvmName("getColorCompatOf")
fun Context.getColorCompat(colorId: Int): Int = getColorCompat(this, colorId)

fun getColorCompat(context: Context, colorId: Int): Int {
    // With a null theme, theme-dependent color attributes are not resolved.
    return context.resources.getColor(colorId, null)
}

fun Context.getColorPrimaryContainer(): Int {
    val typedValue = TypedValue()
    val theme = theme
    // resolveRefs = true follows attribute references, so data holds the final color. If the theme
    // lacks the attribute, data keeps its default of 0, because the Boolean result is ignored.
    theme.resolveAttribute(R.attr.colorPrimaryContainer, typedValue, true)
    return typedValue.data
}

@StringRes
fun ResourceFilter.getFilterTitleRes() = when (this) {
    ResourceFilter.ALLMYPASSWORD -> R.string.resource_filter_bottom_sheet_fragment_allmypassword_title
    ResourceFilter.FAVOURITEPASSWORD -> R.string.resource_filter_bottom_sheet_fragment_favouritepassword_title
    ResourceFilter.RECENTLYACCESSEDPASSWORD -> R.string.resource_filter_bottom_sheet_fragment_recentlyaccessedpassword_title
    ResourceFilter.WINDOWSRDPPASSWORD -> R.string.resource_filter_bottom_sheet_fragment_windowsrdppassword_title
    ResourceFilter.LINUXSSHPASSWORD -> R.string.resource_filter_bottom_sheet_fragment_linuxsshpassword_title
}

@StringRes
fun SecondFactor.getSecondFactorNameRes() = when (this) {
    SecondFactor.EMAILPASSWORD_AUTH -> R.string.second_factor_email_auth_display_name
    SecondFactor.DUO_AUTH -> R.string.second_factor_duo_auth_display_name
    SecondFactor.GOOGLE_AUTH -> R.string.second_factor_google_auth_display_name
    SecondFactor.MICROSOFT_AUTH -> R.string.second_factor_microsoft_auth_display_name
    SecondFactor.OKTAVERIFY_AUTH -> R.string.second_factor_okta_verify_auth_display_name
    SecondFactor.ONE_AUTH -> R.string.second_factor_one_auth_display_name
    SecondFactor.PHONE_AUTH -> R.string.second_factor_phone_auth_display_name
    SecondFactor.RSA_AUTH -> R.string.second_factor_rsa_auth_display_name
    SecondFactor.SMSPASSWORD_AUTH -> R.string.second_factor_sms_auth_display_name
    // VASCO_AUTH is shown with the radius display-name string.
    SecondFactor.VASCO_AUTH -> R.string.second_factor_radius_auth_display_name
    SecondFactor.YUBIKEY_AUTH -> R.string.second_factor_yubikey_auth_display_name
    SecondFactor.ORACLE_AUTH -> R.string.second_factor_oracle_auth_display_name
}

@StringRes
fun ClipboardTimeout.getClipboardTimeoutRes() = when (this) {
    ClipboardTimeout.SECS_30 -> R.string.clipboard_timeout_30_secs
    ClipboardTimeout.SECS_60 -> R.string.clipboard_timeout_60_secs
    ClipboardTimeout.SECS_90 -> R.string.clipboard_timeout_90_secs
    ClipboardTimeout.SECS_120 -> R.string.clipboard_timeout_120_secs
    ClipboardTimeout.NEVER -> R.string.clipboard_timeout_never
}

@StringRes
fun KeepAlivePeriod.getKeepAliveLabelRes() = when (this) {
    KeepAlivePeriod.ONE_HOUR -> R.string.keep_alive_one_hour
    KeepAlivePeriod.TWO_HOUR -> R.string.keep_alive_two_hour
    KeepAlivePeriod.FOUR_HOUR -> R.string.keep_alive_four_hours
    KeepAlivePeriod.EIGHT_HOUR -> R.string.keep_alive_eight_hours
    KeepAlivePeriod.NEVER -> R.string.keep_alive_never
}

@StringRes
fun SkipPassphrasePeriod.getSkipPassphraseLabelRes() = when (this) {
    SkipPassphrasePeriod.SECONDS_30 -> R.string.skip_passphrase_timeout_30_secs
    SkipPassphrasePeriod.SECONDS_60 -> R.string.skip_passphrase_timeout_60_secs
    SkipPassphrasePeriod.SECONDS_90 -> R.string.skip_passphrase_timeout_90_secs
    SkipPassphrasePeriod.SECONDS_120 -> R.string.skip_passphrase_timeout_120_secs
    SkipPassphrasePeriod.NEVER -> R.string.skip_passphrase_never
}

@StringRes
fun SwiftLogin.getSwiftLoginLabelRes() = when (this) {
    SwiftLogin.NOTHING -> R.string.swift_login_none
    SwiftLogin.FINGER_PRINT -> R.string.swift_login_finger_print
    SwiftLogin.PIN -> R.string.swift_login_pin
    SwiftLogin.BIOMETRICS -> R.string.swift_login_biometrics
    SwiftLogin.CONFIRM_CREDENTIALS -> R.string.swift_login_device_screen_lock
}

@StringRes
fun UIMode.getUiModeLabelRes() = when (this) {
    UIMode.NIGHT -> R.string.ui_mode_night
    UIMode.LIGHT -> R.string.ui_mode_light
    UIMode.SYSTEM -> R.string.ui_mode_system
    UIMode.BATTERY -> R.string.ui_mode_battery
}

fun String.containsNonAscii(): Boolean {
    // Checks one Char at a time for any code unit above 0x7F. An empty string returns false, and a
    // supplementary character matches through its surrogates.
    val regex = "[^\\x00-\\x7F]".toRegex()
    val offendingCharacter = this.firstOrNull { regex.matches(it.toString()) }
    return offendingCharacter != null
}

/**
 * Retrieves a Resources object with the specified locale configuration.
 *
 * @param serverLanguage The language tag of the desired locale as sent by the server.
 * @return A Resources object configured for the specified locale.
 */
fun Context.getLocalizedResources(serverLanguage: String): Resources {
   // "zh_tw" and "pt" are pinned to fixed locales; "pt" means Brazilian Portuguese. Every other
   // value is parsed as a BCP 47 language tag.
   val locale = when (serverLanguage) {
        "zh_tw" ->  Locale.TRADITIONAL_CHINESE
        "pt" -> Locale("pt","BR")
        else -> Locale.forLanguageTag(serverLanguage)
    }
    if (resourcesCache.containsKey(locale))
        // The !! holds because containsKey has just confirmed the key.
        return resourcesCache[locale]!!
    // Builds from applicationContext rather than the caller, so the cached Resources comes from
    // the application context. It is stored before it is returned.
    return applicationContext.createLocalizedResources(locale).apply {
        resourcesCache[locale] = this
    }
}

/**
 * Creates a Resources object with the specified locale configuration using this context.
 *
 * @param desiredLocale The desired locale for the resources.
 * @return A Resources object configured for the specified locale.
 */
fun Context.createLocalizedResources(
    desiredLocale: Locale
): Resources {
    // Copies the current configuration so only the locale differs. createConfigurationContext
    // returns a new context and leaves this context's resources unchanged.
    val configuration = Configuration(resources.configuration)
    configuration.setLocale(desiredLocale)
    return createConfigurationContext(configuration).resources
}

fun ContextHolder.parsePasswordStatus(context: Context, rawString: String, serverLanguage: String) : PasswordStatus {
    // Each status text is read in the server's language and tested with a substring contains. The
    // first match wins, so reordering the checks changes the result when one localized text
    // contains another.
    val resources = context.getLocalizedResources(serverLanguage)
    // This pattern is only the last fallback, and it must match the whole raw string to give
    // CHECK_IN.
    val pattern =
        Pattern.compile(resources.getString(R.string.password_status_file_check_in))

    val passwordStatusRequest = resources.getString(R.string.password_status_request)
    if (rawString.contains(passwordStatusRequest)) {
        return PasswordStatus.REQUEST
    } else {
        val passwordStatusInUse = resources.getString(R.string.password_status_in_use)
        if (rawString.contains(passwordStatusInUse)) {
            return PasswordStatus.IN_USE
        } else {
            val passwordStatusWaiting = resources.getString(R.string.password_status_waiting)
            if (rawString.contains(passwordStatusWaiting)) {
                return PasswordStatus.WAITING
            } else {
                val passwordStatusCheckIn = resources.getString(R.string.password_status_check_in)
                if (rawString.contains(passwordStatusCheckIn)) {
                    return PasswordStatus.CHECK_IN
                } else {
                    val passwordStatusCheckout = resources.getString(R.string.password_status_check_out)
                    if (rawString.contains(passwordStatusCheckout)) {
                        return PasswordStatus.CHECK_OUT
                    } else {
                        val passwordStatusCheckInWithNotAllowed = resources.getString(R.string.password_status_check_in_with_not_allowed)
                        if (rawString.contains(passwordStatusCheckInWithNotAllowed)) {
                            return PasswordStatus.CHECK_IN_WITH_ACCESS_NOT_ALLOWED
                        } else {
                            val passwordStatusNotAllowed = resources.getString(R.string.password_status_not_allowed)
                            if (rawString.contains(passwordStatusNotAllowed)) {
                                return PasswordStatus.ACCESS_NOT_ALLOWED
                            } else if (pattern.matcher(rawString).matches()) {
                                return PasswordStatus.CHECK_IN
                            }
                        }
                    }
                }
            }
        }
    }
    // Reached when no text or pattern matched.
    return PasswordStatus.NONE
}

fun LoginFragment.getAvailableSwiftLogins(): ArrayList<SwiftLogin> {
    // load() runs before availableAuthModes is read, so the list reflects the loaded state.
    val instance = defaultInstance.apply { load() }
    val secondaryAuthModes = ArrayList<SecondaryAuthMode>(instance.availableAuthModes)
    val data = ArrayList<SwiftLogin>()
    // NOTHING is always first, followed in order by BIOMETRICS, PIN and CONFIRM_CREDENTIALS when
    // available. FINGER_PRINT is never offered here.
    data.add(SwiftLogin.NOTHING)
    if (secondaryAuthModes.contains(SecondaryAuthMode.BIOMETRICS)) {
        data.add(SwiftLogin.BIOMETRICS)
    }
    if (secondaryAuthModes.contains(SecondaryAuthMode.PIN_CODE)) {
        data.add(SwiftLogin.PIN)
    }
    if (secondaryAuthModes.contains(SecondaryAuthMode.CONFIRM_CREDENTIALS)) {
        data.add(SwiftLogin.CONFIRM_CREDENTIALS)
    }

    return data
}

fun SecondaryAuthMode.toSwiftLogin() = when (this) {
    SecondaryAuthMode.PIN_CODE -> SwiftLogin.PIN
    SecondaryAuthMode.FINGERPRINT -> SwiftLogin.FINGER_PRINT
    SecondaryAuthMode.BIOMETRICS -> SwiftLogin.BIOMETRICS
    SecondaryAuthMode.CONFIRM_CREDENTIALS -> SwiftLogin.CONFIRM_CREDENTIALS
    else -> SwiftLogin.NOTHING
}

/**
 * True only for APPROVED or CHECKED_OUT; every other status counts as not approved.
 */
fun StatusInfo.isRequestApproved() = status == PasswordRequestStatus.APPROVED || status == PasswordRequestStatus.CHECKED_OUT
