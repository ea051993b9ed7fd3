package app.login3

import android.content.Context
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.fonts.thread.OrderedComparator
import app.login.LoginScreen
import app.network2.AuthApi
import app.paging2.ProductVersionCompat
import app.provider.ValueProvider
import app.server.ServerSupport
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

class LoginViewModel(

    val context: Context,
    loginServiceProvider: ValueProvider,
    private val loginPreference: LoginPreferences,
    private val userRolePreference: UserRolePreferences,
    private val serverPreference: ServerPreferences,
    private val organizationPreference: OrganizationPreferences,
    private val personalPreference: PersonalPreferences,
    private val appDatabase: AppDatabase,
    private val appInMemoryDatabase: AppInMemoryDatabase,
    private val logoutDelegate: LogoutManager,
    val productVersionCompat: ProductVersionCompat,
    private val gsonUtil: GsonProvider,
    private val generalSettingsUtil: GeneralSettingsUtil,
    private val networkUtil: ServerSupport,
) : ViewModel() {

    private val loginServiceProvider = loginServiceProvider
    var apiService = loginServiceProvider.get() as AuthApi
    var loginScreen = LoginScreen.SERVER_DETAIL

    private var lastAttemptTime = 0L
    private var retryCount = 0
    private var sessionStartTime = 0L



    private var isLoggingIn: Boolean = false
    private var isSessionActive: Boolean = false
    lateinit var secondFactor: SecondFactor

    private var isOfflineMode: Boolean = false
    var isServerReachable: Boolean = false
    var isTwoFactorEnabled: Boolean = false
    var isFirstFactorVerified: Boolean = false
    var isSecondFactorVerified: Boolean = false

    // --------------------------------------------------
    // SERVER INPUT
    // --------------------------------------------------
    val serverUrlState = MutableLiveData<String?>()
    val domainState = MutableLiveData<ServerDetailsResponse.Domain?>()
    var firstFactor = loginPreference.firstFactor


    // --------------------------------------------------
    // LOGIN INPUT
    // --------------------------------------------------
    var serverUrl = if (serverPreference.isServerSet) serverPreference.serverUrl else ""
    var orgUrlName = organizationPreference.loggedInOrgUrlName
    var primaryCredential = loginPreference.userPrimaryCredential

    var userId: String = ""
    var userFullName: String = ""
    var userMailId: String = ""
    var authKey: String = ""
    var userRole: String = ""
    var pendingValue: String = ""
    var sessionTimeoutSeconds: Long? = 60L
    var remainingAttempts: Int? = 0

    // --------------------------------------------------
    // RESULT DATA
    // --------------------------------------------------
    val loginResult = MutableLiveData<ResultState<AuthenticationDetails?>?>()
    private val serverDetailResult = MutableLiveData<ResultState<ServerDetailsResponse?>?>()
    val orgResult = MutableLiveData<ResultState<Organization?>?>()
    val eventQueue = OrderedComparator(5)

    private val mergedResult = MediatorLiveData<ResultState<ServerDetailsResponse?>?>().apply {
        addSource(serverDetailResult) { value = it }
    }

    val passwordState = MutableLiveData<String>()
    val keyState = MutableLiveData<String?>()

    private var serverDetailJob: Job = Job()
    private var sessionJob: Job = Job()

    val loginNetworkState = MediatorLiveData<NetworkState>()
    val errorMessage = MutableLiveData<String?>()

    fun startSessionCheck() {
        sessionJob = viewModelScope.launch(Dispatchers.IO) {
            serverDetailJob.join()
        }
    }

    fun fetchServerDetails(baseUrl: String) {
        serverDetailJob = viewModelScope.launch(Dispatchers.IO) {
            serverDetailResult.postValue(null)
            when (val response = apiService.loadSsoUser(baseUrl)) {
                is ServerDetailsResponse.Domain -> {
                    networkUtil.cachedVersion = response.appVersion ?: ""
                    serverPreference.apply {
                        isSkipSaml = false
                        isPamUser = true
                        isSplunkEnabled = response.isSplunkEnabled
                        isSplunkAlertEnabled = response.isSplunkAlertEnabled
                        this.orgUrlName = this@LoginViewModel.orgUrlName
                        this.orgName = if (response.orgName.isNullOrBlank().not()) response.orgName else orgName
                        isServerSet = true
                        this.serverUrl = baseUrl
                        isSplunkDetailsAvailable = false
                    }
                    organizationPreference.apply {
                        if (response.orgName.isNullOrBlank().not()) {
                            orgName = response.orgName
                        }
                    }
                    serverDetailResult.postValue(ResultState.success(response))
                }

                is ServerDetailsResponse.NativeAuthentication -> {
                    networkUtil.cachedVersion = response.appVersion ?: ""
                    serverPreference.apply {
                        isSkipSaml = true
                        isPamUser = false
                        isSplunkEnabled = response.isSplunkEnabled
                        isSplunkAlertEnabled = response.isSplunkAlertEnabled
                        isSettingsAuthEnabled = response.isSettingsAuthEnabled
                        this.orgUrlName = this@LoginViewModel.orgUrlName
                        this.orgName = this@LoginViewModel.orgUrlName
                        isServerSet = true
                        this.serverUrl = baseUrl
                        isSplunkDetailsAvailable = false
                    }
                    organizationPreference.apply {
                        if (response.orgName.isNullOrBlank().not()) {
                            orgName = response.orgName
                        }
                        if (response.isOrgNameVersion != null) {
                            isOrgNameVersion = response.isOrgNameVersion
                        }
                    }
                    serverDetailResult.postValue(ResultState.success(response))
                }

                is ServerDetailsResponse.Failure -> serverDetailResult.postValue(ResultState.failure(response.exception))
                is ServerDetailsResponse.Success<*> -> serverDetailResult.postValue(ResultState.success(response))
            }
        }
    }

    fun saveAuthenticationDetails(authDetails: AuthenticationDetails, isSamlLogin: Boolean) {
        networkUtil.cachedVersion = ""
        // Another user than the previously logged-in one
        if (loginPreference.userId != "" && loginPreference.userId != authDetails.userId) {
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
            userPrimaryCredential = if (isSamlLogin) this@LoginViewModel.primaryCredential else authDetails.userLoginName
            userLoginName = authDetails.userLoginName
            userRole = authDetails.userRole
            userMailId = authDetails.userMailId
            this.authKey = authDetails.authKey
            isSwiftLoginEnable = authDetails.isFingerPrintAuthAccess
            passwordDisplayTimeout = authDetails.passwordDisplayTimeout
            isRemoteSessionOnMobileEnabled = authDetails.isRemoteSessionOnMobileEnabled
            isSkipSaml = isSamlLogin
            isPamUser = isSamlLogin
            if (isSamlLogin) {
                this.domainName = domainState.value!!.name

            }
        }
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
                isOfflineCacheEnabled = authDetails.isOfflineCacheDisabled.not() && savedOrganization.isMobileOfflineDisabled.not()
            }
        } ?: run {
            organizationPreference.apply {
                orgName = loggedInOrgUrlName
                loggedInOrgName = loggedInOrgUrlName
                orgUrlName = loggedInOrgUrlName
                isOfflineCacheEnabled = authDetails.isOfflineCacheDisabled.not()
            }
        }
        personalPreference.apply {
            isPassphraseValidatedForThisSession = false
            isSwiftLoginEnablePromptShown = false
            isPersonalEnabled = authDetails.isPersonalTabEnabled
            isPersonalPasswordsExportEnabled = authDetails.isPersonalPasswordsExportEnabled.not()
        }
        gsonUtil.userLanguage = loginPreference.userLanguage
        val authenticatedUserId = authDetails.userId
        viewModelScope.launch(Dispatchers.IO) {
            applyUserRoles(apiService.getAccessRightCodes(authenticatedUserId))
        }
        viewModelScope.launch(Dispatchers.IO) {
            apiService.fetchOptions().let { response ->
                when (response) {
                    is ServerDetailsResponse.Failure -> Unit
                    is ServerDetailsResponse.Domain -> Unit
                    is ServerDetailsResponse.NativeAuthentication -> {
                        serverPreference.apply {
                            isSplunkDetailsAvailable = true
                            splunkServerUrl = response.serverInfo.splunkServerUrl
                            splunkToken = response.serverInfo.splunkToken
                            isSplunkEnabled = response.isSplunkEnabled
                            isSplunkAlertEnabled = response.isSplunkAlertEnabled
                        }
                        organizationPreference.apply {
                            if (response.orgName.isNullOrBlank().not()) {
                                orgName = response.orgName
                            }
                        }
                    }

                    is ServerDetailsResponse.Success<*> -> {
                        serverPreference.apply {
                            isSplunkDetailsAvailable = true
                            splunkServerUrl = response.serverInfo!!.splunkServerUrl
                            splunkToken = response.serverInfo.splunkToken
                            isSplunkEnabled = response.isSplunkEnabled
                            isSplunkAlertEnabled = response.isSplunkAlertEnabled
                        }
                    }
                }
            }
        }
    }

    fun applyUserRoles(accessRightCodes: List<String>) {
        val isAccessControlEnabled = accessRightCodes.contains("AccessControl_Authorize")
        userRolePreference.apply {
            this.isAccessControlEnabled = isAccessControlEnabled
            isResourceGroupEnabled = accessRightCodes.contains("ResourceGroup")
            isAutoLogonEnabled = accessRightCodes.contains("AutoLogon")
            isSshKeysManagementEnabled = accessRightCodes.contains("SSHKey_Manage")
            isCertificateManagementEnabled = accessRightCodes.contains("SSLCertificate")
            isCanViewSshKeys = accessRightCodes.contains("View_Keys")
            isCanCreateSSSHKey = accessRightCodes.contains("Key_Creation")
            isCanViewCsr = accessRightCodes.contains("CSR")
            isCanCreateCsr = accessRightCodes.contains("CSR")
            isCanViewCertificates = accessRightCodes.contains("Certificates")
            isCanCreateCertificates = accessRightCodes.contains("Certificates")
        }
    }

    init {
        if (serverPreference.isServerSet) {
            loginScreen = LoginScreen.USER_LOGIN
            fetchServerDetails(serverPreference.serverUrl)
        }
    }
}
