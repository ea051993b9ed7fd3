/*
 * Builds the paged category list that the categories screen shows, reading the on-disk database
 * when offline and the in-memory store that a network loader fills when online. Each
 * loadCategories call posts a new Paging into state; the public LiveData switch to that Paging's
 * list, network, refresh and empty-view streams, so observers always follow the newest load. The
 * repository dependencies are created once per view model, from its scope. saveCategory writes a
 * category, its fields and an account into the on-disk database.
 */
package app.ui.personal

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import app.support.getErrorImageRes
import com.calvodex.pam360.core.model.NetworkState
import androidx.lifecycle.switchMap
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.toLiveData
import com.calvodex.pam360.core.database.AppDatabase
import com.calvodex.pam360.core.model.SecureData
import com.calvodex.pam360.core.model.response.OfflinePersonalAccountDetails
import com.calvodex.pam360.core.model.response.PersonalAccountDetails
import com.calvodex.pam360.core.model.response.PersonalCategoryCustomField
import com.calvodex.pam360.core.model.response.PersonalCategoryDefaultField
import com.calvodex.pam360.core.model.response.PersonalCategoryDetails
import app.paging2.Paging
import dagger.hilt.android.lifecycle.HiltViewModel
import app.di.ModuleHolder
import app.offline.OfflineModeDelegate
import javax.inject.Inject
import app.paging.EmptyBoundaryCallback
import app.paging.PagingBoundaryCallback
import app.personal.PersonalCategoriesLoader

@HiltViewModel
open class PersonalCategoriesViewModel @Inject constructor(
    private val categoriesRepositoryFactory: ModuleHolder,
    private val database: AppDatabase,
    val offlineModeDelegate: OfflineModeDelegate
) : ViewModel() {

    private val state = MutableLiveData<Paging<PersonalCategoryDetails>>()
    /** The current Paging, whose retry the list footer calls. */
    val paging: LiveData<Paging<PersonalCategoryDetails>> get() = state

    /**
     * Created on the first loadCategories, which init makes, and bound to viewModelScope, so its
     * work ends when the view model is cleared.
     */
    private val dependencies by lazy {
        categoriesRepositoryFactory.create(viewModelScope)
    }

    val searchActive = MutableLiveData(false)
    /**
     * switchMap drops the previous Paging's sources when a new one is posted, so an old load
     * cannot update the screen.
     */
    val categoryItems = state.switchMap(Paging<PersonalCategoryDetails>::pagedList)
    val loadingState = state.switchMap(Paging<PersonalCategoryDetails>::networkState)
    val errorMessage = state.switchMap(Paging<PersonalCategoryDetails>::refreshState)
    val emptyState = state.switchMap(Paging<PersonalCategoryDetails>::emptyState)

    init {
        // Loading starts with the view model, before the fragment observes.
        loadCategories()
    }

    fun loadCategories() {
        dependencies.run {
            val sourceFactory = if (offlineModeDelegate.offlineMode) {
                database.getResourceDao().selectPersonalCategories("")
            } else {
                appInMemoryDatabase.getInMemoryUserDao().selectPersonalCategoryDetails()
            }

            // Offline mode uses EmptyBoundaryCallback in place of the network-backed
            // PersonalCategoriesLoader.
            val boundary = when (offlineModeDelegate.offlineMode) {
                true -> EmptyBoundaryCallback(coroutineScope) as PagingBoundaryCallback<PersonalCategoryDetails>
                false -> PersonalCategoriesLoader(
                    personalService = personalService,
                    personalPreferences = personalPreferences,
                    inMemoryDatabase = appInMemoryDatabase,
                    usePassphrase = productVersionCompat.supportsPassphrase(),
                    coroutineScope = coroutineScope
                )
            }

            boundary.cancelLoad()

            val data = sourceFactory.toLiveData(
                config = PagingBoundaryCallback.pagedConfig,
                boundaryCallback = boundary
            )

            // postValue sets the value later on the main thread, so state.value can still be null
            // right after this call; retryLoad allows for that. The retry lambda reads retryAction
            // when it is invoked, so it uses the boundary's current retry action.
            state.postValue(
                Paging(
                    data,
                    boundary.endState,
                    boundary.startState,
                    boundary::postRefresh,
                    { boundary.retryAction?.invoke() },
                    null,
                    boundary.endReached
                )
            )
        }
    }

    suspend fun saveCategory(
        category: PersonalCategoryDetails,
        defaultFields: List<PersonalCategoryDefaultField>,
        customFields: List<PersonalCategoryCustomField>,
        item: PersonalAccountDetails
    ) {
        // Fields are numbered from 1 in list order, and default and custom fields are numbered
        // separately: three default fields get 1, 2 and 3, and the first custom field gets 1
        // again. apply changes the passed objects themselves, and the mapped lists hold those same
        // objects.
        val defaultFieldView = defaultFields.mapIndexed { index, categoryDefaultField ->
            categoryDefaultField.apply {
                categoryId = category.id
                priority = index + 1
            }
        }
        val customFieldView = customFields.mapIndexed { index, categoryDefaultField ->
            categoryDefaultField.apply {
                categoryId = category.id
                priority = index + 1
            }
        }

        database.getResourceDao().apply {
            offlineSyncUserCredentials(
                category,
                defaultFieldView,
                customFieldView,
                item.run {
                    // The account row takes the category's id, with raw wrapped in SecureData.
                    OfflinePersonalAccountDetails(
                        category.id,
                        id,
                        tags,
                        isFavourite,
                        SecureData(raw),
                        sortField
                    )
                }
            )
        }
    }

    /**
     * Offline always reloads in full; online first tries the current Paging's refresh and reloads
     * only when no Paging is set yet or it has no refresh.
     */
    fun retryLoad() {
        if (offlineModeDelegate.offlineMode) {
            loadCategories()
        } else {
            state.value?.refresh?.invoke() ?: loadCategories()
        }
    }
}

/** The category list's empty view: its image and message. */
class EmptyViewState(val iconRes: Int, val message: String)

/** A failed first load shows the empty view with the failure's image and message; any other state shows none. */
private val Paging<PersonalCategoryDetails>.emptyState: LiveData<EmptyViewState?>
    get() = refreshState.map { if (it == NetworkState.FAILED || it == NetworkState.NETWORK_ERROR) EmptyViewState(it.code.getErrorImageRes(), it.message) else null }
