/*
 * Declares the resource calls. Each is a form POST to /api/json/request with a pre-serialized
 * INPUT_DATA string. They cover the resource list, one resource's accounts, offline sync data,
 * resource groups, and adding or removing a favourite account.
 */
package app.network2

import app.model.ApiResult
import com.calvodex.pam360.core.model.response.IgnoreDetails
import com.calvodex.pam360.core.model.response.OfflineResourceResponse
import com.calvodex.pam360.core.model.response.ResourceDetail
import com.calvodex.pam360.core.model.response.ResourceGroupDetail
import com.calvodex.pam360.core.model.response.ResourceMeta
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Query

interface ResourceApi {

    /**
     * This is the only call whose OPERATION_NAME is supplied by the caller, through Query, and it
     * may be null.
     */
    @POST("/api/json/request")
    @FormUrlEncoded
    suspend fun fetchResources(
        @Query("OPERATION_NAME") operationName: String?,
        @Field("INPUT_DATA") resourcesRequestStringifiedBody: String
    ): ApiResult<List<ResourceMeta>>

    /**
     * The reply is a single ResourceDetail, not a list.
     */
    @POST("/api/json/request?OPERATION_NAME=GET_RESOURCEACCOUNTLIST")
    @FormUrlEncoded
    suspend fun fetchResourceAccounts(
        @Field("INPUT_DATA") resourceAccountsStringifiedBody: String
    ): ApiResult<ResourceDetail>

    /**
     * GET_SYNCPASSWORD replies with one OfflineResourceResponse per resource, collected into a
     * list.
     */
    @POST("/api/json/request?OPERATION_NAME=GET_SYNCPASSWORD")
    @FormUrlEncoded
    suspend fun fetchOfflineResources(
        @Field("INPUT_DATA") offlineResourceStringifiedBody: String
    ): ApiResult<List<OfflineResourceResponse>>

    /**
     * Adding and removing a favourite differ only in OPERATION_NAME; both take the same account
     * INPUT_DATA and return IgnoreDetails.
     */
    @POST("/api/json/request?OPERATION_NAME=SET_FAVOURITEPASSWORD")
    @FormUrlEncoded
    suspend fun setFavouritePassword(
        @Field("INPUT_DATA") accountStringifiedBody: String
    ): ApiResult<IgnoreDetails>

    /**
     * Groups come back as a list of ResourceGroupDetail.
     */
    @POST("/api/json/request?OPERATION_NAME=GET_RESOURCEGROUPS")
    @FormUrlEncoded
    suspend fun fetchResourceGroups(
        @Field("INPUT_DATA") resourceGroupsStringifiedBody: String
    ): ApiResult<List<ResourceGroupDetail>>

    @POST("/api/json/request?OPERATION_NAME=REMOVE_FAVOURITEPASSWORD")
    @FormUrlEncoded
    suspend fun removeFavouritePassword(
        @Field("INPUT_DATA") accountStringifiedBody: String
    ): ApiResult<IgnoreDetails>
}
