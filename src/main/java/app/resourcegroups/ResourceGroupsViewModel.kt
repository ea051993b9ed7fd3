/*
 * Holds the resource group list and network state for the fragment and starts loads. On
 * construction it reads the fragment's argument keys from its SavedStateHandle and loads that
 * level at once. loadResourceGroups hands each request to a new LoadResourceGroupsCoroutine on the
 * IO dispatcher, which posts results back into both LiveData fields.
 */
package app.resourcegroups

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.calvodex.pam360.core.database.AppDatabase
import com.calvodex.pam360.core.model.NetworkState
import com.calvodex.pam360.core.model.response.ResourceGroupDetail
import com.calvodex.pam360.core.network.util.GsonProvider
import com.calvodex.pam360.core.preferences.OrganizationPreferences

import app.network2.ResourceApi
import app.offline.OfflineModeDelegate

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ResourceGroupsViewModel (
        val resourceService: ResourceApi,
        val organizationPreferences: OrganizationPreferences,
        val paM360Database : AppDatabase,
        val gsonUtil: GsonProvider,
        val offlineModeDelegate: OfflineModeDelegate,
        savedStateHandle: SavedStateHandle
): ViewModel() {

    /**
     * Receives the loaded groups, or null when a successful response has no body.
     */
    val resourceGroupsLiveData = MutableLiveData<List<ResourceGroupDetail>>()

    val networkStateLiveData = MutableLiveData<NetworkState>()
    val reload = app.support.ReloadSignal()

    init {
        val isNodeName = savedStateHandle.get<Boolean>("argument_is_node_name")?:false
        // A missing node type becomes an empty string, which never equals "PARENTNODE", so the key
        // comes from isNodeName and the ids.
        val nodeType = savedStateHandle.get<String>("argument_node_type")
        loadResourceGroups(nodeType?:"", savedStateHandle.get<String>("argument_group_id"),
            savedStateHandle.get<String>("argument_group_owner_id"), isNodeName)
    }

    fun loadResourceGroups( nodeType: String, groupId: String?, groupOwnerId: String?, isNodeName: Boolean) {
        // Each call launches an independent coroutine, and earlier loads are not cancelled, so
        // whichever finishes last sets the list and state.
        viewModelScope.launch(Dispatchers.IO) {
            val loader = LoadResourceGroupsCoroutine(
                this@ResourceGroupsViewModel,
                nodeType,
                groupId,
                groupOwnerId,
                isNodeName
            )
            loader.invokeSuspend()
        }
    }
}
