/*
 * Builds, on demand, each object the AppComponent graph asks for, one kind per switch id:
 * encrypted preference stores, Gson, crypto, two TLS-configured OkHttp clients, two Retrofit
 * instances, Room databases, migrations and small holders. Each provider instance is fixed to one
 * id, and get() picks that branch. The branch pulls its own inputs through the component's other
 * providers, so one call can recurse through several of them before it returns. Only the on-disk
 * database branch caches its result here; every other branch builds or fetches afresh on each
 * call. An id with no branch throws AssertionError(switchId).
 */
package app.di

import androidx.room.Room
import app.crypto.AeadCryptoManager
import dagger.internal.Preconditions
import app.kmp.create.KmpCreator
import app.launch.SettingsHolder
import app.launch.ShortcutCleaner
import app.login.prefs.LoginPreferencesHolder
import app.logo.storage.LogoStorage
import app.network.ApiServiceFactory
import app.network.ServerHostnameVerifier
import app.network.adapter.ApiCallAdapterFactory
import app.network2.AuthApi
import app.paging2.NotificationHelper
import app.server.ServerSupport
import dagger.hilt.android.internal.Contexts
import app.vault.AccountStatusResolver
import app.vault.SecureDataConverter
import com.calvodex.pam360.core.database.AppDatabase
import com.calvodex.pam360.core.database.AppInMemoryDatabase
import com.calvodex.pam360.core.network.util.GsonProvider
import com.calvodex.pam360.core.preferences.GeneralSettingsPreference
import com.calvodex.pam360.core.preferences.di.DataStoreModule_ProvideGeneralSettingsDataStoreFactory
import com.calvodex.pam360.core.preferences.di.PreferenceModule_ProvideLoginPreferenceFactory
import com.calvodex.pam360.core.preferences.di.PreferenceModule_ProvideOrganizationPreferenceFactory
import com.calvodex.pam360.core.preferences.di.PreferenceModule_ProvidePassphrasePreferenceFactory
import com.calvodex.pam360.core.preferences.di.PreferenceModule_ProvidePersonalPreferenceFactory
import com.calvodex.pam360.core.preferences.di.PreferenceModule_ProvideServerPreferenceFactory
import com.calvodex.pam360.core.preferences.di.PreferenceModule_ProvideSettingsPreferenceFactory
import com.calvodex.pam360.core.preferences.di.PreferenceModule_ProvideUserRolePreferenceFactory
import com.calvodex.pam360.core.preferences.protostore.GeneralSettingsSerializer
import com.calvodex.pam360.core.preferences.util.GeneralSettingsUtil
import compat.LoginCompatImpl
import app.paging2.ProductVersionCompat
import database.migrations.OfflineAccountsAutologonMigration
import database.migrations.OfflineAccountsTotpMigration
import database.migrations.OfflineResourcesTotpMigration
import database.migrations.PersonalCategoryMigration
import injection.provider.ScopedProvider
import androidx.work.WorkerFactory
import dagger.internal.Provider
import java.security.SecureRandom
import java.util.Objects
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager
import retrofit2.Retrofit
import network.ApiRequestInterceptor
import network.NetworkLogger
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.converter.gson.GsonConverterFactory
import security.tls.FingerprintTrustManager
import security.tls.TrustOnFirstUseManager
import serverinfo.ServerPreferencesHolder

/**
 * The component supplies every dependency a branch needs, and switchId, set once at construction,
 * selects which branch get() runs for the life of this instance.
 */
class AppComponentSwitchingProvider<T>(
    val component: AppComponent,
    private val switchId: Int
) : ScopedProvider<T>, Provider<T> {

    /**
     * The when yields Any and is cast to T, which is erased at runtime, so an id wired to the
     * wrong type fails only where the caller uses the value, not inside get().
     */
    @Suppress("UNCHECKED_CAST")
    override fun get() = when (switchId) {
        // All seven preference branches (0, 4, 6, 12, 13, 31, 33) pass the same module, context,
        // crypto helper and Gson, so they differ only in which factory method builds the store.
        0 -> PreferenceModule_ProvidePassphrasePreferenceFactory.providePassphrasePreference(
            component.preferenceModule,
            component.contextHolder.context,
            component.cryptoUtil.get(),
            component.gson.get()
        )
        1 -> AeadCryptoManager(
            component.contextHolder.context
        )
        // Calls buildGson() on every request, so each call gets a new Gson instance rather than a
        // shared one.
        2 -> component.gsonUtil.get().buildGson()
        3 -> GsonProvider(component.contextHolder.context)
        4 -> PreferenceModule_ProvideSettingsPreferenceFactory.provideSettingsPreference(
            component.preferenceModule,
            component.contextHolder.context,
            component.cryptoUtil.get(),
            component.gson.get()
        )
        // Ids 5, 8, 28, 29, 30 and 34 each create a SwitchingFactory over this provider, with
        // indices 0 to 5 in that order.
        5 -> SwitchingFactory(this, 0)
        6 -> PreferenceModule_ProvideLoginPreferenceFactory.provideLoginPreference(
            component.preferenceModule,
            component.contextHolder.context,
            component.cryptoUtil.get(),
            component.gson.get()
        )
        7 -> NotificationHelper(component.contextHolder.context)
        8 -> SwitchingFactory(this, 1)
        9 -> {
            val authApi = component.serviceHelper.get().createService(AuthApi::class.java)
            // Dagger's checkNotNull throws NullPointerException if createService returned null, so
            // a missing service fails here rather than later at a call site.
            Preconditions.checkNotNull(authApi)
            authApi
        }
        10 -> ApiServiceFactory(
            component.networkUtil.get(),
            component.retrofit.get(),
            component.plainRetrofit.get(),
            component.lightOkHttpClient.get()
        )
        11 -> ServerSupport(
            component.contextHolder.context,
            component.serverPreferences.get(),
            component.loginPreferences.get(),
            component.organizationPreferences.get()
        )
        12 -> PreferenceModule_ProvideServerPreferenceFactory.provideServerPreference(
            component.preferenceModule,
            component.contextHolder.context,
            component.cryptoUtil.get(),
            component.gson.get()
        )
        13 -> PreferenceModule_ProvideOrganizationPreferenceFactory.provideOrganizationPreference(
            component.preferenceModule,
            component.contextHolder.context,
            component.cryptoUtil.get(),
            component.gson.get()
        )
        // The Retrofit used with the custom call adapter: its services get Gson (de)serialization
        // and whatever return types ApiCallAdapterFactory adapts.
        14 -> {
            val gson = component.gson.get()
            val okHttpClient = component.okHttpClient.get()
            val apiCallAdapterFactory = component.apiCallAdapterFactory.get()
            // The base URL is a placeholder: ApiRequestInterceptor puts the stored server's scheme,
            // host and port on every request.
            val builder = Retrofit.Builder().baseUrl("https://localhost/")
            // Retrofit tries converter factories in the order they are added; Gson is the only one
            // here, so it handles every non-built-in body type.
            builder.addConverterFactory(GsonConverterFactory.create(gson))
            Objects.requireNonNull(okHttpClient, "client == null")
            builder.client(okHttpClient)
            Objects.requireNonNull(apiCallAdapterFactory, "factory == null")
            builder.addCallAdapterFactory(apiCallAdapterFactory)
            builder.build()
        }
        15 -> {
            val requestInterceptor = component.requestInterceptor.get()
            val networkLogger = component.networkLogger.get()
            val networkUtil = component.networkUtil.get()
            // Level BASIC logs only the request line and the response code, size and timing, never
            // headers or bodies, so tokens in headers stay out of the log.
            val loggingInterceptor = HttpLoggingInterceptor(networkLogger)
            loggingInterceptor.level = HttpLoggingInterceptor.Level.BASIC
            // TLS context backed by the app's own trust manager: the platform's check, noting an
            // untrusted server's fingerprint for the user to accept
            val trustManager = TrustOnFirstUseManager(networkUtil)
            val sslContext = SSLContext.getInstance("TLS")
            // Passing null key managers means no client certificate is offered. The single trust
            // manager replaces the platform default for every handshake on this client.
            sslContext.init(null, arrayOf<TrustManager>(trustManager), SecureRandom())
            // Application interceptors run in the order they are added. The request interceptor
            // therefore rewrites the URL before the logger sees it, and the log shows the real
            // server rather than localhost. Each of the three timeouts, one minute, applies to its
            // own phase separately.
            OkHttpClient.Builder()
                .sslSocketFactory(sslContext.socketFactory, trustManager)
                .addInterceptor(requestInterceptor)
                .addInterceptor(loggingInterceptor)
                .connectTimeout(1L, TimeUnit.MINUTES)
                .readTimeout(1L, TimeUnit.MINUTES)
                .writeTimeout(1L, TimeUnit.MINUTES)
                .build()
        }
        16 -> ApiRequestInterceptor(
            component.networkUtil.get()
        )
        17 -> NetworkLogger(
            component.contextHolder.context,
            component.networkUtil.get()
        )
        18 -> ApiCallAdapterFactory(
            component.contextHolder.context,
            component.networkUtil.get(),
            component.gsonUtil.get()
        )
        // A second Retrofit over the same OkHttpClient as id 14 but with no converter or call
        // adapter. Its services can only use Retrofit's built-in types, such as ResponseBody and
        // Call.
        19 -> {
            val okHttpClient = component.okHttpClient.get()
            val builder = Retrofit.Builder().baseUrl("https://localhost/")
            Objects.requireNonNull(okHttpClient, "client == null")
            builder.client(okHttpClient)
            builder.build()
        }
        // Built the same way as id 15, but with FingerprintTrustManager (the fingerprint the user
        // accepted) as the trust manager: the client of a trusted self-signed server.
        // ServerHostnameVerifier replaces OkHttp's default hostname check.
        20 -> {
            val requestInterceptor = component.requestInterceptor.get()
            val networkLogger = component.networkLogger.get()
            val networkUtil = component.networkUtil.get()
            val loggingInterceptor = HttpLoggingInterceptor(networkLogger)
            loggingInterceptor.level = HttpLoggingInterceptor.Level.BASIC
            // TLS context backed by the app's own trust manager, with a custom hostname check
            val trustManager = FingerprintTrustManager(networkUtil)
            val sslContext = SSLContext.getInstance("TLS")
            sslContext.init(null, arrayOf<TrustManager>(trustManager), SecureRandom())
            // The builder steps match id 15 except for the trust manager and the added hostname
            // verifier. The two interceptors keep the same order, so logging still follows the URL
            // rewrite.
            OkHttpClient.Builder()
                .sslSocketFactory(sslContext.socketFactory, trustManager)
                .hostnameVerifier(ServerHostnameVerifier())
                .addInterceptor(requestInterceptor)
                .addInterceptor(loggingInterceptor)
                .connectTimeout(1L, TimeUnit.MINUTES)
                .readTimeout(1L, TimeUnit.MINUTES)
                .writeTimeout(1L, TimeUnit.MINUTES)
                .build()
        }
        // Every dependency, including both converters and all four migrations, is built before the
        // null check. So each call to this branch constructs them even when the database already
        // exists and they are discarded.
        21 -> {
            val context = Contexts.getApplication(component.contextHolder.context)
            val dbUtil = component.dbUtil.get()
            val accountPasswordStatusConverter = AccountStatusResolver(component.contextHolder.context, dbUtil)
            val secureDataConverter = SecureDataConverter(component.cryptoUtil.get())
            val categoryFieldsPrimaryKeyMigration = component.categoryFieldsPrimaryKeyMigration.get()
            val autoLogonMigration = component.autoLogonMigration.get()
            val totpMigration = component.totpMigration.get()
            val resourceDetailMigrationForTotp = component.resourceDetailMigrationForTotp.get()
            val applicationContext = context.applicationContext
            // The database is a process-wide singleton, built once under the class lock
            if (AppDatabase.instance == null) {
                synchronized(AppDatabase::class.java) {
                    if (AppDatabase.instance == null) {
                        // The converters are handed over as instances through addTypeConverter,
                        // which Room requires for provided converters.
                        // fallbackToDestructiveMigration makes Room drop and recreate all tables
                        // when no chain of the listed migrations reaches the current version from
                        // the file's version, so stored data is lost rather than the open failing.
                        AppDatabase.instance = Room.databaseBuilder(applicationContext, AppDatabase::class.java, "pmp_db")
                            .addTypeConverter(accountPasswordStatusConverter)
                            .addTypeConverter(secureDataConverter)
                            .addMigrations(
                                categoryFieldsPrimaryKeyMigration,
                                autoLogonMigration,
                                totpMigration,
                                resourceDetailMigrationForTotp
                            )
                            .fallbackToDestructiveMigration()
                            .build()
                    }
                }
            }
            val database = AppDatabase.instance!!
            Preconditions.checkNotNull(database)
            database
        }
        22 -> {
            val dbUtil = component.dbUtilImpl.get()
            Preconditions.checkNotNull(dbUtil)
            dbUtil
        }
        23 -> LoginPreferencesHolder(
            component.loginPreferences.get()
        )
        24 -> PersonalCategoryMigration(
            component.dbUtil.get()
        )
        // Each migration moves the schema by exactly one version: 3 to 4, 4 to 5, then 5 to 6. The
        // chain must stay contiguous; a database at version 3 runs all three in order, and one at
        // 5 runs only the last.
        25 -> OfflineAccountsAutologonMigration(3, 4)
        26 -> OfflineAccountsTotpMigration(4, 5)
        27 -> OfflineResourcesTotpMigration(5, 6)
        28 -> SwitchingFactory(this, 2)
        29 -> SwitchingFactory(this, 3)
        30 -> SwitchingFactory(this, 4)
        31 -> PreferenceModule_ProvidePersonalPreferenceFactory.providePersonalPreference(
            component.preferenceModule,
            component.contextHolder.context,
            component.cryptoUtil.get(),
            component.gson.get()
        )
        32 -> ProductVersionCompat(
            component.personalPreferences.get(),
            component.organizationPreferences.get(),
            component.serverPreferences.get(),
            component.userRolePreferences.get(),
            component.loginPreferences.get()
        )
        33 -> PreferenceModule_ProvideUserRolePreferenceFactory.provideUserRolePreference(
            component.preferenceModule,
            component.contextHolder.context,
            component.cryptoUtil.get(),
            component.gson.get()
        )
        34 -> SwitchingFactory(this, 5)
        35 -> GeneralSettingsPreference(
            component.generalSettingsDataStore.get(),
            component.organizationPreferences.get()
        )
        36 -> DataStoreModule_ProvideGeneralSettingsDataStoreFactory.provideGeneralSettingsDataStore(
            component.dataStoreModule,
            component.contextHolder.context,
            component.generalSettingsSerializer.get()
        )
        37 -> GeneralSettingsSerializer()
        38 -> ShortcutCleaner()
        39 -> {
            val context = Contexts.getApplication(component.contextHolder.context)
            val secureDataConverter = SecureDataConverter(component.cryptoUtil.get())
            // A fresh in-memory database on every call: each caller that reaches this branch gets
            // its own empty instance. Its contents vanish with it, which is why it carries no
            // migrations, only the secure data converter.
            Room.inMemoryDatabaseBuilder(context.applicationContext, AppInMemoryDatabase::class.java)
                .addTypeConverter(secureDataConverter)
                .build()
        }
        40 -> KmpCreator()
        41 -> LogoStorage(component.contextHolder.context)
        42 -> LoginCompatImpl(component.serverPreferences.get())
        43 -> SettingsHolder(
            component.settingsPreferences.get()
        )
        44 -> ServerPreferencesHolder(
            component.serverPreferences.get()
        )
        // component.loginService is passed as it stands, not through get(), unlike the other three
        // dependencies in this switch.
        45 -> GeneralSettingsUtil(
            component.generalSettingsDataStore.get(),
            component.loginService,
            component.organizationPreferences.get()
        )
        else -> throw AssertionError(switchId)
    } as T
}
