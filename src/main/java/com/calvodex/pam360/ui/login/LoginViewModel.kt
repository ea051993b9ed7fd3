/*
 * Runs the login flow for a server, from server lookup to saved session. loadServerDetails reads
 * the server's authentication mode, stores the server settings and builds the list of domains to
 * choose from. login sends the first-factor credentials, and verifySecondFactor finishes a second
 * factor using what login stored. onLoginSuccess writes the user, organization and personal
 * settings into preferences. Work runs in IO coroutines that post their results to LiveData. The
 * mutable fields are shared state filled in by the UI and by login, so verifySecondFactor may run
 * only after a login whose result enabled a second factor.
 */
package com.calvodex.pam360.ui.login

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calvodex.pam360.core.database.AppDatabase
import com.calvodex.pam360.core.database.AppInMemoryDatabase
import com.calvodex.pam360.data.model.AuthenticationDetails
import com.calvodex.pam360.data.model.FirstFactor
import com.calvodex.pam360.data.model.SecondFactor
import com.calvodex.pam360.data.model.ServerDetailsResponse
import com.calvodex.pam360.data.model.ServerDetailsResponse.Domain
import com.calvodex.pam360.data.util.GsonUtil
import com.calvodex.pam360.preferences.LoginPreferences
import com.calvodex.pam360.preferences.OrganizationPreferences
import com.calvodex.pam360.preferences.PersonalPreferences
import com.calvodex.pam360.preferences.ServerPreferences
import com.calvodex.pam360.preferences.UserRolePreferences
import com.calvodex.pam360.util.NetworkState
import com.calvodex.pmp.R
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import la.Provider
import p8.LoginStep
import p8.ProductVersionProvider
import u8.SessionEvent
import u8.SessionManager
import w6.ApiError
import w6.ApiLoading
import w6.ApiResult
import w6.ApiSuccess
import x6.LoginService
import z6.LogoutDelegate

/**
 * Logout calls are delegated to logoutDelegate, and the two logout methods below also forward to
 * it explicitly.
 */
class LoginViewModel(
	@ApplicationContext private val context: Context,
	private val loginServiceProvider: Provider<LoginService>,
	private val loginPreference: LoginPreferences,
	private val userRolePreference: UserRolePreferences,
	private val serverPreference: ServerPreferences,
	private val organizationPreference: OrganizationPreferences,
	private val personalPreference: PersonalPreferences,
	private val appDatabase: AppDatabase,
	private val appInMemoryDatabase: AppInMemoryDatabase,
	private val logoutDelegate: LogoutDelegate,
	private val productVersionCompat: ProductVersionProvider,
	private val gsonUtil: GsonUtil,
) : ViewModel(), LogoutDelegate by logoutDelegate {

	/**
	 * Set only by login when the response enables a second factor; verifySecondFactor reads it and
	 * throws UninitializedPropertyAccessException if login never set it.
	 */
	lateinit var secondFactor: SecondFactor
	var isFirstFactorChecked = false
	var isSecondFactorChecked = false
	var isServerChecked = false
	var isOrgChecked = false

	/**
	 * Taken from the provider once at construction, and every network call in this class uses this
	 * same instance.
	 */
	private var loginService = loginServiceProvider.get()

	/**
	 * Starts at the server-entry step; init moves it to USER_LOGIN when a server URL is already
	 * saved.
	 */
	var loginStep = LoginStep.SERVER_DETAIL
	val domainList = MutableLiveData<List<Domain>>()
	/**
	 * Filled by loadServerDetails. login dereferences it with !! unless LOCAL is chosen, and
	 * onLoginSuccess does so for PAM users, so both throw if no domain was ever posted.
	 */
	var selectedDomain = MutableLiveData<Domain>()
	/**
	 * These fields are seeded from preferences so a relaunch shows the last values; serverUrl
	 * stays empty until a server has been saved.
	 */
	var firstFactor: FirstFactor = loginPreference.getFirstFactor()
	var serverUrl: String = if (serverPreference.isServerSet) serverPreference.serverUrl else ""
	var loggedInOrgUrlName: String = organizationPreference.loggedInOrgUrlName
	var primaryCredential: String = loginPreference.userPrimaryCredential
	var password: String = ""
	var oneTimePassword: String = ""
	var firstFactorSecretKey: String = ""
	var userLoginName: String = ""

	val serverDetailsResult = MutableLiveData<ApiResult<ServerDetailsResponse>>()
	val loginResult = MutableLiveData<ApiResult<AuthenticationDetails>>()
	val domainDisplayName: (Domain) -> String = { it.name }
	/**
	 * Forwards every loginResult value, so both login stages reach observers of this one LiveData,
	 * though only while it has an active observer.
	 */
	val mergedLoginResult = MediatorLiveData<ApiResult<AuthenticationDetails>>().apply {
		this.addSource(loginResult) { result ->
			this.value = result
		}
	}
	private var serverJob: Job = Job()
	private var loginJob: Job = Job()

	val logoutState = MediatorLiveData<NetworkState>()

	private val networkState = MutableLiveData<NetworkState>()

	/**
	 * With a saved server, the server step is skipped and its details are reloaded right away to
	 * refresh the first factor and the domain list.
	 */
	init {
		if (serverPreference.isServerSet) {
			loginStep = LoginStep.USER_LOGIN
			loadServerDetails(serverPreference.serverUrl)
		}
	}

	fun login() {
		loginJob = viewModelScope.launch(Dispatchers.IO) {

			loginResult.postValue(ApiLoading())
			// Choosing the LOCAL entry overrides the server's first factor. For example, with
			// first factor AD and domains [CORP, LOCAL], picking CORP sends "AD" with domain
			// "CORP", and picking LOCAL sends "LOCAL" with a null domain.
			val factor =
				if (selectedDomain.value == Domain("LOCAL")) FirstFactor.LOCAL.name else firstFactor.name
				val domain = if(factor != FirstFactor.LOCAL.name) {
					selectedDomain.value!!.name
				} else {
					null
				}
			val loginResponse = loginService.authenticate(primaryCredential, password, factor, domain)

			// Only a success with a second factor keeps the key, factor and login name that
			// verifySecondFactor later sends; errors are passed on unchanged.
			when (loginResponse) {
				is ApiSuccess -> {
					if (loginResponse.data.isSecondFactorEnabled) {
						firstFactorSecretKey = loginResponse.data.firstFactorSecretKey
						secondFactor = loginResponse.data.secondFactor
						userLoginName = loginResponse.data.userLoginName
					}
				}

				else -> {}
			}

			// The fields above are assigned before this post, so an observer that sees the success
			// can start the second-factor step at once.
			loginResult.postValue(loginResponse)
		}
	}

	fun verifySecondFactor() {
		loginJob = viewModelScope.launch(Dispatchers.IO) {

			loginResult.postValue(ApiLoading())

			// Phone authentication needs no typed code, and every other factor sends the
			// oneTimePassword entered by the user.
			val secondFactorResponse = when (secondFactor) {
				SecondFactor.PHONE_AUTH -> loginService.verifyPhoneAuth(userLoginName, firstFactorSecretKey, secondFactor.name)
				else -> loginService.verifyAuthCode(userLoginName, firstFactorSecretKey, secondFactor.name, oneTimePassword)
			}

			loginResult.postValue(secondFactorResponse)
		}
	}


	fun loadServerDetails(baseUrl: String) {
		serverJob = viewModelScope.launch(Dispatchers.IO) {

			serverDetailsResult.postValue(ApiLoading())
			val fullUrl =
				"${baseUrl}/api/json/request?OPERATION_NAME=GET_AUTHENTICATION_MODE"
			var apiResult = loginService.getAuthenticationMode(fullUrl)

			// On success the settings are saved before anything is posted, so preferences and
			// firstFactor are current when observers react.
			if (apiResult is ApiSuccess) {
				val serverDetails = (apiResult).data
				loginPreference.setFirstFactor(serverDetails.firstFactor)
				serverPreference.buildNumber = serverDetails.buildNumber
				serverPreference.isServerSet = true
				serverPreference.serverUrl = baseUrl
				firstFactor = serverDetails.firstFactor

				// Extract Domains and set Domain List
				val domains = mutableListOf<Domain>()

				// Check if the value represented by the enum is AD or AZUREAD
				if (serverDetails.firstFactor.toString() == "AD" || serverDetails.firstFactor.toString() == "AZUREAD") {
					if (!serverDetails.domains.isNullOrEmpty()) {
						domains.addAll(serverDetails.domains)
					}
				} else {
					// Check if the value represented by the enum is LDAP
					if (serverDetails.firstFactor.toString() == "LDAP") {
						productVersionCompat.checkLdap()
					}
					// Any first factor other than LOCAL gets one domain named after it
					if (serverDetails.firstFactor.toString() != "LOCAL") {
						domains.add(Domain(serverDetails.firstFactor.toString()))
					}
				}

				if (serverDetails.isLocalAuthEnabled) domains.add(Domain("LOCAL"))

				// The server default is chosen when it matches an entry, otherwise the first entry
				// is. With [CORP, EU, LOCAL], default "EU" selects EU and default "HQ" selects
				// CORP. An empty list leaves the earlier selection unchanged.
				if (domains.isNotEmpty()) {
					if (serverDetails.defaultDomain.isNotBlank()) {
						val defaultDomain = serverDetails.defaultDomain
						if (domains.any { it.name == defaultDomain }) {
							selectedDomain.postValue(Domain(defaultDomain))
						} else {
							selectedDomain.postValue(domains[0])
						}
					} else {
						selectedDomain.postValue(domains[0])
					}
				}

				domainList.postValue(domains)
			}

			// The check comes after the settings are saved, so they stay stored even though the UI
			// then receives error 1003 with the localized prompt.
			if (apiResult is ApiSuccess && !productVersionCompat.isMobileSupported()) {
				val errorMessage = context.getString(R.string.mobile_support_not_available_prompt)

				apiResult = ApiError(1003, errorMessage)
			}

			serverDetailsResult.postValue(apiResult)
		}
	}

	/**
	 * Runs on the caller's thread and blocks it in runBlocking while a previous user's logout
	 * completes.
	 */
	fun onLoginSuccess(authDetails: AuthenticationDetails, isPamUser: Boolean) {

		// A different user is logging in: clear the previous session first
		if (loginPreference.userId != "" && loginPreference.userId != authDetails.userId) {
			runBlocking(viewModelScope.coroutineContext + Dispatchers.IO) {
				performLogout(context)
			}
			SessionManager.notify(SessionEvent.LOGIN)
		}

		with(loginPreference) {
			isLoggedIn = true
			isUserAuthenticated = true
			userId = authDetails.userId
			userFullName = authDetails.userFullname
			userLanguage = authDetails.userLanguage
			// PAM users keep the credential they typed, and other users store the login name
			// returned by the server.
			userPrimaryCredential = if (isPamUser) primaryCredential else authDetails.userLoginName
			userLoginName = authDetails.userLoginName
			userRole = authDetails.userRole
			userMailId = authDetails.userMailId
			authKey = authDetails.authKey
			isSwiftLoginEnable = authDetails.isFingerPrintAuthAccess
			passwordDisplayTimeout = authDetails.passwordDisplayTimeout
			isRemoteSessionOnMobileEnabled = authDetails.isRemoteSessionOnMobileEnabled
			isSkipSaml = isPamUser
			this.isPamUser = isPamUser
			if (isPamUser) domainName = selectedDomain.value!!.name
		}

		// The match ignores case. If orgList is null or nothing matches, the else branch uses the
		// URL name as the display name and sets no org id.
		val selectedOrg = authDetails.orgList?.find { it.orgUrlName.equals(loggedInOrgUrlName, ignoreCase = true) }
		if (selectedOrg != null) {
			with(organizationPreference) {
				setOrgName(selectedOrg.orgName)
				loggedInOrgName = selectedOrg.orgName
				setOrgId(selectedOrg.orgId)
				loggedInOrgId = selectedOrg.orgId
				orgUrlName = selectedOrg.orgUrlName
				loggedInOrgUrlName = selectedOrg.orgUrlName
				// The offline cache needs both the server and the organization to allow it.
				isOfflineCacheEnabled =
					!authDetails.isOfflineCacheDisabled && !selectedOrg.isMobileOfflineDisabled()
			}
		} else {
			with(organizationPreference) {
				setOrgName(loggedInOrgUrlName)
				loggedInOrgName = loggedInOrgUrlName
				orgUrlName = loggedInOrgUrlName
				isOfflineCacheEnabled = !authDetails.isOfflineCacheDisabled
			}
		}

		with(personalPreference) {
			isPassphraseValidatedForThisSession = false
			isSwiftLoginEnablePromptShown = false
			isPersonalEnabled = authDetails.isPersonalTabEnabled
			isPersonalPasswordsExportEnabled = !authDetails.isPersonalPasswordsExportEnabled
		}

		// Update the user language in GsonUtil
		gsonUtil.userLanguage = loginPreference.userLanguage

		val userId = authDetails.userId
		// The two syncs run as separate coroutines that are not awaited, so this method returns
		// before either finishes.
		viewModelScope.launch(Dispatchers.IO) {
			loginService.syncPreference(loginPreference.userRecentAppTheme)
		}
		viewModelScope.launch(Dispatchers.IO) {
			loginService.syncUserData()
		}
	}

	override fun observeLogout(context: Context, coroutineScope: CoroutineScope): LiveData<NetworkState> {
		return logoutDelegate.observeLogout(context, coroutineScope)
	}

	override suspend fun performLogout(context: Context) {
		logoutDelegate.performLogout(context)
	}

	/**
	 * Feeds the delegate's logout states into logoutState within viewModelScope, so call this
	 * before observing logoutState.
	 */
	fun setupLogoutObserver() {
		logoutState.addSource(observeLogout(context, viewModelScope)) {
			logoutState.value = it
		}
	}


}
