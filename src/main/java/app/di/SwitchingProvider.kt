/*
 * Creates injected objects on demand: get picks a component by kind and a concrete class by index,
 * then builds an instance from the app component's providers and factory methods. Kind 0 uses the
 * activity component's activity and session provider; every other kind uses the view-model
 * component's owner and its providers. Some entries hand this provider itself to factories and
 * ModuleHolder, and others read sibling entries through the holder, so provider4, provider14 and
 * provider15 must return what indexes 4, 14 and 15 build, or the casts fail. An index with no
 * branch throws AssertionError carrying that index.
 */
package app.di

import app.activity.ActivityHolder
import app.accounts.detail.PersonalDetailViewModel
import app.certificate.detail.CertificateDetailViewModel
import app.csr.CsrViewModel
import app.launch.WhatsNewHelper
import app.login3.LoginViewModel
import app.login3.PassphraseViewModel
import app.network2.CertificateApi
import app.network2.CertificateDownloadApi
import app.network2.PasswordGeneratorService
import app.organization.list.OrganizationViewModel
import app.passwordrequest.PasswordRequestViewModel
import app.personal.accounts.PersonalAccountViewModel
import app.sshkeys.SshKeysViewModel
import app.support2.LogoutViewModel
import app.tasks.CoroutineElement
import app.ui.hilt.AdvancedSearchViewModel
import app.ui.personal.PersonalCategoriesViewModel
import app.ui3.SessionViewModel
import certificates.ui.CertsViewModel
import dagger.hilt.internal.GeneratedComponent
import dagger.internal.Preconditions
import dagger.internal.Provider
import filepreview.FilePreviewViewModel
import injection.provider.ScopedProvider
import preview.FilePreviewHelper
import totp.ui.TotpViewModel
import ui2.BottomSheetViewModel

/**
 * Builds the object with number [index]; [kind] 0 takes it from the activity scope, any other
 * kind from the view model scope.
 */
class SwitchingProvider<T : Any>(
    @JvmField val component: AppComponent,
    val moduleHolder: GeneratedComponent,
    val index: Int,
    val kind: Int
) : ScopedProvider<T>, Provider<T> {
    /**
     * The result is cast to T without a runtime check because T is erased, so asking for the wrong
     * index surfaces as a ClassCastException only where the caller uses the value.
     */
    @Suppress("UNCHECKED_CAST")
    override fun get(): T {
        return when (kind) {
            0 -> {
                // With kind 0, moduleHolder must be the activity component, or the cast throws.
                val activityImpl = moduleHolder as MainComponent
                val activity = activityImpl.activity
                when (index) {
                    // Indexes 0 and 1 build identical holders, and each get call makes a new one.
                    0 -> ActivityHolder(activity)
                    1 -> ActivityHolder(activity)
                    2 -> {
                        // Reads the helper through the session provider instead of building it
                        // here; a null result makes checkNotNull throw NullPointerException.
                        val helper = activityImpl.sessionProvider.get() as WhatsNewHelper
                        Preconditions.checkNotNull(helper)
                        helper
                    }
                    // Builds a new helper on every call from the activity and the settings
                    // preferences.
                    3 -> WhatsNewHelper(activity, component.settingsPreferences.get())
                    else -> throw AssertionError(index)
                } as T
            }
            else -> {
                // Every kind other than 0 requires the view-model component.
                val holder = moduleHolder as WorkerComponent
                val b = component
                // The context comes from the app component, while holder supplies owner and the
                // nested providers.
                val context = b.contextHolder.context
                when (index) {
                    0 -> CertsViewModel(context, b.getCertificateService(), b.loginPreferences.get(), b.createOfflineModeController())
                    1 -> CertificateDetailViewModel(context, b.getCertificateService(), b.createOfflineModeController(), b.gsonUtil.get(), holder.owner)
                    2 -> CsrViewModel(context, b.getCertificateService(), b.createOfflineModeController())
                    // provider4 must yield a LoginViewModelFactory, which is what index 4 builds,
                    // or the cast throws.
                    3 -> AdvancedSearchViewModel(context, b.getAccountService(), holder.provider4.get() as LoginViewModelFactory, b.createOfflineModeController())
                    // The factory receives this provider itself, so it reaches the same app
                    // component and holder.
                    4 -> LoginViewModelFactory(this, 1)
                    5 -> LogoutViewModel(context, b.createLoginDependencies())
                    6 -> {
                        val serviceHelper = b.serviceHelper.get()
                        // The download API is created on each call from serviceHelper and checked
                        // for null before the view model is built.
                        val api = serviceHelper.createService(CertificateDownloadApi::class.java)
                        Preconditions.checkNotNull(api)
                        FilePreviewViewModel(context, holder.owner, api, b.provider41.get(), b.createOfflineModeController(), b.serverPreferences.get(), b.gsonUtil.get(), FilePreviewHelper(context))
                    }
                    7 -> LoginViewModel(context, b.loginService, b.loginPreferences.get(), b.userRolePreferences.get(), b.serverPreferences.get(), b.organizationPreferences.get(), b.personalPreferences.get(), b.appDatabase.get(), b.appInMemoryDatabase.get(), b.createLoginDependencies(), b.productVersionCompat.get(), b.gsonUtil.get(), b.generalSettingsUtil.get(), b.networkUtil.get())
                    8 -> BottomSheetViewModel(b.createOfflineModeController(), b.appDatabase.get())
                    9 -> OrganizationViewModel(b.appDatabase.get(), b.generalSettingsUtil.get())
                    10 -> PassphraseViewModel(context, b.createLoginDependencies(), b.createOfflineModeController(), b.passphrasePreferences.get(), b.serverPreferences.get(), b.appDatabase.get())
                    11 -> PasswordRequestViewModel(context, b.getFolderService(), b.gsonUtil.get(), b.createOfflineModeController())
                    12 -> PersonalDetailViewModel(b.appInMemoryDatabase.get(), b.createOfflineModeController(), b.getGroupService(), b.gsonUtil.get(), b.productVersionCompat.get(), b.personalPreferences.get(), b.appDatabase.get())
                    // Reads both factories from the holder rather than building them here.
                    13 -> CoroutineElement(context, holder.provider14.get() as AccountViewModelFactory, b.getGroupService(), b.personalPreferences.get(), b.appInMemoryDatabase.get(), b.productVersionCompat.get(), b.appDatabase.get(), holder.provider15.get() as ModuleHolder, b.createOfflineModeController())
                    14 -> AccountViewModelFactory(this, 1)
                    // ModuleHolder also receives this provider; indexes 13 and 16 expect
                    // provider15 to return this type.
                    15 -> ModuleHolder(this)
                    16 -> PersonalCategoriesViewModel(holder.provider15.get() as ModuleHolder, b.appDatabase.get(), b.createOfflineModeController())
                    // Fully qualified because a different PassphraseViewModel, from app.login3, is
                    // imported and built at index 10.
                    17 -> app.passphrase.PassphraseViewModel(context, b.personalPreferences.get(), b.organizationPreferences.get(), b.getGroupService(), b.createOfflineModeController(), b.productVersionCompat.get())
                    18 -> SshKeysViewModel(context, b.getCertificateService(), b.loginPreferences.get(), b.createOfflineModeController())
                    19 -> SessionViewModel(context, b.loginService, b.createLoginDependencies(), b.gsonUtil.get(), b.loginPreferences.get(), b.organizationPreferences.get(), b.generalSettingsPreference.get(), b.createOfflineModeController(), b.appDatabase.get(), b.appInMemoryDatabase.get())
                    // Uses the saved state handle held by the view-model component.
                    20 -> TotpViewModel(holder.owner, b.getAccountService())
                    else -> throw AssertionError(index)
                } as T
            }
        }
    }
}
