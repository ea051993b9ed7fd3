package app.network2

import app.model.ApiResult
import com.calvodex.pam360.core.model.response.IgnoreDetails
import com.calvodex.pam360.core.model.response.OfflineResourceResponse
import com.calvodex.pam360.core.model.response.ResourceDetail
import com.calvodex.pam360.core.model.response.ResourceGroupDetail
import com.calvodex.pam360.core.model.response.ResourceMeta
import retrofit2.http.Field as c_2
import retrofit2.http.FormUrlEncoded as e_2
import retrofit2.http.POST as o_2
import retrofit2.http.Query as t_2

interface ResourceApi {

    /**
     * This is the only call whose OPERATION_NAME is supplied by the caller, through t_2, and it
     * may be null.
     */
    @o_2("/api/json/request")
    @e_2
    suspend fun fetchResources(
        @t_2("OPERATION_NAME") operationName: String?,
        @c_2("INPUT_DATA") resourcesRequestStringifiedBody: String
    ): ApiResult<List<ResourceMeta>>

    /**
     * Returns a single ResourceDetail, not a list.
     */
    @o_2("/api/json/request?OPERATION_NAME=GET_RESOURCEACCOUNTLIST")
    @e_2
    suspend fun fetchResourceAccounts(
        @c_2("INPUT_DATA") resourceAccountsStringifiedBody: String
    ): ApiResult<ResourceDetail>

    /**
     * The offline resource list is fetched through the GET_SYNCPASSWORD operation.
     */
    @o_2("/api/json/request?OPERATION_NAME=GET_SYNCPASSWORD")
    @e_2
    suspend fun fetchOfflineResources(
        @c_2("INPUT_DATA") offlineResourceStringifiedBody: String
    ): ApiResult<List<OfflineResourceResponse>>

    /**
     * Set and remove favourite take the same kind of account body. Only OPERATION_NAME differs.
     */
    @o_2("/api/json/request?OPERATION_NAME=SET_FAVOURITEPASSWORD")
    @e_2
    suspend fun setFavouritePassword(
        @c_2("INPUT_DATA") accountStringifiedBody: String
    ): ApiResult<IgnoreDetails>

    @o_2("/api/json/request?OPERATION_NAME=GET_RESOURCEGROUPS")
    @e_2
    suspend fun fetchResourceGroups(
        @c_2("INPUT_DATA") resourceGroupsStringifiedBody: String
    ): ApiResult<List<ResourceGroupDetail>>

    @o_2("/api/json/request?OPERATION_NAME=REMOVE_FAVOURITEPASSWORD")
    @e_2
    suspend fun removeFavouritePassword(
        @c_2("INPUT_DATA") accountStringifiedBody: String
    ): ApiResult<IgnoreDetails>
}
