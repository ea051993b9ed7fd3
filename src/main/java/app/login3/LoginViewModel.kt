/*
 * Holds the state of the login screens, from choosing a server through the second factor to saving
 * the signed-in user. Its constructor loads the server details when a server is already stored,
 * and that load's job is what a later second-factor check waits on. Server and login results
 * arrive in LiveData that the screens observe; the server-details and authentication results are
 * also republished through one merged stream. Numbered cases run on the main-thread view model
 * scope, and once a login succeeds, saveAuthenticationDetails writes the user, the organization
 * and personal settings to preferences before starting case 0.
 */
package app.login3

import android.content.Context
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.login.LoginScreen
import app.network2.AuthApi
import app.paging2.ProductVersionCompat
import app.provider.ValueProvider
import app.server.ServerSupport
import app.model.ApiResult
import session.LogoutManager
import com.calvodex.pam360.core.zennonix.RateMe
import com.calvodex.pam360.core.database.AppDatabase
import com.calvodex.pam360.core.database.AppInMemoryDatabase
import com.calvodex.pam360.core.model.NetworkState
import com.calvodex.pam360.core.model.SecondFactor
import com.calvodex.pam360.core.model.response.AuthenticationDetails
import com.calvodex.pam360.core.model.response.ServerDetailsResponse
import com.calvodex.pam360.core.network.util.GsonProvider
import com.calvodex.pam360.core.preferences.LoginPreferences
import com.calvodex.pam360.core.preferences.OrganizationPreferences
import com.calvodex.pam360.core.preferences.PersonalPreferences
import com.calvodex.pam360.core.preferences.ServerPreferences
import com.calvodex.pam360.core.preferences.UserRolePreferences
import com.calvodex.pam360.core.preferences.util.GeneralSettingsUtil
import events.EventTracker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

class LoginViewModel(

    val context: Context,
    loginServiceProvider: ValueProvider<AuthApi>,
    private val loginPreference: LoginPreferences,
    private val userRolePreference: UserRolePreferences,
    private val serverPreference: ServerPreferences,
    private val organizationPreference: OrganizationPreferences,
    private val personalPreference: PersonalPreferences,
    val appDatabase: AppDatabase,
    val appInMemoryDatabase: AppInMemoryDatabase,
    val logoutDelegate: LogoutManager,
    val productVersionCompat: ProductVersionCompat,
    val gsonUtil: GsonProvider,
    val generalSettingsUtil: GeneralSettingsUtil,
    val networkUtil: ServerSupport,
) : ViewModel() {

    val loginService = loginServiceProvider
    /**
     * Taken from the provider once, at construction; later calls use this instance unless it is
     * reassigned.
     */
    var loginServiceApi = loginServiceProvider.get()
    @JvmField val loginPreferences = loginPreference
    val serverPreferences = serverPreference
    /**
     * Starts at the server-detail step; init moves it to user login when a server is already
     * stored.
     */
    var loginStage = LoginScreen.SERVER_DETAIL

    var lastAttemptTime = 0L
    var retryCount = 0
    var sessionStartTime = 0L



    var isLoggingIn: Boolean = false
    var isSessionActive: Boolean = false
    lateinit var secondFactor: SecondFactor

    private var isOfflineMode: Boolean = false
    var isServerReachable: Boolean = false
    var isTwoFactorEnabled: Boolean = false
    var isFirstFactorVerified: Boolean = false
    var isSecondFactorVerified: Boolean = false

    // --------------------------------------------------
    // SERVER INPUT
    // --------------------------------------------------
    val serverUrlState = MutableLiveData<List<ServerDetailsResponse.Domain>>()
    val domainState = MutableLiveData<ServerDetailsResponse.Domain?>()
    /**
     * Read from preferences once, when the view model is built, so later preference changes do not
     * show here.
     */
    var firstFactor = loginPreference.firstFactor


    // --------------------------------------------------
    // LOGIN INPUT
    // --------------------------------------------------
    var serverUrl = if (serverPreference.isServerSet) serverPreference.serverUrl else ""
    var orgUrlName = organizationPreference.loggedInOrgUrlName
    /**
     * Starts from the credential saved at the last login, so the field can be prefilled.
     */
    @JvmField var primaryCredential = loginPreference.userPrimaryCredential
    @JvmField var secondaryCredential = ""

    var userId: String = ""
    var userFullName: String = ""
    var userMailId: String = ""
    var authKey: String = ""
    var userRole: String = ""
    var pendingValue: String = ""
    var userLoginName: String = ""
    val username get() = userLoginName
    var password: String = ""
    var firstFactorSecretKey: String = ""
    // The code's resend limit, validity (s) and countdown, which the login screen reads under its names.
    var maxNoOfRetriesForResendOtp by this::failureCount
    /**
     * Reads and writes go straight through to sessionTimeoutSeconds, so both names always hold one
     * value (60 at start).
     */
    var otpExpiryTime by this::sessionTimeoutSeconds
    var duoAuthUrl: String = ""
    // The Duo page's deadline (ms), which the Duo screen reads as lastAttemptTime.
    var duoUrlExpiry by this::lastAttemptTime
    var duoCode: String = ""
    /**
     * These three share storage with isSessionActive, sessionStartTime and isLoggingIn; setting
     * either name changes both.
     */
    var isOtpSent by this::isSessionActive
    var otpExpiresAt by this::sessionStartTime
    var isOtpTimerRunning by this::isLoggingIn
    val duoUrl get() = duoAuthUrl
    var swiftLoginPending = false
    var swiftLoginDone = false
    var skipPrefill = false
    // Logins run behind the splash (LoginFragment.startLogin hides the form), so its progress bar shows while one loads.
    val showSplash = true
    var flipToLogin = false
    @JvmField var loginEnabled = true
    @JvmField var passwordReset = false
    var authResultReceived = false
    /**
     * Null until something sets it, so maxNoOfRetriesForResendOtp reads null too.
     */
    var failureCount: Int? = null
    var sessionTimeoutSeconds: Long? = 60L
    var remainingAttempts: Int? = 0
    var passphraseVerified = false
    val isSamlMode get() = loginPreference.skipSaml
    // The server's last details say whether it signs in through SAML (ISSAMLENABLED).
    val samlEnabled get() = ((loginResult.value as? app.model.Success<*>)?.body as? ServerDetailsResponse)?.isSamlEnabled == true

    // --------------------------------------------------
    // RESULT DATA
    // --------------------------------------------------
    val loginResult = MutableLiveData<ApiResult<ServerDetailsResponse>?>()
    val authenticationResult = MutableLiveData<ApiResult<AuthenticationDetails>?>()
    private val serverDetailResult = MutableLiveData<ApiResult<ServerDetailsResponse?>?>()
    val orgResult = MutableLiveData<ApiResult<AuthenticationDetails>?>()

    /**
     * Republishes whichever of the two sources changed last, so one observer sees both the
     * server-details and the authentication outcome; the sources are only followed while the
     * merged LiveData has an active observer.
     */
    val mergedResult = MediatorLiveData<ApiResult<*>?>().apply {
        addSource(serverDetailResult) { value = it }
        addSource(authenticationResult) { value = it }
    }

    val passwordState = MutableLiveData<NetworkState>()
    val keyState = MutableLiveData<NetworkState>()

    /**
     * Replaced by each fetchServerDetails call; startSessionCheck joins whichever job is current
     * when it runs.
     */
    var serverDetailJob: Job = Job()
    // Completed until a session check runs, so isActive tells whether one is in progress.
    var sessionJob: Job = Job().apply { complete() }

    val stateFlow = MutableLiveData<NetworkState>()
    val messageState = MutableLiveData<NetworkState>()
    val logoutState = MediatorLiveData<NetworkState>()
    val sessionTerminationState = MutableLiveData<NetworkState>()

    // The second factor that needs no typing, checked in the background: the phone call (the server answers once the
    // user has taken it) or the Duo page's code; its result comes with the login's.
    fun startSessionCheck() {
        // Runs on the IO dispatcher, so the result is delivered with postValue rather than set
        // directly.
        sessionJob = viewModelScope.launch(Dispatchers.IO) {
            // Waits for the server-details load so the check does not start before the server's
            // details are in.
            serverDetailJob.join()
            // secondFactor must be set first, or reading it throws. A phone call uses the call
            // that waits with a timeout; any other factor sends the Duo code as well.
            authenticationResult.postValue(if (secondFactor == SecondFactor.PHONE_AUTH) loginServiceApi.verifySecondAuthWithTimeout(username, firstFactorSecretKey, secondFactor.name)
                else loginServiceApi.verifySecondAuth(username, firstFactorSecretKey, secondFactor.name, duoCode))
        }
    }

    fun fetchServerDetails(baseUrl: String) {
        // The flow gets this view model and writes its outcome back into it; the launched job is
        // kept so a second-factor check can wait on it.
        serverDetailJob = viewModelScope.launch { ServerSetupFlow(this@LoginViewModel, baseUrl).loadServerDetails() }
    }

    /**
     * Runs the numbered case with the launched coroutine's scope, on the main thread that
     * viewModelScope uses by default.
     */
    private fun launchCase(caseId: Int) = viewModelScope.launch { LoginViewModelLambda(this@LoginViewModel, caseId)(this) }


    fun resendOtp() = launchCase(6)

    // Logged in: upload the offline audits first (keyState).
    fun restoreLoginSession() = launchCase(7)

    // Session not yet terminated: record its termination (sessionTerminationState).
    fun resumeLoginSession() = launchCase(8)

    // Read by LoginFragmentObserver case 0: set by the server screen's save, which moves on once the details are saved.
    var navigateOnSave = false
    val mutebleForceRefreshStatus = MutableLiveData<NetworkState>()

    fun checkProductVersion(otp: String) {
        // The code is placed in password before case 3 starts, so the case finds it there.
        password = otp
        launchCase(3)
    }

    /**
     * The authentication flow always runs on the main thread, whichever dispatcher the caller is
     * on.
     */
    suspend fun loginWithSavedCredentials() = withContext(Dispatchers.Main) { AuthenticationFlow(this@LoginViewModel).loadAuthenticationDetails() }

    // The login button (MultiClickListener type 13) keeps its job here and signs in with the typed credentials.
    var authenticationJob: Job? = null
    suspend fun authenticate() = loginWithSavedCredentials()

    // General settings after login: messageState SUCCESS lets the screen move on, FAILED offers a retry.
    suspend fun fetchGeneralSettings() = messageState.postValue(if (generalSettingsUtil.fetchGeneralSettings(orgUrlName) is app.model.Success) NetworkState.SUCCESS else NetworkState.FAILED)

    // Confirmed logout from the login screen: the logout case runs on the main thread (it sets LiveData values).
    suspend fun resetLoadingStateAndEmitEvent(logout: Boolean) = withContext(Dispatchers.Main) { if (logout) LoginViewModelLambda(this@LoginViewModel, 4)(this) }

    // The SAML screen's confirmed logout runs the login screen's logout case.
    fun logoutDomainSSOAction() = launchCase(4)

    /**
     * The result also reaches mergedResult, because authenticationResult is one of its sources.
     */
    suspend fun startSaml() = authenticationResult.postValue(loginServiceApi.fetchUserDetails())

    fun saveAuthenticationDetails(authDetails: AuthenticationDetails, isSamlLogin: Boolean) {
        // Clears the cached server version before the new user's data is stored.
        networkUtil.cachedVersion = ""
        // Another user than the previously logged-in one
        if (loginPreference.userId != "" && loginPreference.userId != authDetails.userId) {
            // Blocks the calling thread until both databases are empty, so the new user's data is
            // never written next to the previous user's. An empty stored user id (no earlier
            // login) skips this.
            runBlocking(viewModelScope.coroutineContext + Dispatchers.IO) {
                appDatabase.clearAllTables()
                appInMemoryDatabase.clearAllTables()
            }
            EventTracker.trackEvent(RateMe.LOGIN.name, RateMe::class.java.simpleName, HashMap())
        }
        loginPreference.apply {
            isLoggedIn = true
            isUserAuthenticated = true
            isSessionTerminated = false
            userId = authDetails.userId
            userFullName = authDetails.userFullname
            userLanguage = authDetails.userLanguage
            // A SAML login keeps the credential the user typed; any other login stores the
            // server's login name.
            userPrimaryCredential = if (isSamlLogin) this@LoginViewModel.primaryCredential else authDetails.userLoginName
            userLoginName = authDetails.userLoginName
            userRole = authDetails.userRole
            userMailId = authDetails.userMailId
            this.authKey = authDetails.authKey
            isSwiftLoginEnable = authDetails.isFingerPrintAuthAccess
            passwordDisplayTimeout = authDetails.passwordDisplayTimeout
            isRemoteSessionOnMobileEnabled = authDetails.isRemoteSessionOnMobileEnabled
            skipSaml = isSamlLogin
            isPamUser = isSamlLogin
            if (isSamlLogin) {
                // A SAML login must have a domain chosen, or this throws.
                this.domainName = domainState.value!!.name

            }
        }
        // Matches the organization the user signed in to by URL name, ignoring case, e.g. "Sales"
        // matches "sales".
        authDetails.orgList?.find { authKey ->
            authKey.orgUrlName.equals(this@LoginViewModel.orgUrlName, true)
        }?.let { savedOrganization ->
            organizationPreference.apply {
                orgName = savedOrganization.orgName
                loggedInOrgName = savedOrganization.orgName
                orgId = savedOrganization.orgId
                loggedInOrgId = savedOrganization.orgId
                orgUrlName = savedOrganization.orgUrlName
                loggedInOrgUrlName = savedOrganization.orgUrlName
                // Offline cache stays on only when neither the account nor the organization
                // disables it: false and false gives true, and either true gives false.
                isOfflineCacheEnabled = authDetails.isOfflineCacheDisabled.not() && savedOrganization.isMobileOfflineDisabled.not()
            }
        } ?: run {
            // No matching organization, or no list: names fall back to the stored URL name, and
            // the organization ids are left as they were.
            organizationPreference.apply {
                orgName = loggedInOrgUrlName
                loggedInOrgName = loggedInOrgUrlName
                orgUrlName = loggedInOrgUrlName
                isOfflineCacheEnabled = authDetails.isOfflineCacheDisabled.not()
            }
        }
        // The organizations the user may switch to (ORGLIST) go to Room's organizations table for the organization screen.
        authDetails.orgList?.let { orgs -> viewModelScope.launch(Dispatchers.IO) { appDatabase.getOrganizationDao().let { dao -> app.data.DbUtil.performSuspending(dao.database, false, true, app.sshkeys.DispatchLambda(9, dao, orgs)) } } }
        personalPreference.apply {
            isPassphraseValidatedForThisSession = false
            isSwiftLoginEnablePromptShown = false
            isPersonalEnabled = authDetails.isPersonalTabEnabled
            isPersonalPasswordsExportEnabled = authDetails.isPersonalPasswordsExportEnabled.not()
        }
        // Keeps the JSON helper's language in step with the language just stored.
        gsonUtil.userLanguage = loginPreference.userLanguage
        // Started last, after every preference above has been written.
        launchCase(0)
    }

    fun applyUserRoles(accessRightCodes: List<String>) {
        // Each flag is set only by an exact, case-sensitive code in the list; an empty list turns
        // every flag off.
        val isAccessControlEnabled = accessRightCodes.contains("AccessControl_Authorize")
        userRolePreference.apply {
            this.isAccessControlEnabled = isAccessControlEnabled
            isResourceGroupEnabled = accessRightCodes.contains("ResourceGroup")
            isAutoLogonEnabled = accessRightCodes.contains("AutoLogon")
            isSshKeysManagementEnabled = accessRightCodes.contains("SSHKey_Manage")
            isCertificateManagementEnabled = accessRightCodes.contains("SSLCertificate")
            canViewSshKeys = accessRightCodes.contains("View_Keys")
            canCreateSSSHKey = accessRightCodes.contains("Key_Creation")
            // Viewing and creating CSRs follow the same code, as do viewing and creating
            // certificates.
            canViewCsr = accessRightCodes.contains("CSR")
            canCreateCsr = accessRightCodes.contains("CSR")
            canViewCertificates = accessRightCodes.contains("Certificates")
            canCreateCertificates = accessRightCodes.contains("Certificates")
        }
    }

    /**
     * Placed after every property, so all fields, serverDetailJob included, are set before the
     * server details are loaded.
     */
    init {
        if (serverPreference.isServerSet) {
            loginStage = LoginScreen.USER_LOGIN
            // With a server stored, the screen skips server entry and the details are loaded at
            // once.
            fetchServerDetails(serverPreference.serverUrl)
        }
    }
}
