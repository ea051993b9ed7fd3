package app.di

import app.biometric.BiometricPromptFactory
import app.crypto.AeadCryptoManager
import app.crypto.holder.CryptoProviderHolder
import app.data.Preconditions
import app.launch.ShortcutCleaner
import app.login2.LazyInitAction
import app.mlkit.ServiceFactory
import app.network.ApiServiceFactory
import app.network2.AccountApi
import app.network2.AuthApi
import app.network2.CertificateApi
import app.network2.PasswordRequestApi
import app.network2.PersonalApi
import app.network2.ResourceApi
import app.paging2.NotificationHelper
import app.workspec.ListConverters
import com.calvodex.pam360.core.database.AppDatabase
import com.calvodex.pam360.core.network.util.GsonProvider
import com.calvodex.pam360.core.preferences.LoginPreferences
import com.calvodex.pam360.core.preferences.OrganizationPreferences
import com.calvodex.pam360.core.preferences.PassphrasePreferences
import com.calvodex.pam360.core.preferences.PersonalPreferences
import com.calvodex.pam360.core.preferences.SettingsPreferences
import com.calvodex.pam360.core.preferences.UserRolePreferences
import com.calvodex.pam360.core.preferences.di.DataStoreModule
import com.calvodex.pam360.core.preferences.di.PreferenceModule
import com.calvodex.pam360.core.preferences.usecases.ObservableOfflineModeUseCase
import component.SessionComponent
import feedback.LazyStateHolder
import injection.module.ProviderModule
import injection.provider.SingleCheckProvider
import licenses.LicensesComponent
import navigation.NavigationComponent
import org.spongycastle.crypto.digests.a_2
import session.LogoutManager

/**
 * Holds the app-wide providers and builds API services and session objects from them. Every
 * provider gets this component and an integer switch id, and each get() result is cast to the type
 * its consumer expects.
 */
public class AppComponent(
    val dataProvider: ServiceFactory,
    val contextHolder: BiometricPromptFactory,
    val dataStoreModule: DataStoreModule,
    val cryptoProviderHolder: CryptoProviderHolder,
    val hostProvider: ListConverters,
    val serviceHelperProvider: ListConverters,
    val preferenceModule: PreferenceModule,
    val databaseProvider: ServiceFactory) : AppDelegateInjector, BaseCallback,LicensesComponent, SessionComponent, NavigationComponent, ProviderModule {

    /**
     * Fields initialize top to bottom, so self reaches each provider while later fields are still
     * null. No provider may read a field declared further down during construction.
     */
    val self: AppComponent = this

    // Providers are keyed by their switch id in the provider factory
    val cryptoUtil = a_2.q(self, 1)

    val gsonUtil = a_2.q(self, 3)

    val provider2 = a_2.q(self, 2)

    val passphrasePreferences = a_2.q(self, 0)

    val settingsPreferences = a_2.q(self, 4)

    val loginPreferences = a_2.q(self, 6)

    val pamNotificationManager = a_2.q(self, 7)

    /**
     * Ids 5, 8, 28, 29, 30 and 34 use SingleCheckProvider.wrap around SwitchingProvider3 rather
     * than a_2.q.
     */
    val provider5 = SingleCheckProvider.wrap(SwitchingProvider3(self, 5))

    val provider12 = a_2.q(self, 12)

    val organizationPreferences = a_2.q(self, 13)

    val provider11 = a_2.q(self, 11)

    val provider16 = a_2.q(self, 16)

    val provider17 = a_2.q(self, 17)

    val provider15 = a_2.q(self, 15)

    val provider18 = a_2.q(self, 18)

    val provider14 = a_2.q(self, 14)

    val provider19 = a_2.q(self, 19)

    val provider20 = a_2.q(self, 20)

    val serviceHelper = a_2.q(self, 10)

    /**
     * loginService is the only bare SwitchingProvider3: it is neither wrapped nor built with
     * a_2.q.
     */
    val loginService = SwitchingProvider3(self, 9)

    val provider23 = a_2.q(self, 23)

    val provider22 = a_2.q(self, 22)

    val provider24 = a_2.q(self, 24)

    val provider25 = a_2.q(self, 25)

    val provider26 = a_2.q(self, 26)

    val provider27 = a_2.q(self, 27)

    val appDatabase = a_2.q(self, 21)

    val provider8 = SingleCheckProvider.wrap(SwitchingProvider3(self, 8))

    val provider28 = SingleCheckProvider.wrap(SwitchingProvider3(self, 28))

    val provider29 = SingleCheckProvider.wrap(SwitchingProvider3(self, 29))

    val personalPreferences = a_2.q(self, 31)

    val userRolePreferences = a_2.q(self, 33)

    val provider32 = a_2.q(self, 32)

    val provider30 = SingleCheckProvider.wrap(SwitchingProvider3(self, 30))

    val provider34 = SingleCheckProvider.wrap(SwitchingProvider3(self, 34))

    val provider37 = a_2.q(self, 37)

    val provider36 = a_2.q(self, 36)

    val provider35 = a_2.q(self, 35)

    val shortcutUtil = a_2.q(self, 38)

    val provider39 = a_2.q(self, 39)

    val provider40 = a_2.q(self, 40)

    val provider41 = a_2.q(self, 41)

    val provider42 = a_2.q(self, 42)

    val provider43 = a_2.q(self, 43)

    val provider44 = a_2.q(self, 44)

    val provider45 = a_2.q(self, 45)

    /**
     * Builds a fresh AccountApi through the ApiServiceFactory behind serviceHelper on every call.
     * The cast throws ClassCastException if id 10 stops yielding an ApiServiceFactory.
     */
    override fun getAccountService(): AccountApi {
        val accountApi =
            ((serviceHelper.get() as ApiServiceFactory).createService(
                AccountApi::class.java))
        // The check keeps a null from createService from being returned as an AccountApi.
        Preconditions.checkNotNull(accountApi)
        return accountApi
    }

    /**
     * Same pattern as getAccountService, for CertificateApi.
     */
    override fun getCertificateService(): CertificateApi {
        val certificateApi =
            ((serviceHelper.get() as ApiServiceFactory).createService(
                CertificateApi::class.java))
        Preconditions.checkNotNull(certificateApi)
        return certificateApi
    }

    /**
     * All twelve dependencies are resolved before LogoutManager is built, so a failed cast aborts
     * without leaving a half-filled manager. Each cast ties a field to its switch id, and
     * renumbering an id makes the matching cast throw.
     */
    override fun createLoginDependencies() : LogoutManager {
        val authApi = loginService.get() as AuthApi
        val loginPreference = loginPreferences.get() as LoginPreferences
        val settingsPreference = settingsPreferences.get() as SettingsPreferences
        val passphrasePreference = passphrasePreferences.get() as PassphrasePreferences
        val organizationPreference = organizationPreferences.get() as OrganizationPreferences
        val userRolePreference = userRolePreferences.get() as UserRolePreferences
        val personalPreference = personalPreferences.get() as PersonalPreferences
        val database = appDatabase.get() as AppDatabase
        val notificationManager = pamNotificationManager.get() as NotificationHelper
        val crypto = cryptoUtil.get() as AeadCryptoManager
        val gson = gsonUtil.get() as GsonProvider
        val shortcuts = shortcutUtil.get() as ShortcutCleaner
        // Each call returns a new LogoutManager. Its fields are assigned after construction, so it
        // is complete only once this method returns.
        val logoutManager = LogoutManager(0)
        logoutManager.loginService = authApi
        logoutManager.loginPreference = loginPreference
        logoutManager.settingsPreference = settingsPreference
        logoutManager.passphrasePreference = passphrasePreference
        logoutManager.organizationPreference = organizationPreference
        logoutManager.userRolePreference = userRolePreference
        logoutManager.personalPreferences = personalPreference
        logoutManager.appDatabase = database
        logoutManager.pamNotificationManager = notificationManager
        logoutManager.cryptoUtil = crypto
        logoutManager.gsonUtil = gson
        logoutManager.shortcutUtil = shortcuts
        return logoutManager
    }

    /**
     * settingsPreferences is read twice. The use case and the holder share one instance only if
     * that provider returns the same object on each get().
     */
    override fun createOfflineModeController() : LazyStateHolder {
        val context = contextHolder.context
        val observableOfflineModeUseCase =
            ObservableOfflineModeUseCase((settingsPreferences.get()as SettingsPreferences))
        val loginPreference = loginPreferences.get()as LoginPreferences
        val settingsPreference = settingsPreferences.get()as SettingsPreferences
        val lazyStateHolder = LazyStateHolder()
        lazyStateHolder.context = context
        lazyStateHolder.observableOfflineModeUseCase = observableOfflineModeUseCase
        lazyStateHolder.loginPreferences = loginPreference
        lazyStateHolder.settingsPreference = settingsPreference
        // LazyThreadSafetyMode.NONE does no locking, so lazyState must first be read from a single
        // thread. It is set last, after every other holder field is assigned.
        lazyStateHolder.lazyState = lazy(LazyThreadSafetyMode.NONE, LazyInitAction(lazyStateHolder, 4))
        // execute runs on every controller creation, each time on a new use case instance.
        observableOfflineModeUseCase.execute(Unit)
        return lazyStateHolder
    }

    /**
     * Same pattern as getAccountService; the returned type is PersonalApi.
     */
    override fun getGroupService(): PersonalApi {
        val personalApi =
            ((serviceHelper.get() as ApiServiceFactory).createService(
                PersonalApi::class.java))
        Preconditions.checkNotNull(personalApi)
        return personalApi
    }

    /**
     * Same pattern as getAccountService; the returned type is PasswordRequestApi.
     */
    override fun getFolderService(): PasswordRequestApi {
        val passwordRequestApi =
            ((serviceHelper.get() as ApiServiceFactory).createService(
                PasswordRequestApi::class.java))
        Preconditions.checkNotNull(passwordRequestApi)
        return passwordRequestApi
    }

    /**
     * Same pattern as getAccountService; the returned type is ResourceApi.
     */
    override fun getSessionService(): ResourceApi {
        val resourceApi =
            ((serviceHelper.get() as ApiServiceFactory).createService(
                ResourceApi::class.java))
        Preconditions.checkNotNull(resourceApi)
        return resourceApi
    }
}
