/*
 * Loads one level of the resource group tree and publishes it through the view model's LiveData.
 * The offline-mode setting picks the source. In offline mode, sub groups are read from the local
 * resource DAO. Otherwise the API is queried, and each returned group is saved to the DAO with a
 * parent-to-child link row before the list is published. Both paths build the same parent key, so
 * rows saved online are the ones a later offline load reads.
 */
package app.resourcegroups

import com.calvodex.pam360.core.model.NetworkState
import com.calvodex.pam360.core.model.OfflineResourceGroupDetails
import com.calvodex.pam360.core.model.ResourceGroupSubGroupsMapper
import com.calvodex.pam360.core.model.ResourceGroupsBody
import com.calvodex.pam360.core.model.response.ResourceGroupDetail

import app.model.Success
import app.model.Failure
import app.model.NetworkError

/**
 * Holds one request's parameters; the view model creates a new instance for each load and calls
 * invokeSuspend once on an IO coroutine.
 */
class LoadResourceGroupsCoroutine(
    private val viewModel: ResourceGroupsViewModel,
    private val nodeType: String,
    private val groupId: String?,
    private val groupOwnerId: String?,
    private val isNodeName: Boolean
) {

    /**
     * Every branch ends by posting SUCCESS or FAILED after the LOADING posted at the start, and
     * all updates use postValue because this runs off the main thread.
     */
    suspend fun invokeSuspend(): Unit {

        val resourceGroupsLiveData = viewModel.resourceGroupsLiveData
        val database = viewModel.paM360Database
        val organizationPreferences = viewModel.organizationPreferences
        val networkStateLiveData = viewModel.networkStateLiveData
        val offlineResourceGroupPamDefaultsList =
            ArrayList<OfflineResourceGroupDetails>()
        networkStateLiveData.postValue(NetworkState.LOADING)
        when (viewModel.offlineModeDelegate.settingsPreferences.offlineMode) {
            true -> {
                val resourceDao = database.getResourceDao()
                // Sub groups are stored under a key prefixed by the kind of the parent node
                val groupDetailList = resourceDao.getSubGroups(
                    when {
                        // Example: nodeType "PARENTNODE" with groupId "7" gives "parentgroup_7";
                        // with groupId null and groupOwnerId "3" it gives "parentgroup_3". If both
                        // ids are null, the !! throws.
                        nodeType == "PARENTNODE" -> "parentgroup_${groupId ?: groupOwnerId!!}"
                        // A non-root node with isNodeName true and groupId "7" gives
                        // "nodegroup_7"; in the remaining case the bare id "7" is the key.
                        isNodeName -> "nodegroup_${groupId ?: groupOwnerId!!}"
                        else -> groupId ?: groupOwnerId!!
                    }, organizationPreferences.orgId)
                val subGroups = ArrayList<ResourceGroupDetail>()
                for (offlineSubGroup in groupDetailList) {
                    subGroups.add(offlineSubGroup.subGroup)
                }
                resourceGroupsLiveData.postValue(subGroups)
                networkStateLiveData.postValue(NetworkState.SUCCESS)
                return
            }
            false -> {
                // The request body is the JSON form of the owner id, node type and group id,
                // passed to fetchResourceGroups as its query.
                val query = viewModel.gsonUtil.toJson(ResourceGroupsBody(groupOwnerId, nodeType, groupId))
                val response = viewModel.resourceService.fetchResourceGroups(query)
                when(response) {
                    is Success -> {
                        val group = response.body
                        val resourceGroupSubGroupsList =
                            ArrayList<ResourceGroupSubGroupsMapper>()
                        // orEmpty means a null body saves nothing and still reaches SUCCESS.
                        for (resourceGroup in group.orEmpty()) {
                            offlineResourceGroupPamDefaultsList.add(
                                OfflineResourceGroupDetails(
                                    resourceGroup.groupId, organizationPreferences.orgId,
                                    resourceGroup.groupName, resourceGroup.groupDescription,
                                    resourceGroup.groupOwnerId, resourceGroup.isNodeName,
                                    resourceGroup.isSubGroupAvailable
                                )
                            )
                            // The parent key is built exactly as in the offline branch, linking
                            // each returned group to the level being loaded.
                            resourceGroupSubGroupsList.add(
                                ResourceGroupSubGroupsMapper(
                                    when {
                                        nodeType == "PARENTNODE" -> "parentgroup_${groupId ?: groupOwnerId!!}"
                                        isNodeName -> "nodegroup_${groupId ?: groupOwnerId!!}"
                                        else -> groupId ?: groupOwnerId!!
                                    },
                                    resourceGroup.groupId, organizationPreferences.orgId
                                )
                            )
                        }
                        val resourceDao = database.getResourceDao()
                        resourceDao.saveResourceGroups(offlineResourceGroupPamDefaultsList,
                            resourceGroupSubGroupsList)
                        // Posts the body as received, so a null body reaches observers as null,
                        // which the fragment shows as the empty view.
                        resourceGroupsLiveData.postValue(group)
                        networkStateLiveData.postValue(NetworkState.SUCCESS)
                        return
                    }
                    is Failure -> {
                        // Failure and NetworkError are handled alike: the FAILED state carries the
                        // response's message and code to the state observer.
                        val state = NetworkState.FAILED
                        state.message = response.message
                        state.code = response.code
                        networkStateLiveData.postValue(state)
                        return
                    }
                    is NetworkError -> {
                        val state = NetworkState.FAILED
                        state.message = response.message
                        state.code = response.code
                        networkStateLiveData.postValue(state)
                        return
                    }
                }
            }
        }
    }
}
