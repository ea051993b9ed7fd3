package app.network2

import app.model.ApiResult
import com.calvodex.pam360.core.model.response.PasswordRequestListResponse
import com.calvodex.pam360.core.model.response.PasswordRequestUpdatedStatus
import retrofit2.http.Field as c_2
import retrofit2.http.FormUrlEncoded as e_2
import retrofit2.http.GET as f_2
import retrofit2.http.POST as o_2

/**
 * The three admin actions share one shape: a single INPUT_DATA string in and a
 * PasswordRequestUpdatedStatus back. Only OPERATION_NAME differs.
 */
interface PasswordRequestApi {

    /**
     * Takes no input and returns the whole list in one reply.
     */
    @f_2("/api/json/request?OPERATION_NAME=GET_PASSWORDREQUEST")
    suspend fun fetchPasswordRequests(
    ): ApiResult<List<PasswordRequestListResponse>>

    @o_2("/api/json/request?OPERATION_NAME=ADMIN_REQUEST_APPROVE")
    @e_2
    suspend fun adminRequestApprove(
        @c_2("INPUT_DATA") param: String
    ): ApiResult<PasswordRequestUpdatedStatus>

    @o_2("/api/json/request?OPERATION_NAME=ADMIN_REQUEST_REJECT")
    @e_2
    suspend fun adminRequestReject(
        @c_2("INPUT_DATA") param: String
    ): ApiResult<PasswordRequestUpdatedStatus>

    @o_2("/api/json/request?OPERATION_NAME=ADMIN_REQUEST_CHECKIN")
    @e_2
    suspend fun adminRequestCheckin(
        @c_2("INPUT_DATA") param: String
    ): ApiResult<PasswordRequestUpdatedStatus>
}
