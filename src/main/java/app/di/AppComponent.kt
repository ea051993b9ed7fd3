/*
 * Holds the application-wide dependency graph. Each dependency is a field holding a provider keyed
 * by a switch id, and the accessor and injector methods call get() on those providers when asked.
 * Most fields come from a_2.q, which wraps an AppComponentSwitchingProvider in
 * DoubleCheckProvider. The worker factories use SingleCheckProvider instead, and the login service
 * stays unwrapped. The Android context comes only from the BiometricPromptFactory passed as
 * contextHolder, and retainedComponentBuilder hands this same component to each ServiceModule it
 * builds.
 */
package app.di

import app.biometric.BiometricPromptFactory
import app.crypto.AeadCryptoManager
import dagger.internal.Preconditions
import dagger.hilt.android.components.ActivityRetainedComponent
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint
import dagger.hilt.android.internal.managers.SavedStateHandleHolder
import dagger.hilt.internal.GeneratedComponent
import app.launch.ShortcutCleaner
import app.launch.WhatsNewHelper
import app.network.ApiServiceFactory
import app.network2.AccountApi
import app.network2.AuthApi
import app.network2.CertificateApi
import app.network2.PasswordRequestApi
import app.network2.PersonalApi
import app.network2.ResourceApi
import app.paging2.NotificationHelper
import com.calvodex.pam360.core.database.AppDatabase
import com.calvodex.pam360.core.database.AppInMemoryDatabase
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
import app.offline.OfflineModeDelegate
import injection.module.ProviderModule
import injection.provider.SingleCheckProvider
import licenses.LicensesComponent
import navigation.NavigationComponent
import androidx.datastore.core.DataStore
import androidx.room.migration.Migration
import androidx.work.WorkerFactory
import app.kmp.create.KmpCreator
import app.launch.SettingsHolder
import app.login.prefs.LoginPreferencesHolder
import app.logo.storage.LogoStorage
import app.network.adapter.ApiCallAdapterFactory
import app.paging2.ProductVersionCompat
import app.server.ServerSupport
import com.calvodex.pam360.core.model.response.GeneralSettings
import com.calvodex.pam360.core.preferences.GeneralSettingsPreference
import com.calvodex.pam360.core.preferences.ServerPreferences
import com.calvodex.pam360.core.preferences.protostore.GeneralSettingsSerializer
import com.calvodex.pam360.core.preferences.util.GeneralSettingsUtil
import com.google.gson.Gson
import compat.LoginCompatImpl
import database.migrations.PersonalCategoryMigration
import injection.provider.DoubleCheckProvider
import injection.provider.ScopedProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import network.ApiRequestInterceptor
import network.NetworkLogger
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import serverinfo.ServerPreferencesHolder
import session.LogoutManager

/** The component's scoped providers: a double-checked, typed switching provider per id. */
private object a_2 {
    /**
     * Each call wraps a separate switching provider and casts it back to ScopedProvider<T>. The id
     * alone selects the binding, so one type under two ids makes two distinct providers. Retrofit
     * at 14 and 19, and OkHttpClient at 15 and 20, are examples.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> q(component: AppComponent, id: Int) = DoubleCheckProvider.wrap(AppComponentSwitchingProvider<T>(component, id)) as ScopedProvider<T>
}

/**
 * The three constructor values are the component's only outside inputs. Everything else is reached
 * through the id-keyed providers below. contextHolder supplies the Context for WhatsNewHelper and
 * OfflineModeDelegate.
 */
public class AppComponent(
    @JvmField val contextHolder: BiometricPromptFactory,
    @JvmField val dataStoreModule: DataStoreModule,
    @JvmField val preferenceModule: PreferenceModule) : AppDelegateInjector, LicensesComponent, SessionComponent, NavigationComponent, ProviderModule,
    HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint, GeneratedComponent, app.compat.SecureActivityInjector,
    dagger.hilt.android.flags.FragmentGetContextFix.FragmentGetContextFixEntryPoint {

    /** Hilt's fragment getContext() fix: no module turns it off, so the set is empty. */
    override fun getDisableFragmentGetContextFix(): Set<Boolean> = emptySet()

    /**
     * This must be declared before any provider. Kotlin initialises properties in declaration
     * order, and each provider below captures self while it is being built. A provider declared
     * above this line would capture null.
     */
    val self: AppComponent = this

    // Providers are keyed by their switch id in the provider factory
    @JvmField val cryptoUtil = a_2.q<AeadCryptoManager>(self, 1)

    /**
     * The id, not the field's position, picks what is built. So ids appear out of order here (3
     * before 2, 0 after both).
     */
    @JvmField val gsonUtil = a_2.q<GsonProvider>(self, 3)

    /**
     * This Gson binding (id 2) is separate from GsonProvider (id 3). createLoginDependencies and
     * injectSecureActivity hand out the GsonProvider, not this one.
     */
    @JvmField val gson = a_2.q<Gson>(self, 2)

    @JvmField val passphrasePreferences = a_2.q<PassphrasePreferences>(self, 0)

    /**
     * This provider is read by createLoginDependencies, createOfflineModeController (twice),
     * injectSecureActivity and whatsNewHelperProvider. It is also aliased as
     * settingsPreferencesProvider.
     */
    @JvmField val settingsPreferences = a_2.q<SettingsPreferences>(self, 4)

    @JvmField val loginPreferences = a_2.q<LoginPreferences>(self, 6)

    /**
     * Among this class's methods, only createLoginDependencies reads this provider.
     */
    @JvmField val pamNotificationManager = a_2.q<NotificationHelper>(self, 7)

    /**
     * Ids 5, 8, 28, 29, 30 and 34 use SingleCheckProvider.wrap around AppComponentSwitchingProvider rather
     * than a_2.q.
     */
    @JvmField val clearClipBoardWorkerProvider = SingleCheckProvider.wrap(AppComponentSwitchingProvider<WorkerFactory>(self, 5))

    @JvmField val serverPreferences = a_2.q<ServerPreferences>(self, 12)

    @JvmField val organizationPreferences = a_2.q<OrganizationPreferences>(self, 13)

    /**
     * The field is typed ServerSupport. serverSupportProvider, networkUtilProvider and
     * provideNetworkUtilProvider below are this very object, not copies.
     */
    @JvmField val networkUtil = a_2.q<ServerSupport>(self, 11)

    /**
     * The interceptor and logger are bindings of their own, next to the OkHttpClient at 15. None
     * of this class's methods call get() on them.
     */
    @JvmField val requestInterceptor = a_2.q<ApiRequestInterceptor>(self, 16)

    @JvmField val networkLogger = a_2.q<NetworkLogger>(self, 17)

    /**
     * Only the id tells this client apart from lightOkHttpClient (20), since both have the same
     * type.
     */
    @JvmField val okHttpClient = a_2.q<OkHttpClient>(self, 15)

    @JvmField val apiCallAdapterFactory = a_2.q<ApiCallAdapterFactory>(self, 18)

    @JvmField val retrofit = a_2.q<Retrofit>(self, 14)

    /**
     * This second Retrofit is told apart from retrofit (14) only by id 19.
     */
    @JvmField val plainRetrofit = a_2.q<Retrofit>(self, 19)

    @JvmField val lightOkHttpClient = a_2.q<OkHttpClient>(self, 20)

    /**
     * Every get…Service method below resolves this factory on each call and asks it for the
     * requested API interface.
     */
    @JvmField val serviceHelper = a_2.q<ApiServiceFactory>(self, 10)

    /**
     * loginService is the only bare AppComponentSwitchingProvider: it is neither wrapped nor built with
     * a_2.q.
     */
    @JvmField val loginService = AppComponentSwitchingProvider<AuthApi>(self, 9)

    /**
     * dbUtilImpl and dbUtil share the type LoginPreferencesHolder but use ids 23 and 22. They are
     * two providers, not aliases of one.
     */
    @JvmField val dbUtilImpl = a_2.q<LoginPreferencesHolder>(self, 23)

    @JvmField val dbUtil = a_2.q<LoginPreferencesHolder>(self, 22)

    /**
     * The migration bindings (24 to 27) sit next to appDatabase. None of this class's methods read
     * them.
     */
    @JvmField val categoryFieldsPrimaryKeyMigration = a_2.q<PersonalCategoryMigration>(self, 24)

    @JvmField val autoLogonMigration = a_2.q<Migration>(self, 25)

    @JvmField val totpMigration = a_2.q<Migration>(self, 26)

    @JvmField val resourceDetailMigrationForTotp = a_2.q<Migration>(self, 27)

    /**
     * appDatabaseProvider, databaseProvider and provideDBProvider below all refer to this one
     * provider object. Whatever caching it does is therefore shared under every name.
     */
    @JvmField val appDatabase = a_2.q<AppDatabase>(self, 21)

    /**
     * None of the SingleCheckProvider worker-factory fields is aliased or read by this class's
     * methods.
     */
    @JvmField val accessRequestWidgetWorkerProvider = SingleCheckProvider.wrap(AppComponentSwitchingProvider<WorkerFactory>(self, 8))

    @JvmField val auditSyncWorkerProvider = SingleCheckProvider.wrap(AppComponentSwitchingProvider<WorkerFactory>(self, 28))

    @JvmField val auditerProvider = SingleCheckProvider.wrap(AppComponentSwitchingProvider<WorkerFactory>(self, 29))

    @JvmField val personalPreferences = a_2.q<PersonalPreferences>(self, 31)

    @JvmField val userRolePreferences = a_2.q<UserRolePreferences>(self, 33)

    @JvmField val productVersionCompat = a_2.q<ProductVersionCompat>(self, 32)

    @JvmField val personalAccountsDownloaderProvider = SingleCheckProvider.wrap(AppComponentSwitchingProvider<WorkerFactory>(self, 30))

    @JvmField val resourceDownloaderProvider = SingleCheckProvider.wrap(AppComponentSwitchingProvider<WorkerFactory>(self, 34))

    @JvmField val generalSettingsSerializer = a_2.q<GeneralSettingsSerializer>(self, 37)

    /**
     * The DataStore (36) is bound between its serializer (37) and GeneralSettingsPreference (35).
     * generalSettingsPreferenceProvider aliases the last of these.
     */
    @JvmField val generalSettingsDataStore = a_2.q<DataStore<GeneralSettings>>(self, 36)

    @JvmField val generalSettingsPreference = a_2.q<GeneralSettingsPreference>(self, 35)

    /**
     * Among these methods, this goes only into LogoutManager.shortcutCleaner.
     */
    @JvmField val shortcutUtil = a_2.q<ShortcutCleaner>(self, 38)

    /**
     * inMemoryDatabase, inMemoryDatabaseProvider, appInMemoryDatabaseProvider and
     * provideAppInMemoryDatabaseProvider are all this object.
     */
    @JvmField val appInMemoryDatabase = a_2.q<AppInMemoryDatabase>(self, 39)

    // The two application-wide coroutine scopes that AppDelegate keeps.
    @JvmField val applicationScope: ScopedProvider<CoroutineScope> = DoubleCheckProvider.wrap(ScopedProvider { CoroutineScope(SupervisorJob() + Dispatchers.Default) }) as ScopedProvider<CoroutineScope>

    /**
     * Because of SupervisorJob, a failed child coroutine cancels neither the scope nor its
     * siblings. This scope runs on Dispatchers.IO, while applicationScope uses
     * Dispatchers.Default.
     */
    @JvmField val backgroundScope: ScopedProvider<CoroutineScope> = DoubleCheckProvider.wrap(ScopedProvider { CoroutineScope(SupervisorJob() + Dispatchers.IO) }) as ScopedProvider<CoroutineScope>

    /**
     * provider40 to provider44 are named only by id. logoStorageProvider and
     * provideFileUtilProvider below alias provider41.
     */
    @JvmField val provider40 = a_2.q<KmpCreator>(self, 40)

    @JvmField val provider41 = a_2.q<LogoStorage>(self, 41)

    @JvmField val provider42 = a_2.q<LoginCompatImpl>(self, 42)

    @JvmField val provider43 = a_2.q<SettingsHolder>(self, 43)

    @JvmField val provider44 = a_2.q<ServerPreferencesHolder>(self, 44)

    /**
     * Id 45 is the highest switch id in this class.
     */
    @JvmField val generalSettingsUtil = a_2.q<GeneralSettingsUtil>(self, 45)

    // The same providers under the other names their readers use.
    @JvmField val settingsPreferencesProvider = settingsPreferences
    @JvmField val organizationPreferencesProvider = organizationPreferences
    @JvmField val loginPreferencesProvider = loginPreferences
    @JvmField val passphrasePreferencesProvider = passphrasePreferences
    @JvmField val personalPreferencesProvider = personalPreferences
    @JvmField val userRolePreferencesProvider = userRolePreferences
    @JvmField val serverPreferencesProvider = serverPreferences
    /**
     * Despite its name, this is serverPreferences itself, not a separate lazy wrapper. get()
     * resolves the same provider.
     */
    @JvmField val lazyDependencyR = serverPreferences
    @JvmField val generalSettingsPreferenceProvider = generalSettingsPreference
    @JvmField val appDatabaseProvider = appDatabase
    @JvmField val databaseProvider = appDatabase
    @JvmField val provideDBProvider = appDatabase
    @JvmField val inMemoryDatabase = appInMemoryDatabase
    @JvmField val inMemoryDatabaseProvider = appInMemoryDatabase
    @JvmField val appInMemoryDatabaseProvider = appInMemoryDatabase
    @JvmField val provideAppInMemoryDatabaseProvider = appInMemoryDatabase
    @JvmField val serverSupportProvider = networkUtil
    @JvmField val networkUtilProvider = networkUtil
    @JvmField val provideNetworkUtilProvider = networkUtil
    @JvmField val gsonUtilProvider = gsonUtil
    @JvmField val gsonProviderProvider = gsonUtil
    @JvmField val serviceHelperProvider = serviceHelper
    /**
     * lazyDependencyP, detailsRepositoryProvider, productVersionCompatProvider and
     * commonUtilsProvider are all productVersionCompat, whatever their names suggest.
     */
    @JvmField val lazyDependencyP = productVersionCompat
    @JvmField val detailsRepositoryProvider = productVersionCompat
    @JvmField val productVersionCompatProvider = productVersionCompat
    // The passphrase screen resolves this and keeps nothing of it.
    @JvmField val commonUtilsProvider = productVersionCompat
    @JvmField val logoStorageProvider = provider41
    // The login screen's AuthApi holder, made anew on each get() from the login service.
    @JvmField val authRepositoryProvider: ScopedProvider<app.auth.AuthRepository> = ScopedProvider { app.auth.AuthRepository(loginService.get()) }
    @JvmField val provideFileUtilProvider = provider41

    // The what's-new helper for screens outside an activity scope (the splash screen reads only its
    // settings).
    @JvmField val whatsNewHelperProvider: ScopedProvider<WhatsNewHelper> = DoubleCheckProvider.wrap(ScopedProvider { WhatsNewHelper(contextHolder.context, settingsPreferences.get()) }) as ScopedProvider<WhatsNewHelper>

    /** Builds the activity-retained component that the activities' component managers keep. */
    override fun retainedComponentBuilder(): ActivityRetainedComponentBuilder = object : ActivityRetainedComponentBuilder {
        // The holder is ignored and the same builder is returned, so the built component never
        // receives it.
        override fun savedStateHandleHolder(holder: SavedStateHandleHolder) = this

        // Each build() makes a new ServiceModule bound to this component.
        override fun build(): ActivityRetainedComponent = ServiceModule(self)
    }

    /**
     * Nothing is cached here. Each call resolves serviceHelper and asks createService for a fresh
     * AccountApi implementation.
     */
    override fun getAccountService(): AccountApi {
        val accountApi =
            ((serviceHelper.get() as ApiServiceFactory).createService(
                AccountApi::class.java))
        // Preconditions.checkNotNull throws NullPointerException on a null factory result, so
        // callers never receive null.
        Preconditions.checkNotNull(accountApi)
        return accountApi
    }

    /**
     * This follows the same pattern as getAccountService, for CertificateApi.
     */
    override fun getCertificateService(): CertificateApi {
        val certificateApi =
            ((serviceHelper.get() as ApiServiceFactory).createService(
                CertificateApi::class.java))
        Preconditions.checkNotNull(certificateApi)
        return certificateApi
    }

    override fun createLoginDependencies() : LogoutManager {
        // loginService has no caching wrapper, so this get() goes straight to the switching
        // provider for id 9.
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
        // The GsonProvider (id 3), not the Gson binding, is what ends up in bottomEdge.
        val gson = gsonUtil.get() as GsonProvider
        val shortcuts = shortcutUtil.get() as ShortcutCleaner
        // Each call returns a new LogoutManager. Its fields are assigned after construction, so it
        // is complete only once this method returns. LogoutManager keeps the service under
        // topLeftCorner, the organization preferences under topLeftCornerSize and Gson under
        // bottomEdge (the names of the class it shares its fields with).
        val logoutManager = LogoutManager(0)
        logoutManager.topLeftCorner = authApi
        logoutManager.loginPreferences = loginPreference
        logoutManager.settingsPreferences = settingsPreference
        logoutManager.passphrasePreferences = passphrasePreference
        logoutManager.topLeftCornerSize = organizationPreference
        logoutManager.userRolePreferences = userRolePreference
        logoutManager.personalPreferences = personalPreference
        logoutManager.appDatabase = database
        logoutManager.notificationHelper = notificationManager
        logoutManager.cryptoManager = crypto
        logoutManager.bottomEdge = gson
        logoutManager.shortcutCleaner = shortcuts
        return logoutManager
    }

    /**
     * settingsPreferences is read twice. The use case and the delegate share one instance only if
     * that provider returns the same object on each get().
     */
    override fun createOfflineModeController() : OfflineModeDelegate {
        val context = contextHolder.context
        val observableOfflineModeUseCase =
            ObservableOfflineModeUseCase((settingsPreferences.get()as SettingsPreferences))
        val loginPreference = loginPreferences.get()as LoginPreferences
        val settingsPreference = settingsPreferences.get()as SettingsPreferences
        val offlineModeDelegate =
            OfflineModeDelegate(context, observableOfflineModeUseCase, loginPreference, settingsPreference)
        // The use case is executed only after the delegate holding it has been constructed. Its
        // sole argument is Unit.
        observableOfflineModeUseCase.execute(Unit)
        return offlineModeDelegate
    }

    /**
     * The method name does not match the type: this returns PersonalApi, null-checked like the
     * others.
     */
    override fun getGroupService(): PersonalApi {
        val personalApi =
            ((serviceHelper.get() as ApiServiceFactory).createService(
                PersonalApi::class.java))
        Preconditions.checkNotNull(personalApi)
        return personalApi
    }

    /**
     * This returns PasswordRequestApi from the factory, under a method named for folders.
     */
    override fun getFolderService(): PasswordRequestApi {
        val passwordRequestApi =
            ((serviceHelper.get() as ApiServiceFactory).createService(
                PasswordRequestApi::class.java))
        Preconditions.checkNotNull(passwordRequestApi)
        return passwordRequestApi
    }

    /**
     * This returns ResourceApi from the factory, under a method named for sessions.
     */
    override fun getSessionService(): ResourceApi {
        val resourceApi =
            ((serviceHelper.get() as ApiServiceFactory).createService(
                ResourceApi::class.java))
        Preconditions.checkNotNull(resourceApi)
        return resourceApi
    }

    /**
     * Only these three fields of the activity are set, each from its provider's current get().
     */
    override fun injectSecureActivity(activity: app.ui2.SecureActivity) {
        activity.settingsPreferences = settingsPreferences.get() as SettingsPreferences
        activity.gsonUtil = gsonUtil.get() as GsonProvider
        activity.loginPreferences = loginPreferences.get() as LoginPreferences
    }
}
