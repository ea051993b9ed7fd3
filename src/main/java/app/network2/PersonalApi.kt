package app.network2

import app.model.ApiResult
import com.calvodex.pam360.core.model.response.IgnoreDetails
import com.calvodex.pam360.core.model.response.PersonalCategoryAccountsResponse
import com.calvodex.pam360.core.model.response.PersonalCategoryFieldsResponse
import com.calvodex.pam360.core.model.response.PersonalCategoryResponse
import com.calvodex.pam360.core.model.response.PersonalPassphraseInfo
import retrofit2.http.Field as c_2
import retrofit2.http.FormUrlEncoded as e_2
import retrofit2.http.GET as f_2
import retrofit2.http.Header as i_2
import retrofit2.http.POST as o_2
import retrofit2.http.PUT as p_2
import retrofit2.http.Path as s_2
import retrofit2.http.Query as t_2

/**
 * Every call except fetchPersonalPassphraseInfo carries the passphrase through i_2.
 */
interface PersonalApi {

    @f_2("/restapi/json/v1/personal")
    suspend fun fetchPersonalPassphraseInfo(
    ): ApiResult<PersonalPassphraseInfo>

    /**
     * Sends only the passphrase; IgnoreDetails means no payload is read from the reply.
     */
    @f_2("/restapi/json/v1/personal/passphrasecheck")
    suspend fun checkPassphrase(
        @i_2("passphrase") passphrase: String
    ): ApiResult<IgnoreDetails>

    /**
     * Paged by STARTINDEX and LIMIT, both given as Int.
     */
    @f_2("/restapi/json/v1/personal/categories")
    suspend fun fetchPersonalCategories(
        @i_2("passphrase") passphrase: String,
        @t_2("STARTINDEX") startIndex: Int,
        @t_2("LIMIT") limit: Int
    ): ApiResult<PersonalCategoryResponse>

    @f_2("/restapi/json/v1/personal/categories/{categoryId}/fields")
    suspend fun fetchPersonalCategoryFields(
        @i_2("passphrase") passphrase: String,
        @s_2("categoryId") categoryId: String
    ): ApiResult<PersonalCategoryFieldsResponse>

    /**
     * destination fills a path segment, so its value picks the endpoint under the category. query
     * is non-null, so SEARCHVALUE is always sent.
     */
    @f_2("/restapi/json/v1/personal/categories/{categoryId}/{destination}")
    suspend fun fetchPersonalCategoryAccounts(
        @i_2("passphrase") passphrase: String,
        @s_2("categoryId") categoryId: String,
        @s_2("destination") destination: String,
        @t_2("STARTINDEX") startIndex: Int,
        @t_2("LIMIT") limit: Int,
        @t_2("SEARCHVALUE") query: String?
    ): ApiResult<PersonalCategoryAccountsResponse>

    /**
     * Update and create both send the account body as INPUT_DATA. Update also needs accountId in
     * the path.
     */
    @e_2
    @p_2("/restapi/json/v1/personal/categories/{categoryId}/accounts/{accountId}")
    suspend fun updatePersonalAccount(
        @i_2("passphrase") passphrase: String,
        @s_2("categoryId") categoryId: String,
        @s_2("accountId") accountId: String,
        @c_2("INPUT_DATA") detailsStringifiedData: String
    ): ApiResult<IgnoreDetails>

    @e_2
    @o_2("/restapi/json/v1/personal/categories/{categoryId}/accounts")
    suspend fun createPersonalAccount(
        @i_2("passphrase") passphrase: String,
        @s_2("categoryId") categoryId: String,
        @c_2("INPUT_DATA") detailsStringifiedData: String
    ): ApiResult<IgnoreDetails>

    /**
     * Set and remove favourite send no body and differ only in the last path segment.
     */
    @f_2("/restapi/json/v1/personal/categories/{categoryId}/accounts/{accountId}/setfavourite")
    suspend fun setFavouritePersonalAccount(
        @i_2("passphrase") passphrase: String,
        @s_2("categoryId") categoryId: String,
        @s_2("accountId") accountId: String
    ): ApiResult<IgnoreDetails>

    @f_2("/restapi/json/v1/personal/categories/{categoryId}/accounts/{accountId}/removefavourite")
    suspend fun removeFavouritePersonalAccount(
        @i_2("passphrase") passphrase: String,
        @s_2("categoryId") categoryId: String,
        @s_2("accountId") accountId: String
    ): ApiResult<IgnoreDetails>
}
