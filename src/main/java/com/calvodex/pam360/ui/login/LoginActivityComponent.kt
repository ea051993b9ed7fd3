package com.calvodex.pam360.ui.login

/** The activity component's members-injector entry for LoginActivity. */
interface LoginActivityComponent {
    fun injectLoginActivity(activity: LoginActivity)
}
