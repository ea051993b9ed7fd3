/*
 * Declares the personal-store calls: passphrase info and check, a paged category list, category
 * fields, a paged and searchable account list, account create and update, and adding or removing
 * favourites. fetchPersonalPassphraseInfo needs no passphrase, so it can be called before the user
 * supplies one. checkPassphrase tests a passphrase before the calls that require it.
 */
package app.network2

import app.model.ApiResult
import com.calvodex.pam360.core.model.response.IgnoreDetails
import com.calvodex.pam360.core.model.response.PersonalCategoryAccountsResponse
import com.calvodex.pam360.core.model.response.PersonalCategoryFieldsResponse
import com.calvodex.pam360.core.model.response.PersonalCategoryResponse
import com.calvodex.pam360.core.model.response.PersonalPassphraseInfo
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Every call except fetchPersonalPassphraseInfo carries the passphrase through Header.
 */
interface PersonalApi {

    @GET("/restapi/json/v1/personal")
    suspend fun fetchPersonalPassphraseInfo(
    ): ApiResult<PersonalPassphraseInfo>

    /**
     * Only the outcome matters here; the body is decoded into IgnoreDetails.
     */
    @GET("/restapi/json/v1/personal/passphrasecheck")
    suspend fun checkPassphrase(
        @Header("passphrase") passphrase: String
    ): ApiResult<IgnoreDetails>

    /**
     * STARTINDEX and LIMIT are non-null Ints, so both are always sent and the caller must supply a
     * page window on each call.
     */
    @GET("/restapi/json/v1/personal/categories")
    suspend fun fetchPersonalCategories(
        @Header("passphrase") passphrase: String,
        @Query("STARTINDEX") startIndex: Int,
        @Query("LIMIT") limit: Int
    ): ApiResult<PersonalCategoryResponse>

    @GET("/restapi/json/v1/personal/categories/{categoryId}/fields")
    suspend fun fetchPersonalCategoryFields(
        @Header("passphrase") passphrase: String,
        @Path("categoryId") categoryId: String
    ): ApiResult<PersonalCategoryFieldsResponse>

    /**
     * destination fills the last path segment, so this one method reaches whichever sub-collection
     * of the category the caller names. SEARCHVALUE is left out of the URL when query is null,
     * which gives an unfiltered page.
     */
    @GET("/restapi/json/v1/personal/categories/{categoryId}/{destination}")
    suspend fun fetchPersonalCategoryAccounts(
        @Header("passphrase") passphrase: String,
        @Path("categoryId") categoryId: String,
        @Path("destination") destination: String,
        @Query("STARTINDEX") startIndex: Int,
        @Query("LIMIT") limit: Int,
        @Query("SEARCHVALUE") query: String?
    ): ApiResult<PersonalCategoryAccountsResponse>

    /**
     * The id pair picks the account to change, and the serialized INPUT_DATA carries the new
     * values.
     */
    @FormUrlEncoded
    @PUT("/restapi/json/v1/personal/categories/{categoryId}/accounts/{accountId}")
    suspend fun updatePersonalAccount(
        @Header("passphrase") passphrase: String,
        @Path("categoryId") categoryId: String,
        @Path("accountId") accountId: String,
        @Field("INPUT_DATA") detailsStringifiedData: String
    ): ApiResult<IgnoreDetails>

    /**
     * Creation has no account id in the path; the new account's details go only in INPUT_DATA.
     */
    @FormUrlEncoded
    @POST("/restapi/json/v1/personal/categories/{categoryId}/accounts")
    suspend fun createPersonalAccount(
        @Header("passphrase") passphrase: String,
        @Path("categoryId") categoryId: String,
        @Field("INPUT_DATA") detailsStringifiedData: String
    ): ApiResult<IgnoreDetails>

    /**
     * Adding and removing a favourite differ only in the last path segment. Both are GETs with no
     * body, so the ids and the passphrase header carry everything.
     */
    @GET("/restapi/json/v1/personal/categories/{categoryId}/accounts/{accountId}/setfavourite")
    suspend fun setFavouritePersonalAccount(
        @Header("passphrase") passphrase: String,
        @Path("categoryId") categoryId: String,
        @Path("accountId") accountId: String
    ): ApiResult<IgnoreDetails>

    @GET("/restapi/json/v1/personal/categories/{categoryId}/accounts/{accountId}/removefavourite")
    suspend fun removeFavouritePersonalAccount(
        @Header("passphrase") passphrase: String,
        @Path("categoryId") categoryId: String,
        @Path("accountId") accountId: String
    ): ApiResult<IgnoreDetails>
}
