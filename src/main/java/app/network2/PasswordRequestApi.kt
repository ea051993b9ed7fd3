/*
 * Declares the calls for listing password access requests and for an admin to approve, reject or
 * check one in. All go to /api/json/request with OPERATION_NAME fixed in the URL.
 */
package app.network2

import app.model.ApiResult
import com.calvodex.pam360.core.model.response.PasswordRequestListResponse
import com.calvodex.pam360.core.model.response.PasswordRequestUpdatedStatus
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST

interface PasswordRequestApi {

    @GET("/api/json/request?OPERATION_NAME=GET_PASSWORDREQUEST")
    suspend fun fetchPasswordRequests(
    ): ApiResult<List<PasswordRequestListResponse>>

    /**
     * The three admin actions have the same shape: one INPUT_DATA string sent in, and
     * PasswordRequestUpdatedStatus decoded from the reply.
     */
    @POST("/api/json/request?OPERATION_NAME=ADMIN_REQUEST_APPROVE")
    @FormUrlEncoded
    suspend fun adminRequestApprove(
        @Field("INPUT_DATA") param: String
    ): ApiResult<PasswordRequestUpdatedStatus>

    @POST("/api/json/request?OPERATION_NAME=ADMIN_REQUEST_REJECT")
    @FormUrlEncoded
    suspend fun adminRequestReject(
        @Field("INPUT_DATA") param: String
    ): ApiResult<PasswordRequestUpdatedStatus>

    @POST("/api/json/request?OPERATION_NAME=ADMIN_REQUEST_CHECKIN")
    @FormUrlEncoded
    suspend fun adminRequestCheckin(
        @Field("INPUT_DATA") param: String
    ): ApiResult<PasswordRequestUpdatedStatus>
}
