/*
 * An activity base that injects its preferences and Gson provider, copies the user's language into
 * the provider, and blocks screenshots when the settings forbid them.
 */
package app.ui2

import android.os.Bundle
import android.view.WindowManager

import com.calvodex.pam360.core.network.util.GsonProvider
import com.calvodex.pam360.core.preferences.LoginPreferences
import com.calvodex.pam360.core.preferences.SettingsPreferences

import androidx.appcompat.app.AppCompatActivity
import app.compat.HiltInjector

import javax.inject.Inject

abstract class SecureActivity : AppCompatActivity() {

    @Inject
    lateinit var settingsPreferences: SettingsPreferences

    @Inject
    lateinit var gsonUtil: GsonProvider

    @Inject
    lateinit var loginPreferences: LoginPreferences

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so the fields are set for anything super.onCreate
        // triggers and for the reads below.
        HiltInjector.inject(this)
        super.onCreate(savedInstanceState)
        gsonUtil.userLanguage = loginPreferences.userLanguage
        if (!settingsPreferences.isScreenshotsAllowed) {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE
            )
        }
    }
}
