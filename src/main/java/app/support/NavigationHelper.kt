package app.support

import app.splash.ActivityExitHelper
import app.splash.SplashFragment
import com.calvodex.pmp.R

typealias NavigationHelper = ActivityExitHelper

/** After the passphrase step: the splash screen, which leads on to login. */
fun NavigationHelper.navigate() {
    fragment.parentFragmentManager.beginTransaction()
        .replace(R.id.fragmentContainer, SplashFragment()).commit()
}
