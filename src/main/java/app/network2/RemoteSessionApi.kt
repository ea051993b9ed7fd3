package app.network2

import app.model.ApiResult
import com.calvodex.pam360.core.model.response.RemoteSessionOtpDetails
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Query

interface RemoteSessionApi {

    /**
     * The resource and account ids go as separate Query values beside the INPUT_DATA string.
     */
    @POST("/api/json/request?OPERATION_NAME=GET_OTPFORREMOTESESSION")
    @FormUrlEncoded
    suspend fun fetchRemoteSessionOtp(
        @Query("RESOURCEID") resourceId: String,
        @Query("ACCOUNTID") accountId: String,
        @Field("INPUT_DATA") otpRequestStringifiedBody: String
    ): ApiResult<RemoteSessionOtpDetails>
}
