/*
 * Runs the first-factor login call and copies second-factor details into the shared
 * LoginViewModel. loadAuthenticationDetails posts a loading event, picks the first factor from the
 * selected domain, and calls authenticate with the view model's two credentials. On a successful
 * response with second factor enabled, it stores the user, OTP and Duo fields before posting the
 * response. It reads domainState and firstFactor, which ServerSetupFlow.loadServerDetails sets.
 */
package app.login3

import androidx.lifecycle.MutableLiveData
import com.calvodex.pam360.core.model.SecondFactor
import app.model.ApiResult
import com.calvodex.pam360.core.model.response.AuthenticationDetails
import com.calvodex.pam360.core.model.response.ServerDetailsResponse
import app.model.LoadingEvent
import app.model.Success

class AuthenticationFlow(private val viewModel: LoginViewModel) {

    suspend fun loadAuthenticationDetails() {
        val domain = viewModel.domainState
        val authenticationDetails = viewModel.authenticationResult as MutableLiveData<ApiResult<*>>
        // Observers of authenticationResult see this LoadingEvent first and the final response
        // last.
        authenticationDetails.value = LoadingEvent()

        // A selected LOCAL domain overrides the server's first factor, so a chosen LOCAL entry
        // authenticates as LOCAL with a null domain name.
        val firstFactor = if (domain.value == ServerDetailsResponse.Domain("LOCAL")) {
            "LOCAL"
        } else {
            viewModel.firstFactor.name
        }

        // Requires a selected domain whenever the factor is not LOCAL.
        val domainName = if (firstFactor != "LOCAL") domain.value!!.name else null
        val response = viewModel.loginServiceApi.authenticate(viewModel.primaryCredential, viewModel.secondaryCredential, firstFactor, domainName)
        if (response is Success) {
            val details = response.body!!
            if (details.isSecondFactorEnabled) {
                viewModel.firstFactorSecretKey = details.firstFactorSecretKey
                viewModel.secondFactor = details.secondFactor
                viewModel.userLoginName = details.userLoginName
                viewModel.userId = details.userId
                viewModel.maxNoOfRetriesForResendOtp = details.maxNoOfRetriesForResendOtp
                viewModel.otpExpiryTime = details.otpExpiryTime
                // Missing Duo values become an empty URL and a zero expiry.
                if (viewModel.secondFactor == SecondFactor.DUO_AUTH) {
                    viewModel.duoAuthUrl = details.duoAuthUrl ?: ""
                    viewModel.duoUrlExpiry = details.duoUrlExpiry ?: 0L
                }
                if (viewModel.secondFactor == SecondFactor.SMSPASSWORD_AUTH) {
                    viewModel.isOtpSent = true
                    val otpExpiryTime = viewModel.otpExpiryTime
                    // Falls back to one minute when the server gives no expiry
                    val otpValidity = if (otpExpiryTime != null) otpExpiryTime * 1000L else 60000L
                    // otpExpiresAt is an absolute millisecond time with the expiry treated as
                    // seconds, so an expiry of 300 gives now plus 300000.
                    viewModel.otpExpiresAt = System.currentTimeMillis() + otpValidity
                    viewModel.isOtpTimerRunning = true
                }
            }
        }
        // Posted whether or not the call succeeded, after every view model field above is already
        // set.
        authenticationDetails.value = response
    }
}
