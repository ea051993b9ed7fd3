package app.di

import accounts.AccountRepository
import activity.ActivityBinding
import activityholder.ActivityHolder
import app.network2.CertificateDownloadApi
import apphost.AppHolder
import auth.AuthRepository
import app.ui.personal.PersonalCategoriesViewModel
import certificates.CertificateViewModel
import com.calvodex.pam360.core.database.AppDatabase
import com.calvodex.pam360.core.database.AppInMemoryDatabase
import com.calvodex.pam360.core.network.util.GsonProvider
import com.calvodex.pam360.core.preferences.GeneralSettingsPreference
import com.calvodex.pam360.core.preferences.LoginPreferences
import com.calvodex.pam360.core.preferences.OrganizationPreferences
import com.calvodex.pam360.core.preferences.PassphrasePreferences
import com.calvodex.pam360.core.preferences.PersonalPreferences
import com.calvodex.pam360.core.preferences.ServerPreferences
import com.calvodex.pam360.core.preferences.SettingsPreferences
import com.calvodex.pam360.core.preferences.UserRolePreferences
import com.calvodex.pam360.core.preferences.util.GeneralSettingsUtil
import components.ProviderModule
import app.csr.CsrViewModel
import app.data.Preconditions
import details.DetailRepository
import app.support2.LogoutViewModel
import logs.LogStorage
import app.network.ApiServiceFactory
import organizations.AccountOrganizationViewModel
import paging.PagingSupport
import app.login3.LoginViewModel
import app.passwordrequest.PasswordRequestViewModel
import personal.PersonalRepository
import personalcategories.PersonalCategoryRepository
import injection.provider.ScopedProvider
import requests.RequestRepository
import resources.ResourceRepository
import search.ResourceSearchViewModel
import securestore.SecureStorage
import sessions.SessionRepository
import app.server.ServerSupport
import ui2.LocalDataSource
import app.launch.WhatsNewHelper

/**
 * Builds the object with number [index]; [kind] 0 takes it from the activity scope, any other
 * kind from the view model scope.
 */
class SwitchingProvider<T : Any>(
    val component: AppComponent,
    val moduleHolder: ProviderModule,
    val index: Int,
    val kind: Int
) : ScopedProvider<T> {
    /**
     * Each construction branch builds a fresh object on every call.
     */
    @Suppress("UNCHECKED_CAST")
    override fun get(): T {
        return when (kind) {
            0 -> {
                // With kind 0, moduleHolder must be an ActivityImpl, or the cast throws.
                val activityImpl = moduleHolder as ActivityImpl
                val activity = activityImpl.activity
                when (index) {
                    0 -> ActivityHolder(activity)
                    1 -> ActivityBinding(activity)
                    2 -> {
                        val helper = activityImpl.whatsNewHelper.get() as WhatsNewHelper
                        // Fails fast if the provider hands back null, before the helper is
                        // returned as T.
                        Preconditions.checkNotNull(helper)
                        helper
                    }
                    3 -> WhatsNewHelper(activity, component.settingsPreferences.get() as SettingsPreferences)
                    else -> throw AssertionError(index)
                } as T
            }
            else -> {
                // Every kind other than 0 requires a ModuleHolder.
                val holder = moduleHolder as ModuleHolder
                val b = component
                when (index) {
                    0 -> PersonalRepository(b.contextModule.context, b.authApi(), b.loginPreferences.get() as LoginPreferences, b.dispatchers())
                    1 -> AccountRepository(b.authApi(), b.gsonProvider.get() as GsonProvider, b.dispatchers())
                    2 -> SessionRepository(b.contextModule.context, b.authApi(), b.dispatchers())
                    3 -> ResourceRepository(b.contextModule.context, b.resourceApi(), holder.entryFactory.get() as EntryFactory, b.dispatchers())
                    // The factory receives this provider itself, not a built object.
                    4 -> EntryFactory(this, 1)
                    5 -> SecureStorage(b.contextModule.context, b.cryptoUtil())
                    6 -> {
                        val context = b.contextModule.context
                        val savedStateHandle = holder.savedStateHandle
                        val serviceHelper = b.serviceHelper.get() as ApiServiceFactory
                        // The API is created through the service factory on each call and checked
                        // for null before the view model is given it.
                        val api = serviceHelper.create(CertificateDownloadApi::class.java)
                        Preconditions.checkNotNull(api)
                        CertificateViewModel(context, savedStateHandle, api, b.logStorage.get() as LogStorage, b.dispatchers(), b.serverPreferences.get() as ServerPreferences, b.gsonProvider.get() as GsonProvider, b.appHolder.get() as AppHolder)
                    }
                    7 -> LoginViewModel(b.contextModule.context, b.componentScope, b.loginPreferences.get() as LoginPreferences, b.userRolePreferences.get() as UserRolePreferences, b.serverPreferences.get() as ServerPreferences, b.organizationPreferences.get() as OrganizationPreferences, b.personalPreferences.get() as PersonalPreferences, b.appDatabase.get() as AppDatabase, b.appInMemoryDatabase.get() as AppInMemoryDatabase, b.cryptoUtil(), b.pagingSupport.get() as PagingSupport, b.gsonProvider.get() as GsonProvider, b.generalSettingsUtil.get() as GeneralSettingsUtil, b.serverSupport.get() as ServerSupport)
                    8 -> LocalDataSource(b.dispatchers(), b.appDatabase.get() as AppDatabase)
                    9 -> PersonalCategoriesViewModel(b.appDatabase.get() as AppDatabase, b.generalSettingsUtil.get() as GeneralSettingsUtil)
                    10 -> PasswordRequestViewModel(b.contextModule.context, b.cryptoUtil(), b.dispatchers(), b.passphrasePreferences.get() as PassphrasePreferences, b.serverPreferences.get() as ServerPreferences, b.appDatabase.get() as AppDatabase)
                    11 -> RequestRepository(b.contextModule.context, b.requestApi(), b.gsonProvider.get() as GsonProvider, b.dispatchers())
                    12 -> PersonalCategoryRepository(b.appInMemoryDatabase.get() as AppInMemoryDatabase, b.dispatchers(), b.personalApi(), b.gsonProvider.get() as GsonProvider, b.pagingSupport.get() as PagingSupport, b.personalPreferences.get() as PersonalPreferences)
                    // Reads itemFactory and detailFactory from the holder rather than building
                    // them here.
                    13 -> CsrViewModel(b.contextModule.context, holder.itemFactory.get() as ItemFactory, b.personalApi(), b.personalPreferences.get() as PersonalPreferences, b.appInMemoryDatabase.get() as AppInMemoryDatabase, b.pagingSupport.get() as PagingSupport, b.appDatabase.get() as AppDatabase, holder.detailFactory.get() as DetailFactory, b.dispatchers())
                    14 -> ItemFactory(this, 1)
                    15 -> DetailFactory(this)
                    16 -> DetailRepository(holder.detailFactory.get() as DetailFactory, b.appDatabase.get() as AppDatabase, b.dispatchers())
                    17 -> AccountOrganizationViewModel(b.contextModule.context, b.personalPreferences.get() as PersonalPreferences, b.organizationPreferences.get() as OrganizationPreferences, b.personalApi(), b.dispatchers(), b.pagingSupport.get() as PagingSupport)
                    18 -> AuthRepository(b.contextModule.context, b.authApi(), b.loginPreferences.get() as LoginPreferences, b.dispatchers())
                    19 -> LogoutViewModel(b.contextModule.context, b.componentScope, b.cryptoUtil(), b.gsonProvider.get() as GsonProvider, b.loginPreferences.get() as LoginPreferences, b.organizationPreferences.get() as OrganizationPreferences, b.generalSettingsPreference.get() as GeneralSettingsPreference, b.dispatchers(), b.appDatabase.get() as AppDatabase, b.appInMemoryDatabase.get() as AppInMemoryDatabase)
                    // Uses the saved state handle held by the module holder.
                    20 -> ResourceSearchViewModel(holder.savedStateHandle, b.resourceApi())
                    else -> throw AssertionError(index)
                } as T
            }
        }
    }
}
