package app.login

/**
 * What the login screens ask of their host activity.
 */
interface LoginNavigator {

    fun startLogin()

    fun launchHomeScreen()

    fun onOfflineMode()

    fun onLogout()

    fun onLoginSettings()

    fun onLoginInfo()

    fun onLoginTermsAndCondition()

    fun onLoginPrivacySettingsViewPage()

    companion object {
        /** Goes back to the login screen; the mask says the defaulted arguments and is not read. */
        fun navigate(navigator: LoginNavigator, mask: Int) = navigator.startLogin()
    }
}
