/*
 * Reacts to paging, network-state and offline-mode values for PersonalFragment; caseIndex, fixed
 * per instance, picks the branch, and viewModel supplies data loads and the offline-mode delegate.
 * Account lists toggle the search field and the empty state. Network failures choose an error
 * empty state, and success loads category details. Any offline-mode change reloads categories and
 * clears saved account fields.
 */
package app.tasks

import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.paging.PagedList
import app.ui2.showCustomDialog
import app.support.getErrorImageRes
import com.calvodex.pam360.core.model.NetworkState
import com.calvodex.pam360.core.model.response.PersonalAccountDetails
import com.calvodex.pam360.core.preferences.SettingsPreferences
import com.calvodex.pmp.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PersonalNetworkObserver(
    private val fragment: PersonalFragment,
    private val viewModel: CoroutineElement,
    private val caseIndex: Int
) : Function1<Any?, Unit> {

    /**
     * This constructor takes viewModel first and always builds the offline-mode observer
     * (caseIndex 2, the else branch).
     */
    constructor(viewModel: CoroutineElement, fragment: PersonalFragment) : this(fragment, viewModel, 2)

    override fun invoke(o: Any?) {
        when (caseIndex) {
            0 -> {
                val list = o as PagedList<PersonalAccountDetails>?
                fragment.binding.searchField.isEnabled = !list!!.isEmpty()
                // A null list throws at the !! above; an empty list is reported as missing offline
                // data only when offline mode is on.
                if (list.isEmpty() && (viewModel.offlineMode.settingsPreferences as SettingsPreferences).offlineMode) {
                    fragment.showEmptyState(
                        true,
                        R.string.personal_offline_data_not_available_message
                    )
                    fragment.requireContext().showCustomDialog(
                        fragment.getString(R.string.personal_offline_data_not_available_message),
                        action = null
                    )
                } else {
                    // Any non-empty list, or an empty one while online, hides the empty state and
                    // the advanced-search results list.
                    fragment.showEmptyState(false)
                    fragment.binding.advanceSearchRecyclerView.visibility = View.GONE
                }
            }
            1 -> {
                // States other than failure, network error or success, such as LOADING, are
                // ignored.
                val state = o as NetworkState?
                if (state == NetworkState.FAILED || state == NetworkState.NETWORK_ERROR) {
                    // A 503 always shows the offline prompt; other failures show an error only
                    // when the adapter has no items, so rows already loaded stay visible.
                    if (state.code == 503) {
                        fragment.showEmptyState(
                            true,
                            R.string.advanced_search_fragment_offline_mode_prompt,
                            R.drawable.no_internet_image
                        )
                    } else if (fragment.personalAccountsAdapter.itemCount == 0) {
                        val message = state.message
                        fragment.showEmptyState(
                            true,
                            imageRes = state.code.getErrorImageRes(),
                            message = message
                        )
                    }
                } else if (state == NetworkState.SUCCESS) {
                    fragment.viewLifecycleOwner.lifecycleScope.launch {
                        viewModel.getCategoryDetails()
                    }
                }
            }
            else -> {
                // Any non-null value, true or false, triggers the reload; null is ignored.
                val b = o as Boolean?
                if (b != null) {
                    viewModel.loadCategories()
                    fragment.lifecycleScope.launch(Dispatchers.IO) {
                        fragment.searchViewModel.deleteAccountFields()
                    }
                    viewModel.offlineMode.offlineModeEvent().i(null)
                }
            }
        }
    }
}

/**
 * Shorthand used by the branches above for viewModel.offlineModeDelegate.
 */
private val CoroutineElement.offlineMode get() = offlineModeDelegate
// The delegate's offline-mode LiveData takes a null once its change is handled.
private fun androidx.lifecycle.MediatorLiveData<Boolean>.i(value: Boolean?) = (this as androidx.lifecycle.MutableLiveData<Boolean?>).postValue(value)
