/*
 * Builds the account detail bottom sheet's view models on top of the saved-state factory, picking
 * the model by an integer kind that is fixed by which public constructor was used. Kind 1 builds
 * an AccountDetailsViewModel from services taken from the app component, plus the
 * SavedStateHandle. Any other kind hands the handle to the fragment's accounts factory. The
 * extension properties at the end only rename the injected component accessors.
 */
package ui.accountdetails

import android.os.Bundle
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner
import dagger.internal.Preconditions
import app.di.AppViewModelSwitchingProvider
import app.di.SessionHolder
import app.network2.RemoteSessionApi
import androidx.fragment.app.FragmentActivity

class AccountViewModelFactory private constructor(private val kind: Int, private val fragment: AccountDetailBottomSheet,
                                                  savedStateRegistryOwner: SavedStateRegistryOwner, defaultArgs: Bundle?) :
    AbstractSavedStateViewModelFactory(savedStateRegistryOwner, defaultArgs) {
    /**
     * The bottom sheet itself is the saved-state owner here, and the kind is 1.
     */
    constructor(owner: AccountDetailBottomSheet, defaultArgs: Bundle?, fragment: AccountDetailBottomSheet) : this(
        1, fragment, owner, defaultArgs)

    /**
     * The activity is the saved-state owner and the kind is 0; a null activity throws at the !!
     * before the factory exists.
     */
    constructor(defaultArgs: Bundle?, activity: FragmentActivity?, fragment: AccountDetailBottomSheet) : this(
        0, fragment, activity!!, defaultArgs)

    @Suppress("UNCHECKED_CAST")
    public override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T = when (kind) {
        1 -> with(fragment.accountDetailsViewModelFactory.componentHolder) {
            // Each service is read from the component at creation time, and checkNotNull throws if
            // createService returns null.
            AccountDetailsViewModel(appComponent.contextHolder.context, appComponent.getAccountService(),
                appComponent.appDatabaseProvider.get(), appComponent.createOfflineModeController(), appComponent.gsonUtilProvider.get(),
                appComponent.loginPreferencesProvider.get(), appComponent.serviceHelperProvider.get().createService(
                    RemoteSessionApi::class.java).also { Preconditions.checkNotNull(it) }, handle)
        }
        else -> fragment.accountsViewModelFactory.createRepositoryViewModel(handle)
    } as T
}

// The injected holders' component under the names this factory reads.
private val SessionHolder.componentHolder get() = component
private val AppViewModelSwitchingProvider.appComponent get() = singletonComponent
