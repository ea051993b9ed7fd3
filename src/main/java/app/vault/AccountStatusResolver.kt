/*
 * Pairs a raw password-status string with its parsed PasswordStatus. Parsing uses the language
 * from the login preferences.
 */
package app.vault

import android.content.Context
import app.login.prefs.LoginPreferencesHolder
import app.paging2.parsePasswordStatus
import com.calvodex.pam360.core.model.PasswordStatus
import com.calvodex.pam360.core.model.response.AccountPasswordStatus

class AccountStatusResolver(
    private val context: Context,
    private val dbUtil: LoginPreferencesHolder
) {
    fun resolve(passwordStatus: String): AccountPasswordStatus {
        // The language is read on every call, so a changed preference applies from the next
        // resolve.
        val pwdStatus = PasswordStatus.parsePasswordStatus(
            context,
            passwordStatus,
            dbUtil.loginPreferences.userLanguage
        )
        return AccountPasswordStatus(passwordStatus, pwdStatus)
    }
}
