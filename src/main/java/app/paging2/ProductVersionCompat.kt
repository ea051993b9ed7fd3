package app.paging2

import android.content.Context
import com.calvodex.pam360.core.preferences.LoginPreferences
import com.calvodex.pam360.core.preferences.OrganizationPreferences
import com.calvodex.pam360.core.preferences.PersonalPreferences
import com.calvodex.pam360.core.preferences.ServerPreferences
import com.calvodex.pam360.core.preferences.UserRolePreferences

/** Server-build and feature gates, read from the stored preferences (AppComponent id 32). */
class ProductVersionCompat(
    val personalPreferences: PersonalPreferences,
    val organizationPreferences: OrganizationPreferences,
    val serverPreferences: ServerPreferences,
    val userRolePreferences: UserRolePreferences,
    val loginPreferences: LoginPreferences
) {
    /** BUILDNUMBER of GET_AUTHENTICATION_MODE as ServerSetupFlow stores it; 0 before a server is set. */
    fun getBuildNumber(): Int = serverPreferences.buildNumber.trim().toIntOrNull() ?: 0
    fun api() = getBuildNumber()
    fun versionCode() = getBuildNumber()
    fun getVersionCode() = getBuildNumber()
    fun getVersion() = getBuildNumber()
    fun productVersion() = getBuildNumber()
    val productVersion get() = getBuildNumber()

    /** The personal passphrase header is URL-encoded for every build the app accepts (12000 on). */
    fun isEncodingSupported() = getBuildNumber() >= 12000
    fun isVersionEncoded() = isEncodingSupported()
    fun passphraseEncoding() = isEncodingSupported()
    fun supportsPassphrase() = isEncodingSupported()
    fun isSupported() = isEncodingSupported()
    fun getVersionName() = isEncodingSupported()
    fun versionFlag() = isEncodingSupported()

    fun isPersonalEnabled() = personalPreferences.isPersonalEnabled
    val isPersonalVersion get() = isPersonalEnabled()
    val isNewVersion get() = isPersonalEnabled()

    val isSwiftLoginEnable get() = loginPreferences.isSwiftLoginEnable

    /** Smart (QR web) login: this app answers every server with the server-update alert. */
    fun supportSmartLogin(context: Context) = false
}
