/*
 * Holds the state for a paged resource list showing either one ResourceFilter's resources or one
 * resource group's resources, chosen from saved-state keys in init. Both paths end in the
 * resources mediator: a name set on filterNameData loads that filter's Paging, while the group
 * path sets groupResourceSource directly. The other LiveData here switch onto the current Paging's
 * page list, load state, refresh state or end flag, so each new Paging swaps them all at once.
 * Clearing the model wipes the in-memory database.
 */
package app.resources.filter

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import app.di.LoginViewModelFactory
import app.lifecycle.CloseableCoroutineScope
import app.paging2.Paging
import com.calvodex.pam360.core.model.NetworkState
import login.LoginRepository
import com.calvodex.pam360.core.database.AppInMemoryDatabase
import com.calvodex.pam360.core.model.ResourceFilter
import com.calvodex.pam360.core.model.ResourceFilter.ALLMYPASSWORD
import com.calvodex.pam360.core.model.ResourceFilter.FAVOURITEPASSWORD
import com.calvodex.pam360.core.model.ResourceFilter.LINUXSSHPASSWORD
import com.calvodex.pam360.core.model.ResourceFilter.RECENTLYACCESSEDPASSWORD
import com.calvodex.pam360.core.model.ResourceFilter.WINDOWSRDPPASSWORD
import com.calvodex.pam360.core.preferences.UserRolePreferences
import app.offline.OfflineModeDelegate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/** One load of the resource list: its paged rows, load states and controls. */
typealias PagedResources = Paging<Any>

class ResourceListViewModel(
    val context: Context,
    private val resourceRepositoryFactory: LoginViewModelFactory,
    userRolePreference: UserRolePreferences,
    private val inMemoryDatabase: AppInMemoryDatabase,
    val offlineModeDelegate: OfflineModeDelegate,
    savedStateHandle: SavedStateHandle,
) :
    ViewModel() {
    // The three general filters always come first, so ALLMYPASSWORD is index 0; the SSH and RDP
    // filters are appended only with auto logon, giving five entries instead of three.
    val availableFilters: List<ResourceFilter> = buildList {
        add(ALLMYPASSWORD)
        add(FAVOURITEPASSWORD)
        add(RECENTLYACCESSEDPASSWORD)

        if (userRolePreference.isAutoLogonEnabled) {
            add(LINUXSSHPASSWORD)
            add(WINDOWSRDPPASSWORD)
        }
    }
    // -1 means no filter chosen yet; init sets the saved filter's index, which stays -1 if that
    // filter is absent, e.g. LINUXSSHPASSWORD saved while auto logon is off.
    val selectedFilterIndex = MutableStateFlow(-1)

    /** The index whose list is shown; -1 shows ALLMYPASSWORD (index 0), as selectedFilter does. */
    val filterIndexSource: Flow<Int> = selectedFilterIndex.map { it.coerceAtLeast(0) }

    /** The name of the filter whose list is shown; each value set loads that filter's list. */
    val filterNameData: MutableLiveData<String> = MutableLiveData()
    val reload = app.support.ReloadSignal()
    /**
     * Lazy, so the repository is only created on first use.
     */
    private val groupResourcesLazy: Lazy<LoginRepository> =
        lazy { resourceRepositoryFactory.createLoginViewModel(CloseableCoroutineScope(viewModelScope.coroutineContext)) }
    // This delegate and init read the same Lazy, so all loads share one repository instance.
    val resourceRepository: LoginRepository by groupResourcesLazy

    val groupResourceSource: MutableLiveData<PagedResources> = MutableLiveData()

    // Emits from whichever source is active: the selected filter or the resource group
    val resources: MediatorLiveData<PagedResources> = MediatorLiveData<PagedResources>().apply {
        // valueOf throws for a name that is no ResourceFilter.
        val byIndex = filterNameData.map { filterName ->
            resourceRepository.loadPagedResources(filter = ResourceFilter.valueOf(filterName))
        }
        // The mediator forwards the latest Paging from either source, so whichever source emitted
        // last is shown.
        addSource(byIndex) { value = it }

        addSource(groupResourceSource) { value = it }
    }
    /** The list's load state; the offline prompt resets it to NOTHING once dismissed. */
    val selectedResourceType: MediatorLiveData<NetworkState> = MediatorLiveData<NetworkState>().apply {
        // switchMap drops the previous Paging's networkState when a new one arrives, so only the
        // current load's state reaches observers.
        addSource(resources.switchMap { it.networkState }) { value = it }
    }
    val filteredResources = resources.switchMap { it.pagedList }
    val sortedResources: LiveData<NetworkState> = resources.switchMap { it.refreshState }

    // Emits the same page list values as filteredResources, through its own mediator.
    val resourceGroupItems: MediatorLiveData<List<*>?> = MediatorLiveData<List<*>?>().apply {
        val byIndex = resources.switchMap { it.pagedList }
        addSource(byIndex) { value = it }
    }

    val resourceSummaries: LiveData<Boolean> = resources.switchMap { it.hasReachedEnd!! }

    init {
        val selectedFilterName: String? = savedStateHandle.get<String>("saved_state_selected_resource_filter")
        val resourceGroupId: String? = savedStateHandle.get<String>("argument_resource_group_id")
        val isForResourceGroup = savedStateHandle.get<Boolean>(
            "argument_is_resource_group_resources"
        ) ?: false

        // A missing flag defaults to false and takes the filter path; the group path needs a group
        // id.
        if (isForResourceGroup) {
            groupResourceSource.value =
                groupResourcesLazy.value.loadPagedResources(groupId = resourceGroupId!!)
        } else {
            // A saved name that is no ResourceFilter makes valueOf throw; no saved name falls back
            // to ALLMYPASSWORD.
            val initialFilter = selectedFilterName?.let { filterName ->
                ResourceFilter.valueOf(filterName)
            } ?: ALLMYPASSWORD

            selectedFilterIndex.value = availableFilters.indexOf(initialFilter)
        }
    }

    override fun onCleared() {
        // NonCancellable replaces the scope's job as parent, so the clear still runs although
        // viewModelScope is cancelled as the model clears; IO keeps it off the main thread.
        viewModelScope.launch(
            NonCancellable + Dispatchers.IO
        ) {
            inMemoryDatabase.clearAllTables()
        }
        super.onCleared()
    }

    // getOrNull returns null for -1 or any out-of-range index, e.g. 4 with three filters, so
    // ALLMYPASSWORD is returned.
    val selectedFilter: ResourceFilter
        get() = availableFilters.getOrNull(selectedFilterIndex.value)
            ?: ALLMYPASSWORD
}
