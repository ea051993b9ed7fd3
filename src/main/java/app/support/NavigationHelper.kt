package app.support

import app.splash.ActivityExitHelper
import app.splash.SplashFragment
import com.calvodex.pmp.R

typealias NavigationHelper = ActivityExitHelper

/** After the passphrase step: offline (the passphrase checked on the phone) the main screen, else the splash screen, which leads on to login. */
fun NavigationHelper.navigate() {
    if ((fragment as? app.login2.PassphraseFragment)?.settingsPreference?.offlineMode == true) return finishAndNavigate(false)
    fragment.parentFragmentManager.beginTransaction()
        .replace(R.id.fragmentContainer, SplashFragment()).commit()
}
