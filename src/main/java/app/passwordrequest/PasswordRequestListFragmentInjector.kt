package app.passwordrequest

import app.di.AppViewModelComponent
import totp.FragmentSettingsHolder

/** The fragment component's (app.di.AppViewModelComponent) members-injector for PasswordRequestListFragment. */
interface PasswordRequestListFragmentInjector {
    fun injectPasswordRequestListFragment(fragment: PasswordRequestListFragment) {
        // The settings holder is the fragment component's binding id 6.
        fragment.prefsManager = (this as AppViewModelComponent).navigationProvider.get() as FragmentSettingsHolder
    }
}
