package app.network2

import app.model.ApiResult
import app.network.annotations.RequestKeys as SessionKeys
import app.network.annotations.RequestTimeouts as Timeouts
import com.calvodex.pam360.core.model.GeneralSettingsResponse
import com.calvodex.pam360.core.model.response.AddAuditDetails
import com.calvodex.pam360.core.model.response.AuthenticationDetails
import com.calvodex.pam360.core.model.response.IgnoreDetails
import com.calvodex.pam360.core.model.response.ServerDetailsResponse
import retrofit2.http.Field as c_2
import retrofit2.http.FormUrlEncoded as e_2
import retrofit2.http.GET as f_2
import retrofit2.http.Header as i_2
import retrofit2.http.POST as o_2
import retrofit2.http.Url as y_2
import java.util.concurrent.TimeUnit

interface AuthApi {

    /**
     * Carries SessionKeys for auth_token and session_id. The timeout variant below carries none.
     */
    @SessionKeys(keyName = ["auth_token", "session_id"])
    @o_2("/api/json/secondauth")
    @e_2
    suspend fun verifySecondAuth(
        @c_2("USERNAME") userName: String,
        @c_2("FIRSTFACTORSECRETKEY") firstFactorSecretKey: String,
        @c_2("SECONDAUTHMODE") secondAuthMode: String,
        @c_2("SECONDPASSWORD") secondPassword: String,
    ): ApiResult<AuthenticationDetails>

    /**
     * Same path as verifySecondAuth but with no SECONDPASSWORD field. Connect, write and read
     * timeouts are each 240 seconds, which is four minutes.
     */
    @o_2("/api/json/secondauth")
    @e_2
    @Timeouts(
        connectionTimeout = 240,
        writeTimeout = 240,
        readTimeout = 240,
        unit = TimeUnit.SECONDS,
    )
    suspend fun verifySecondAuthWithTimeout(
        @c_2("USERNAME") userName: String,
        @c_2("FIRSTFACTORSECRETKEY") firstFactorSecretKey: String,
        @c_2("SECONDAUTHMODE") secondAuthMode: String,
    ): ApiResult<AuthenticationDetails>

    @f_2("/api/json/request?OPERATION_NAME=GET_USER_DETAILS")
    suspend fun fetchUserDetails(
    ): ApiResult<AuthenticationDetails>

    @SessionKeys(keyName = ["auth_token", "session_id"])
    @o_2("/restapi/json/v1/tfa/otp")
    @e_2
    suspend fun resetOtp(
        @i_2("orgName") orgName: String?,
        @c_2("INPUT_DATA") resetOTPBody: String
    ): ApiResult<IgnoreDetails>

    /**
     * Goes through the /restapi audit path and returns AddAuditDetails. The offline variant below
     * uses ADD_OFFLINEAUDIT and returns IgnoreDetails.
     */
    @o_2("/restapi/json/v1/audit")
    @e_2
    suspend fun addAudit(
        @c_2("INPUT_DATA") auditBody: String
    ): ApiResult<AddAuditDetails>

    @o_2("/api/json/request?OPERATION_NAME=ADD_OFFLINEAUDIT")
    @e_2
    suspend fun addOfflineAudit(
        @c_2("INPUT_DATA") auditBody: String
    ): ApiResult<IgnoreDetails>

    @SessionKeys(
        keyName = [
            "auth_token",
            "base_url",
            "session_id",
        ]
    )
    /**
     * There is no fixed path: the whole URL comes from baseUrl. Only this call also lists base_url
     * in SessionKeys.
     */
    @f_2
    suspend fun fetchServerDetails(
        @y_2 baseUrl: String
    ): ApiResult<ServerDetailsResponse>

    @f_2("/restapi/json/v1/user/featureroles")
    suspend fun fetchFeatureRoles(): ApiResult<List<String>>

    /**
     * orgName may be null.
     */
    @f_2("/restapi/json/v1/server/settings")
    suspend fun fetchGeneralSettings(
        @i_2("orgName") orgName: String?
    ): ApiResult<GeneralSettingsResponse>

    @SessionKeys(keyName = ["auth_token", "session_id"])
    @o_2("/api/json/firstauth")
    @e_2
    suspend fun authenticate(
        @c_2("USERNAME") userName: String,
        @c_2("PASSWORD") passWord: String,
        @c_2("FIRSTAUTHMODE") firstAuthMode: String,
        @c_2("DOMAINNAME") domainName: String?,
    ): ApiResult<AuthenticationDetails>

    /**
     * Sends no fields at all.
     */
    @o_2("/api/json/request?OPERATION_NAME=LOGOUT_USER")
    suspend fun logout(
    ): ApiResult<IgnoreDetails>

    /**
     * Both orgName and the INPUT_DATA body may be null.
     */
    @o_2("/restapi/json/v1/user/QRCode/validate")
    @e_2
    suspend fun validateSmartLogin(
        @i_2("orgName") orgName: String?,
        @c_2("INPUT_DATA") smartLoginBody: String?
    ): ApiResult<IgnoreDetails>
}
