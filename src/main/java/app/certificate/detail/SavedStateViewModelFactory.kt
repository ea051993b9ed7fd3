/*
 * Builds saved-state-aware view models for several screens from one
 * AbstractSavedStateViewModelFactory, picking the screen by an integer kind. Dependencies are
 * pulled from the source fragment's components. The general constructor scopes saved state to the
 * given fragment owner. The two narrower constructors fix kind to 1 or 2 and scope it to an
 * activity instead. create casts source to the fragment type its kind expects and casts the result
 * to T unchecked, so source, kind and the requested class must all agree.
 */
package app.certificate.detail

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import dagger.internal.Preconditions
import app.network2.PasswordGeneratorService
import app.accounts2.AccountsFragment
import ui.accountdetails.ResourceDetailBottomSheet
import personal.ui.PersonalAccountsFragment
import personal.ui.PersonalCategoryViewModel
import app.personal.accounts.PersonalAccountViewModel
import app.personal.accounts.PersonalAccountsAddFragment

class SavedStateViewModelFactory : AbstractSavedStateViewModelFactory {
    // Selects which screen's view model this factory creates
    private val kind: Int
    /**
     * Fragment whose dependency components feed create; its runtime type must match the branch
     * chosen by kind.
     */
    private val source: Fragment

    /**
     * defaultArgs supply the default values seen in the SavedStateHandle passed to create, and
     * owner decides whose saved state registry holds it.
     */
    constructor(owner: Fragment, defaultArgs: Bundle?, source: Fragment, kind: Int) : super(owner, defaultArgs) {
        this.kind = kind
        this.source = source
    }

    /**
     * Registers the saved state with the activity rather than a fragment, so the handle follows
     * the activity while source still supplies the dependencies.
     */
    constructor(defaultArgs: Bundle?, activity: FragmentActivity, source: AccountsFragment) : super(activity, defaultArgs) {
        this.kind = 1
        this.source = source
    }

    constructor(defaultArgs: Bundle?, activity: FragmentActivity, source: ResourceDetailBottomSheet) : super(activity, defaultArgs) {
        this.kind = 2
        this.source = source
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T {
        when (kind) {
            0 -> {
                // Kind 0 assembles the certificate detail model here from the application context
                // and singleton-scoped services.
                val component = (source as CertificateDetailFragment).certificateDetail.component
                return CertificateDetailViewModel(
                    component.fragmentComponent.activity.applicationContext,
                    component.singletonComponent.getCertificateService(),
                    component.singletonComponent.createOfflineModeController(),
                    component.singletonComponent.gsonUtil.get(),
                    handle
                ) as T
            }
            // Kinds 1 and 2 both hand the handle to the source's own RepositoryViewModelFactory
            // instead of building the view model here.
            1 -> return (source as AccountsFragment).repository.createRepositoryViewModel(handle) as T
            2 -> return (source as ResourceDetailBottomSheet).viewModelFactory.createRepositoryViewModel(handle) as T
            3 -> {
                // Kind 3 takes its components from the fragment's personal accounts factory and
                // mixes singleton services with one fragment-module provider.
                val component = (source as PersonalAccountsFragment).personalAccountsViewModelFactory.component
                val singletonComponent = component.singletonComponent
                return PersonalCategoryViewModel(
                    singletonComponent.contextHolder.context,
                    singletonComponent.getGroupService(),
                    singletonComponent.personalPreferences.get(),
                    component.fragmentModule.settingsProvider.get() as app.di.AccountViewModelFactory,
                    singletonComponent.appDatabase.get(),
                    singletonComponent.inMemoryDatabase.get(),
                    singletonComponent.createOfflineModeController(),
                    singletonComponent.productVersionCompat.get(),
                    singletonComponent.gsonUtil.get(),
                    handle
                ) as T
            }
            else -> {
                // Kind 4 and every unlisted kind land here, all expecting a
                // PersonalAccountsAddFragment source.
                val component = (source as PersonalAccountsAddFragment).viewModelFactory.component
                val singletonComponent = component.singletonComponent
                return PersonalAccountViewModel(
                    singletonComponent.getGroupService(),
                    singletonComponent.personalPreferences.get(),
                    Preconditions.checkNotNullFromProvides(
                        singletonComponent.serviceHelper.get().createService(PasswordGeneratorService::class.java)
                    ),
                    singletonComponent.gsonUtil.get(),
                    singletonComponent.productVersionCompat.get(),
                    handle
                ) as T
            }
        }
    }
}
