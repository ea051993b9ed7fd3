/*
 * Turns each Retrofit reply into an ApiResult and hands it to the caller's callback wrapped in
 * Response.success, so failures arrive as Failure values rather than through onFailure. For an
 * HTTP success it reads the PAM operation: it stores session headers on authentication, maps a
 * positive status to Success, and maps known messages and status codes to specific Failure codes.
 * Session-ending errors also launch ExceptionActivity. For HTTP errors it parses the error body
 * with the PamCall's Gson provider to recover the server's code and message.
 */
package app.network.adapter

import android.content.Context
import android.content.Intent
import app.model.ApiResult
import app.model.Failure
import app.model.Success
import app.paging2.decodeUnicodeEscapes
import app.paging2.getLocalizedResources
import com.google.gson.reflect.TypeToken
import com.calvodex.pam360.core.model.PAMResponse
import com.calvodex.pam360.core.model.response.AccountPassword
import com.calvodex.pam360.core.model.response.GeneratedPassword
import com.calvodex.pam360.core.model.response.IgnoreDetails
import com.calvodex.pam360.ui.exception.ExceptionActivity
import com.calvodex.pmp.R
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PamResponseCallback(
    val client: PamCall,
    val callback: Callback<ApiResult<Any?>>
) : BaseCallback(client, callback) {

    override fun onResponse(call: Call<Any?>, response: Response<Any?>) {
        val rawResponse = response.raw()
        val networkUtil = client.networkUtil
        val context = client.context
        // A cancelled call returns here without invoking the callback, so the caller gets neither
        // a result nor an error.
        if (call.isCanceled) return

        val viewTag = call.request().tag(String::class.java)
        // This value stays -1 in the HTTP-success branch, so an unrecognised failed operation
        // yields Failure(-1, message); only the error-body path overwrites it.
        var errorCode = -1
        if (rawResponse.isSuccessful) {
            val pamResponse = response.body() as PAMResponse<*>?
            if (pamResponse == null) {
                val result: ApiResult<Any?> =
                    Failure(-1, context.getString(R.string.untraced_error_message))
                callback.onResponse(client, Response.success(result))
                return
            }
            val responseHeaders = rawResponse.headers
            // Only authentication operations update stored session state: SESSIONID goes to
            // loginPreferences.loginSessionID and JSESSIONIOTP goes to cachedVersion; a missing
            // header leaves the earlier value as it was.
            if (pamResponse.operation!!.name == "AUTH" || pamResponse.operation!!.name == "Authentication") {
                val sessionCookie = responseHeaders["SESSIONID"]
                if (sessionCookie != null) {
                    networkUtil.loginPreferences.loginSessionID = sessionCookie
                }

                val otpCookie = responseHeaders["JSESSIONIOTP"]
                if (otpCookie != null) {
                    networkUtil.cachedVersion = otpCookie
                }
            }
            // operation and result are dereferenced with !!, so a body that lacks either one
            // throws here instead of producing a Failure.
            val result: ApiResult<Any?> = if (pamResponse.operation!!.result!!.status) {
                if (pamResponse.operation!!.details == null) {
                    // When a successful operation has no details, the PamCall flags decide the
                    // result: allowIgnoredDetails takes precedence over allowEmptyList, and with
                    // neither flag set the caller gets Failure(1002) with the server message.
                    if (client.allowIgnoredDetails) {
                        val ignorableDetails = IgnoreDetails()
                        Success(
                            ignorableDetails, pamResponse.operation!!.result!!.message,
                            totalRows = 0
                        )
                    } else if (client.allowEmptyList) {
                        Success(
                            emptyList<Any>(),
                            totalRows = pamResponse.operation!!.totalRows,
                            message = pamResponse.operation!!.result!!.message
                        )
                    } else {
                        return callback.onResponse(
                            client,
                            Response.success(
                                Failure(
                                    1002,
                                    pamResponse.operation!!.result!!.message
                                )
                            )
                        )
                    }
                } else {

                    // Reason required case
                    if (pamResponse.operation!!.name == "GET_PASSWORD" && (pamResponse.operation!!.details as AccountPassword).password == "REASON REQUIRED") {

                        // A GET_PASSWORD whose password is the placeholder REASON REQUIRED is
                        // reported as Failure(600), the same code the failed-status branch below
                        // uses for a reason-required message.
                        return callback.onResponse(
                            client,
                            Response.success(
                                Failure(
                                    600,
                                    pamResponse.operation!!.result!!.message
                                )
                            )
                        )
                    }
                    // If the request tag contains passwordGenerator, the details must be a
                    // GeneratedPassword or the cast below throws.
                    val details: Any = pamResponse.operation!!.details!!

                    /*
                      If the call has a tag for password generator, we need to set the tag to the details object.
                     */
                    if (viewTag?.contains("passwordGenerator") == true) {
                        (details as GeneratedPassword).viewTag = viewTag
                    }
                    Success(
                        details,
                        totalRows = pamResponse.operation!!.totalRows,
                        message = pamResponse.operation!!.result!!.message
                    )
                }
            } else if (pamResponse.operation!!.name == "Authentication" && !client.mobileAccessAllowed && (pamResponse.operation!!.result!!.message ==
                        context.getLocalizedResources(networkUtil.serverPreferences.serverBaseLanguage).getString(R.string.user_not_allowed_mobile_access_error_string).decodeUnicodeEscapes() || pamResponse.operation!!.result!!.statusCode == 40019 || pamResponse.operation!!.result!!.message ==
                        context.getLocalizedResources(networkUtil.serverPreferences.serverBaseLanguage).getString(R.string.user_login_disabled_error_string).decodeUnicodeEscapes() || pamResponse.operation!!.result!!.statusCode == 40020)
            ) {
                // Show the exception screen as a fresh task without a way back
                val exceptionContext: Context = networkUtil.context
                // This branch is reached only for Authentication when mobile access is not allowed
                // and the message or status code matches a mobile-access or login-disabled error.
                // Those strings are read in the server's base language before they are compared.
                val intent = Intent(exceptionContext, ExceptionActivity::class.java)
                intent.putExtra("can_go_back", false)
                intent.putExtra("exception_message", pamResponse.operation!!.result!!.message)
                intent.putExtra("exception_code", 10043)
                // NEW_TASK lets networkUtil.context start the activity even when it is not an
                // Activity, and CLEAR_TASK removes the existing back stack, which fits can_go_back
                // being false.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                exceptionContext.startActivity(intent)

                // The caller still receives a Failure, but its code is the HTTP status, so a 2xx
                // such as 200 rather than a PAM status code.
                Failure(rawResponse.code, pamResponse.operation!!.result!!.message)
            } else if ((pamResponse.operation!!.result!!.message == context.getString(
                    R.string.user_session_terminated_error_string
                ) || pamResponse.operation!!.result!!.statusCode == 40018) || (pamResponse.operation!!.result!!.message == context.getString(
                    R.string.personal_management_disabled
                ))
            ) { // The last condition covers accounts disabled for personal management
                // Show the exception screen as a fresh task without a way back
                val exceptionContext: Context = networkUtil.context
                // Session termination, matched by message or by status 40018, and the
                // personal-management-disabled message take the same exception-screen path. These
                // messages are compared in the app's current locale, unlike the localized checks
                // above.
                val intent = Intent(exceptionContext, ExceptionActivity::class.java)
                intent.putExtra("can_go_back", false)
                intent.putExtra("exception_message", pamResponse.operation!!.result!!.message)
                intent.putExtra("exception_code", 10043)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                exceptionContext.startActivity(intent)

                Failure(rawResponse.code, pamResponse.operation!!.result!!.message)
            } else {
                // For GET_PASSWORD and GET_OTPFORREMOTESESSION, a reason-required message maps to
                // Failure(600) and returns early, so the shared callback call at the end is
                // skipped.
                if ((pamResponse.operation!!.name == "GET_PASSWORD" || pamResponse.operation!!.name == "GET_OTPFORREMOTESESSION")
                    && pamResponse.operation!!.result!!.message ==
                    context.getLocalizedResources(networkUtil.serverPreferences.serverBaseLanguage).getString(
                            R.string.reason_required_for_password
                        ).decodeUnicodeEscapes()
                ) {

                    return callback.onResponse(
                        client,
                        Response.success(
                            Failure(
                                600,
                                pamResponse.operation!!.result!!.message
                            )
                        )
                    )
                }
                // The msp_not_supported message maps to 1001; any other failed operation keeps
                // errorCode, which is -1 here.
                if (pamResponse.operation!!.result!!.message == context.getString(R.string.msp_not_supported_error_string)) {
                    Failure(
                        1001,
                        pamResponse.operation!!.result!!.message
                    )
                } else {
                    Failure(errorCode, pamResponse.operation!!.result!!.message)
                }
            }
            callback.onResponse(client, Response.success(result))
        } else {
            var errorMessage = context.getString(R.string.untraced_error_message)
            // Gson parses the error body into a PAMResponse; any parsing exception leaves
            // errorResponse null, and the generic message stays in place.
            val errorResponse: PAMResponse<*>? = try {
                client.gsonUtil.buildGson().fromJson(
                    response.errorBody()?.string(),
                    TypeToken.get(PAMResponse::class.java)
                )
            } catch (e: Exception) {
                null
            }
            // Only a parsed non-null statusCode replaces the defaults, and toString turns a null
            // message into the text null. For example, statusCode 40001 with the message Bad input
            // gives Failure(40001, Bad input), while an unparseable body gives Failure(-1,
            // untraced message).
            if (errorResponse?.operation?.result?.statusCode != null) {
                errorMessage = errorResponse.operation?.result?.message.toString()
                errorCode = errorResponse.operation?.result?.statusCode!!
            }
            // HTTP errors are also wrapped in Response.success, so the caller reads a Failure
            // instead of a Retrofit error response.
            callback.onResponse(
                client, Response.success(
                    Failure(
                        errorCode,
                        errorMessage
                    )
                )
            )
        }
    }
}
