/*
 * Runs one of several suspend bodies for LoginViewModel, chosen by the integer given at
 * construction, so one class stands in for many coroutine lambdas. Each branch uses the view
 * model's service API, preferences, database or logout delegate. Progress is reported by writing
 * NetworkState values into the view model's observable states, usually LOADING first and then
 * SUCCESS or FAILED. Only cases 1 and 2 return the API result; every other branch ends with Unit.
 * The instance keeps no state beyond the view model and the case number.
 */
package app.login3

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.calvodex.pam360.core.model.AddAuditBody
import app.model.Failure
import app.model.LoadingEvent
import app.model.NetworkError
import com.calvodex.pam360.core.model.NetworkState
import com.calvodex.pam360.core.model.PAMV2Request
import com.calvodex.pam360.core.model.ResendOTPBody
import com.calvodex.pam360.core.model.SecondFactor
import app.model.ApiResult
import app.model.Success
import com.calvodex.pam360.core.model.response.AuthenticationDetails
import com.calvodex.pam360.core.model.response.IgnoreDetails
import kotlinx.coroutines.CoroutineScope

// Coroutine bodies launched by LoginViewModel; caseId selects which one runs.
internal class LoginViewModelLambda(
    private val viewModel: LoginViewModel,
    private val caseId: Int,
) : suspend (CoroutineScope) -> Any? {
    /**
     * The scope argument is not used; each branch reaches everything through vm, and the case
     * number alone picks the work.
     */
    override suspend fun invoke(scope: CoroutineScope): Any? {
        val vm = viewModel
        when (caseId) {
            0 -> {
                vm.stateFlow.value = NetworkState.LOADING
                // Role fetch reports on stateFlow, and only a Success goes on to apply the roles
                // and load the general settings.
                when (val result = vm.loginServiceApi.fetchFeatureRoles()) {
                    is Success -> {
                        // The response body is treated as a list of role names.
                        val roles = result.body as List<String>
                        vm.applyUserRoles(roles)
                        vm.stateFlow.value = NetworkState.SUCCESS
                        // Then the general settings (messageState), which lead on to the main screen.
                        vm.messageState.value = NetworkState.LOADING
                        vm.fetchGeneralSettings()
                    }
                    is Failure -> vm.stateFlow.value = NetworkState.FAILED.apply { message = result.message }
                    is NetworkError -> vm.stateFlow.value = NetworkState.FAILED.apply { message = result.message }
                    else -> Unit
                }
            }
            1 -> {
                // Returns the settings result for the current organization directly, with no state
                // update here.
                return vm.generalSettingsUtil.fetchGeneralSettings(vm.orgUrlName)
            }
            2 -> {
                // Same call as case 0, but the raw ApiResult goes back to the caller without
                // touching stateFlow or applying roles.
                return vm.loginServiceApi.fetchFeatureRoles()
            }
            3 -> {
                // orgResult is cast to a writable LiveData so a LoadingEvent can be posted before
                // the call and the result after it.
                val orgResult = vm.orgResult as MutableLiveData<ApiResult<*>>
                orgResult.value = LoadingEvent()
                val secondFactor = vm.secondFactor
                // PHONE_AUTH goes through the timeout variant and sends no password; every other
                // factor sends vm.password as the second password.
                val result = when (secondFactor) {
                    SecondFactor.PHONE_AUTH -> vm.loginServiceApi.verifySecondAuthWithTimeout(userName = vm.username, firstFactorSecretKey = vm.firstFactorSecretKey, secondAuthMode = vm.secondFactor.name) as ApiResult<AuthenticationDetails>
                    else -> vm.loginServiceApi.verifySecondAuth(userName = vm.username, firstFactorSecretKey = vm.firstFactorSecretKey, secondAuthMode = vm.secondFactor.name, secondPassword = vm.password) as ApiResult<AuthenticationDetails>
                }
                // The whole ApiResult is posted as is, so observers must handle Success, Failure
                // and NetworkError themselves.
                orgResult.value = result
            }
            4 -> {
                val context = vm.context
                vm.logoutState.value = NetworkState.LOADING
                // If the session is still active, the server logout runs and each state it emits
                // is copied into logoutState. If the session is already terminated, only the local
                // session is cleared and logoutState is set at once.
                if (!vm.loginPreferences.isSessionTerminated) vm.logoutState.addSource(vm.logoutDelegate.logoutLiveData(context, vm.viewModelScope)) { vm.logoutState.value = it }
                else vm.logoutDelegate.performLogout(context).also { vm.logoutState.value = NetworkState.SUCCESS }
            }
            5 -> {
                // Local logout only: no state is set and no server call is made from this branch.
                vm.logoutDelegate.performLogout(vm.context)
            }
            6 -> {
                vm.passwordState.value = NetworkState.LOADING
                // The resend request carries the first-factor key, the factor's name and the user
                // id, serialized to JSON before sending.
                val resendOTPBody = ResendOTPBody(vm.firstFactorSecretKey, vm.secondFactor.name, vm.userId)
                val body = vm.gsonUtil.toJson2(resendOTPBody)
                val result = vm.loginServiceApi.resetOtp(vm.orgUrlName, body) as ApiResult<IgnoreDetails>
                when (result) {
                    is Success -> vm.passwordState.value = NetworkState.SUCCESS.apply { message = result.message }
                    is Failure -> vm.passwordState.value = NetworkState.FAILED.apply { message = result.message }
                    is NetworkError -> vm.passwordState.value = NetworkState.FAILED.apply { message = result.message }
                    else -> Unit
                }
            }
            7 -> {
                // Uploads stored offline audits and deletes them once the server accepts them
                val context = vm.appDatabase
                val values =
                    context.getResourceDao()
                        .fetchOfflineUserDetailsAsList()
                // With nothing stored, keyState goes straight to SUCCESS with no LOADING step and
                // no network call.
                if (values.isEmpty()) {
                    vm.keyState.value = NetworkState.SUCCESS
                    return Unit
                }
                vm.keyState.value = NetworkState.LOADING
                // All stored rows are serialized together and sent in a single request.
                val value = vm.gsonUtil.toJson2(values)
                val result = vm.loginServiceApi.addOfflineAudit(value)
                // The uploaded rows are deleted only when the server returns Success, so a failed
                // upload keeps them for the next attempt, and a row stored during the upload stays.
                // keyState becomes SUCCESS either way.
                if ((result as ApiResult<IgnoreDetails>) is Success) context.getResourceDao().deleteAudits(values)
                vm.keyState.value = NetworkState.SUCCESS
            }
            else -> {
                // Any caseId other than 0 to 7 lands here, including negative values.
                val preferences = vm.loginPreferences
                vm.sessionTerminationState.value = NetworkState.LOADING
                val body = PAMV2Request(PAMV2Request.RequestOperation(AddAuditBody(
                    auditType = "USER",
                    operationType = "MOBILE_SESSION_TERMINATED",
                    reason = "Mobile session expired",
                    userName = preferences.userLoginName,
                )))
                // The audit body is serialized with buildGson rather than toJson2.
                val value = vm.gsonUtil.buildGson().toJson(body)
                // The addAudit result is ignored: the flag is set and SUCCESS posted even if the
                // call fails.
                vm.loginServiceApi.addAudit(value)
                // Case 4 reads this flag and, once it is true, skips the server logout and clears
                // only the local session.
                preferences.isSessionTerminated = true
                vm.sessionTerminationState.value = NetworkState.SUCCESS
            }
        }
        return Unit
    }
}
