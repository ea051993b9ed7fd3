/*
 * Declares the Retrofit calls for sign-in and session work: first-factor login, second-factor
 * verification, user and server detail lookups, OTP reset, audits, feature roles, settings, logout
 * and QR-code validation. Form posts send named fields such as USERNAME or a pre-serialized
 * INPUT_DATA string. orgName travels as an optional header. The secondauth calls take a
 * FIRSTFACTORSECRETKEY field, which ties them to a first-factor step made earlier.
 */
package app.network2

import app.model.ApiResult
import app.network.annotations.RequestKeys
import app.network.annotations.RequestTimeouts
import com.calvodex.pam360.core.model.GeneralSettingsResponse
import com.calvodex.pam360.core.model.response.AddAuditDetails
import com.calvodex.pam360.core.model.response.AuthenticationDetails
import com.calvodex.pam360.core.model.response.IgnoreDetails
import com.calvodex.pam360.core.model.response.ServerDetailsResponse
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Url
import java.util.concurrent.TimeUnit

interface AuthApi {

    /**
     * Carries RequestKeys for auth_token and session_id. The timeout variant below carries none.
     */
    @RequestKeys(keyName = ["auth_token", "session_id"])
    @POST("/api/json/secondauth")
    @FormUrlEncoded
    suspend fun verifySecondAuth(
        @Field("USERNAME") userName: String,
        @Field("FIRSTFACTORSECRETKEY") firstFactorSecretKey: String,
        @Field("SECONDAUTHMODE") secondAuthMode: String,
        @Field("SECONDPASSWORD") secondPassword: String,
    ): ApiResult<AuthenticationDetails>

    /**
     * Same endpoint and fields as verifySecondAuth minus SECONDPASSWORD. RequestTimeouts asks for
     * 240 seconds, four minutes, on each of connect, write and read.
     */
    @POST("/api/json/secondauth")
    @FormUrlEncoded
    @RequestTimeouts(
        connectionTimeout = 240,
        writeTimeout = 240,
        readTimeout = 240,
        unit = TimeUnit.SECONDS,
    )
    suspend fun verifySecondAuthWithTimeout(
        @Field("USERNAME") userName: String,
        @Field("FIRSTFACTORSECRETKEY") firstFactorSecretKey: String,
        @Field("SECONDAUTHMODE") secondAuthMode: String,
    ): ApiResult<AuthenticationDetails>

    /**
     * A parameterless GET that decodes into AuthenticationDetails, the same model that login
     * returns.
     */
    @GET("/api/json/request?OPERATION_NAME=GET_USER_DETAILS")
    suspend fun fetchUserDetails(
    ): ApiResult<AuthenticationDetails>

    /**
     * When orgName is null, Retrofit leaves the header out entirely rather than sending an empty
     * value.
     */
    @RequestKeys(keyName = ["auth_token", "session_id"])
    @POST("/restapi/json/v1/tfa/otp")
    @FormUrlEncoded
    suspend fun resetOtp(
        @Header("orgName") orgName: String?,
        @Field("INPUT_DATA") resetOTPBody: String
    ): ApiResult<IgnoreDetails>

    /**
     * addAudit and addOfflineAudit take the same INPUT_DATA string but post to different
     * endpoints. Only this one returns AddAuditDetails.
     */
    @POST("/restapi/json/v1/audit")
    @FormUrlEncoded
    suspend fun addAudit(
        @Field("INPUT_DATA") auditBody: String
    ): ApiResult<AddAuditDetails>

    @POST("/api/json/request?OPERATION_NAME=ADD_OFFLINEAUDIT")
    @FormUrlEncoded
    suspend fun addOfflineAudit(
        @Field("INPUT_DATA") auditBody: String
    ): ApiResult<IgnoreDetails>

    @RequestKeys(
        keyName = [
            "auth_token",
            "base_url",
            "session_id",
        ]
    )
    /**
     * There is no fixed path: the whole URL comes from baseUrl. Only this call also lists base_url
     * in RequestKeys.
     */
    @GET
    suspend fun fetchServerDetails(
        @Url baseUrl: String
    ): ApiResult<ServerDetailsResponse>

    /**
     * The reply body is a bare list of role strings.
     */
    @GET("/restapi/json/v1/user/featureroles")
    suspend fun fetchFeatureRoles(): ApiResult<List<String>>

    @GET("/restapi/json/v1/server/settings")
    suspend fun fetchGeneralSettings(
        @Header("orgName") orgName: String?
    ): ApiResult<GeneralSettingsResponse>

    /**
     * A null domainName makes Retrofit drop the DOMAINNAME field from the form.
     */
    @RequestKeys(keyName = ["auth_token", "session_id"])
    @POST("/api/json/firstauth")
    @FormUrlEncoded
    suspend fun authenticate(
        @Field("USERNAME") userName: String,
        @Field("PASSWORD") passWord: String,
        @Field("FIRSTAUTHMODE") firstAuthMode: String,
        @Field("DOMAINNAME") domainName: String?,
    ): ApiResult<AuthenticationDetails>

    /**
     * A POST with no parameters, so the request carries only the session context that other layers
     * add.
     */
    @POST("/api/json/request?OPERATION_NAME=LOGOUT_USER")
    suspend fun logout(
    ): ApiResult<IgnoreDetails>

    /**
     * A null smartLoginBody drops INPUT_DATA from the form, and a null orgName drops the header.
     */
    @POST("/restapi/json/v1/user/QRCode/validate")
    @FormUrlEncoded
    suspend fun validateSmartLogin(
        @Header("orgName") orgName: String?,
        @Field("INPUT_DATA") smartLoginBody: String?
    ): ApiResult<IgnoreDetails>
}
