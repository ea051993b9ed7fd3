/*
 * Declares Retrofit suspend calls for account work against two server styles. Most calls are form
 * POSTs to /api/json/request: OPERATION_NAME in the URL picks the operation, and the payload is a
 * string the caller serializes beforehand and sends as INPUT_DATA. The TOTP lookup and the account
 * update use /restapi/json/v1 paths, with ids placed in the path. Each reply is decoded into the
 * typed model inside ApiResult.
 */
package app.network2

import app.model.ApiResult
import com.calvodex.pam360.core.model.response.AccountDetails
import com.calvodex.pam360.core.model.response.AccountPassword
import com.calvodex.pam360.core.model.response.AdvancedSearchFilter
import com.calvodex.pam360.core.model.response.IgnoreDetails
import com.calvodex.pam360.core.model.response.TotpDetails
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

interface AccountApi {

    @POST("/api/json/request?OPERATION_NAME=GET_ACCOUNTATTRIBUTES")
    @FormUrlEncoded
    suspend fun fetchAccountDetails(
        @Field("INPUT_DATA") accountDetailStringifiedRequestBody: String
    ): ApiResult<AccountDetails>

    /**
     * The password request, checkout and checkin calls all decode into AccountDetails, the same
     * model that fetchAccountDetails uses.
     */
    @POST("/api/json/request?OPERATION_NAME=REQUEST_PASSWORD")
    @FormUrlEncoded
    suspend fun requestPassword(
        @Field("INPUT_DATA") accountPasswordStringifiedRequestBody: String
    ): ApiResult<AccountDetails>

    @POST("/api/json/request?OPERATION_NAME=REQUEST_CHECKOUT")
    @FormUrlEncoded
    suspend fun requestCheckout(
        @Field("INPUT_DATA") accountPasswordStringifiedRequestBody: String
    ): ApiResult<AccountDetails>

    @POST("/api/json/request?OPERATION_NAME=REQUEST_CHECKIN")
    @FormUrlEncoded
    suspend fun requestCheckin(
        @Field("INPUT_DATA") accountPasswordStringifiedRequestBody: String
    ): ApiResult<AccountDetails>

    /**
     * Only this call decodes into AccountPassword.
     */
    @POST("/api/json/request?OPERATION_NAME=GET_PASSWORD")
    @FormUrlEncoded
    suspend fun fetchPassword(
        @Field("INPUT_DATA") accountPasswordStringifiedRequestBody: String
    ): ApiResult<AccountPassword>

    /**
     * A GET with no parameters and no form encoding, so nothing is sent beyond the URL.
     */
    @GET("/api/json/request?OPERATION_NAME=GET_SEARCHCOLUMNS")
    suspend fun fetchAdvancedSearchColumns(): ApiResult<List<AdvancedSearchFilter>>

    /**
     * accountId fills the {accountId} segment; Retrofit URL-encodes path values by default.
     */
    @GET("/restapi/json/v1/accounts/{accountId}/totp")
    suspend fun fetchTotpDetails(
        @Path("accountId") accountId: String,
    ): ApiResult<TotpDetails>

    /**
     * A PUT with a form body: both ids fill path segments and the INPUT_DATA string carries the
     * change. The reply is decoded into IgnoreDetails.
     */
    @PUT("/restapi/json/v1/resources/{resourceId}/accounts/{accountId}")
    @FormUrlEncoded
    suspend fun updateAccount(
        @Path("resourceId") resourceId: String,
        @Path("accountId") accountId: String,
        @Field("INPUT_DATA") totpDetailsStringifiedRequestBody: String
    ): ApiResult<IgnoreDetails>
}
