package app.network2

import app.model.ApiResult
import com.calvodex.pam360.core.model.response.AccountDetails
import com.calvodex.pam360.core.model.response.AccountPassword
import com.calvodex.pam360.core.model.response.AdvancedSearchFilter
import com.calvodex.pam360.core.model.response.IgnoreDetails
import com.calvodex.pam360.core.model.response.TotpDetails
import retrofit2.http.Field as c_2
import retrofit2.http.FormUrlEncoded as e_2
import retrofit2.http.GET as f_2
import retrofit2.http.POST as o_2
import retrofit2.http.PUT as p_2
import retrofit2.http.Path as s_2

/**
 * The OPERATION_NAME calls choose the server action through the query string. Their request data
 * goes as one String in INPUT_DATA, so callers must serialise it first.
 */
interface AccountApi {

    @o_2("/api/json/request?OPERATION_NAME=GET_ACCOUNTATTRIBUTES")
    @e_2
    suspend fun fetchAccountDetails(
        @c_2("INPUT_DATA") accountDetailStringifiedRequestBody: String
    ): ApiResult<AccountDetails>

    /**
     * Request, checkout and checkin all return AccountDetails, not a separate status type.
     */
    @o_2("/api/json/request?OPERATION_NAME=REQUEST_PASSWORD")
    @e_2
    suspend fun requestPassword(
        @c_2("INPUT_DATA") accountPasswordStringifiedRequestBody: String
    ): ApiResult<AccountDetails>

    @o_2("/api/json/request?OPERATION_NAME=REQUEST_CHECKOUT")
    @e_2
    suspend fun requestCheckout(
        @c_2("INPUT_DATA") accountPasswordStringifiedRequestBody: String
    ): ApiResult<AccountDetails>

    @o_2("/api/json/request?OPERATION_NAME=REQUEST_CHECKIN")
    @e_2
    suspend fun requestCheckin(
        @c_2("INPUT_DATA") accountPasswordStringifiedRequestBody: String
    ): ApiResult<AccountDetails>

    /**
     * This is the only call here that returns AccountPassword.
     */
    @o_2("/api/json/request?OPERATION_NAME=GET_PASSWORD")
    @e_2
    suspend fun fetchPassword(
        @c_2("INPUT_DATA") accountPasswordStringifiedRequestBody: String
    ): ApiResult<AccountPassword>

    @f_2("/api/json/request?OPERATION_NAME=GET_SEARCHCOLUMNS")
    suspend fun fetchAdvancedSearchColumns(): ApiResult<List<AdvancedSearchFilter>>

    /**
     * The TOTP and update calls use /restapi/json/v1 paths with ids in the path, not
     * OPERATION_NAME.
     */
    @f_2("/restapi/json/v1/accounts/{accountId}/totp")
    suspend fun fetchTotpDetails(
        @s_2("accountId") accountId: String,
    ): ApiResult<TotpDetails>

    /**
     * Despite the parameter name, this INPUT_DATA string is the update body for the account.
     */
    @p_2("/restapi/json/v1/resources/{resourceId}/accounts/{accountId}")
    @e_2
    suspend fun updateAccount(
        @s_2("resourceId") resourceId: String,
        @s_2("accountId") accountId: String,
        @c_2("INPUT_DATA") totpDetailsStringifiedRequestBody: String
    ): ApiResult<IgnoreDetails>
}
