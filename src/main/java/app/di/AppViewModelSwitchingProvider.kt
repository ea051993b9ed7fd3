/*
 * Maps an integer switch id to one dependency and builds a fresh object from the three components
 * held as fields. Cases 4, 6 and 10 read preference objects from the singleton component and cast
 * them to concrete preference types. Cases 4, 5, 6, 10, 14 and 15 take the fragment from the
 * fragment module. The remaining cases pass this provider itself, so those objects can reach the
 * same components through its public fields.
 */
package app.di

import app.activity.ActivityResultHelper
import app.appupdate.BaseFragment
import app.splash.ActivityExitHelper
import com.calvodex.pam360.core.preferences.PassphrasePreferences
import com.calvodex.pam360.core.preferences.PersonalPreferences
import com.calvodex.pam360.core.preferences.SettingsPreferences
import app.feedback.ResourceGroupsHelper
import dagger.internal.Provider
import fingerprint.SwiftLoginAuthenticator
import injection.provider.ScopedProvider
import totp.FragmentSettingsHolder

/** Creates the dependency selected by [switchId]. */
class AppViewModelSwitchingProvider(
  @JvmField val singletonComponent: AppComponent,
  @JvmField val fragmentComponent: MainComponent,
  @JvmField val fragmentModule: AppViewModelComponent,
  @JvmField val switchId: Int
) : ScopedProvider<Any>, Provider<Any> {
  /**
   * Nothing is cached here, so two get() calls return two distinct instances; any id outside 0 to
   * 15 throws AssertionError carrying the id.
   */
  override fun get(): Any =
      when (switchId) {
        0 -> {
          RepositoryHolder(this)
        }
        1 -> {
          RepositoryViewModelFactory(this)
        }
        2 -> {
          ProfileHolder(this)
        }
        3 -> {
          SessionHolder(this)
        }
        4 -> {
          // Each preference provider's get() result is cast, so a provider bound to another type
          // fails here with ClassCastException.
          SwiftLoginAuthenticator(fragmentModule.fragment,
              singletonComponent.personalPreferences.get() as PersonalPreferences,
              singletonComponent.passphrasePreferences.get() as PassphrasePreferences,
              )
        }
        5 -> {
          // The module's fragment must be a BaseFragment, or the cast throws ClassCastException
          // when this id is requested.
          ActivityExitHelper(fragmentModule.fragment as BaseFragment)
        }
        6 -> {
          FragmentSettingsHolder(fragmentModule.fragment,
              singletonComponent.settingsPreferences.get() as SettingsPreferences)
        }
        7 -> {
          NavigationHolder(this)
        }
        8 -> {
          AccountViewModelFactory(this, 0)
        }
        9 -> {
          SettingsHolder(this)
        }
        10 -> {
          FragmentSettingsHolder(fragmentModule.fragment,
              singletonComponent.settingsPreferences.get() as SettingsPreferences)
        }
        11 -> {
          UserRoleViewModelFactory(this)
        }
        12 -> {
          LoginViewModelFactory(this, 0)
        }
        13 -> {
          SessionViewModelFactory(this)
        }
        14 -> {
          ResourceGroupsHelper(fragmentModule.fragment)
        }
        15 -> {
          ActivityResultHelper(fragmentModule.fragment)
        }
        else -> throw AssertionError(switchId)
      }
}
