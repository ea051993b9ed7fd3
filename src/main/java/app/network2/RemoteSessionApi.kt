package app.network2

import app.model.ApiResult
import com.calvodex.pam360.core.model.response.RemoteSessionOtpDetails
import retrofit2.http.Field as c_2
import retrofit2.http.FormUrlEncoded as e_2
import retrofit2.http.POST as o_2
import retrofit2.http.Query as t_2

interface RemoteSessionApi {

    /**
     * The resource and account ids go as separate t_2 values beside the INPUT_DATA string.
     */
    @o_2("/api/json/request?OPERATION_NAME=GET_OTPFORREMOTESESSION")
    @e_2
    suspend fun fetchRemoteSessionOtp(
        @t_2("RESOURCEID") resourceId: String,
        @t_2("ACCOUNTID") accountId: String,
        @c_2("INPUT_DATA") otpRequestStringifiedBody: String
    ): ApiResult<RemoteSessionOtpDetails>
}
