/*
 * Runs the advanced search screen and switches between a result list and an empty or offline view.
 * `onCreate` obtains the view model through the injected factory, `onCreateView` inflates a
 * data-binding layout bound to it, and `onViewCreated` sets up the list, adapter and LiveData
 * observers before applying the offline state. `updateOfflineState` and the companion's
 * `setEmptyState` decide whether the empty view or the list is visible. Tapping a resource opens
 * `AccountsActivity` for it.
 */
package com.calvodex.pam360.ui.advanceSearch

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.calvodex.pam360.core.database.AppInMemoryDatabase
import com.calvodex.pam360.databinding.FragmentAdvanceSearchBinding
import com.calvodex.pam360.ui.ViewModelFactory
import com.calvodex.pam360.ui.accounts.AccountsActivity
import com.calvodex.pam360.ui.advanceSearch.filter.SearchFilterState
import com.calvodex.pam360.ui.resources.ResourceAdapter
import com.calvodex.pam360.util.ResourceFilter
import com.calvodex.pam360.util.setEndDrawable
import com.calvodex.pmp.R

import javax.inject.Inject

import kotlinx.android.synthetic.main.fragment_advance_search.*

class AdvancedSearchFragment : j0.a.e.b(), ResourceAdapter.ResourceClickListener {

    // Injection has to finish before `onCreate`, which calls `create` on this factory.
    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    // Handed to `ResourceAdapter` when the adapter is built in `onViewCreated`.
    @Inject
    lateinit var inMemoryDatabase: AppInMemoryDatabase

    // Assigned in `onCreate`. Reading it earlier throws `UninitializedPropertyAccessException`.
    private lateinit var advancedSearchViewModel: AdvancedSearchViewModel

    private var searchFilterState: SearchFilterState? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The provider is scoped to `requireActivity()`, so fragments of the same activity share
        // one instance and it outlives this fragment's recreation. `requireActivity()` throws if
        // the fragment is not attached.
        advancedSearchViewModel = ViewModelProvider(requireActivity(), viewModelFactory.create(this, null))
                .get(AdvancedSearchViewModel::class.java)
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        val binding = FragmentAdvanceSearchBinding.inflate(inflater, container, false)
        binding.viewModel = advancedSearchViewModel
        // Without a lifecycle owner, LiveData expressions in the layout would not refresh.
        binding.lifecycleOwner = this
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // Built in `onViewCreated`. `updateOfflineState` reads its `itemCount`, so calling it before
    // then throws.
    lateinit var resourceAdapter: ResourceAdapter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // The manager reports that it cannot scroll vertically, so the RecyclerView itself never
        // scrolls its items.
        advanceSearchRecyclerView.layoutManager = object : LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        swipeToRefresh.isEnabled = false
        // Kept hidden until `updateOfflineState` and the observers pick which view to show.
        advanceSearchRecyclerView.visibility = View.GONE
        val closeIcon: Drawable? = resources.getDrawable(R.drawable.ic_search_close, null)
        searchField.setEndDrawable(closeIcon, null)
        advanceSearchFilterIcon.setOnClickListener(FilterClickListener(this))
        resourceAdapter = ResourceAdapter(
                inMemoryDatabase,
                this,
                ResourceSelectionCallback(this),
                true
        )
        advanceSearchRecyclerView.adapter = resourceAdapter

        // Every observer is tied to `viewLifecycleOwner`, so it is removed in `onDestroyView` and
        // never touches views that were destroyed.
        advancedSearchViewModel.emptyState.observe(viewLifecycleOwner, EmptyStateObserver(this))
        advancedSearchViewModel.loading.observe(viewLifecycleOwner, LoadingObserver(this))
        advancedSearchViewModel.searchError.observe(viewLifecycleOwner, SearchErrorObserver(this))
        advancedSearchViewModel.resources.observe(viewLifecycleOwner, ResourcesObserver(this))
        advancedSearchViewModel.searchType.observe(viewLifecycleOwner, SearchTypeObserver(this))
        advancedSearchViewModel.searchResults().observe(viewLifecycleOwner, SearchResultsObserver(advancedSearchViewModel, this))

        // Runs last because it needs `resourceAdapter` and the inflated views. The mode is read
        // once here, so a later change needs another call.
        updateOfflineState(advancedSearchViewModel.isOfflineMode)
    }

    // When offline, the filter icon and search field are disabled and the offline prompt is shown.
    // When online, the empty view appears only if the adapter is empty. For example, with an
    // `itemCount` of 0 the `emptyView` is visible and the list is `GONE`. With 5 items the empty
    // view is `GONE` and the list is visible.
    fun updateOfflineState(value: Boolean) {
        advanceSearchFilterIcon.isEnabled = !value
        searchField.isEnabled = !value
        if (value) {
            setEmptyState(value, R.string.advanced_search_fragment_offline_mode_prompt, R.drawable.no_internet_image)
        } else {
            setEmptyState(resourceAdapter.itemCount == 0, R.string.no_search_found, R.drawable.no_search_image, "")
        }
    }

    // `AccountsActivity` receives the resource id, the name and the `ALLMYPASSWORD` view type as
    // string-keyed extras.
    override fun onResourceClicked(resourceId: String, resourceName: String) {
        val intent = Intent(requireActivity(), AccountsActivity::class.java).apply {
            putExtra("extra_resource_id", resourceId)
            putExtra("extra_resource_name", resourceName)
            putExtra("extra_resource_view_type", ResourceFilter.ALLMYPASSWORD)
        }
        startActivity(intent)
    }

    companion object {

        // Swaps the result list for the empty view; a non-null title takes precedence over the text resource
        @JvmStatic
        fun AdvancedSearchFragment.setEmptyState(
            show: Boolean,
            @StringRes emptyStateText: Int = R.string.no_search_found,
            @DrawableRes emptyStateIcon: Int = R.drawable.no_search_image,
            emptyStateTitle: String? = null
        ) {
            // Every lookup goes through `requireView()`, so calling this while no view exists
            // throws `IllegalStateException`.
            requireView().findViewById<View>(R.id.emptyView).visibility = if (show) View.VISIBLE else View.GONE
            requireView().findViewById<RecyclerView>(R.id.advanceSearchRecyclerView).visibility = if (show) View.GONE else View.VISIBLE
            // The icon and message are set only when showing. Hiding leaves the previous content
            // in the empty view.
            if (show) {
                val avatarImageView = requireView().findViewById<View>(R.id.emptyView).findViewById<AppCompatImageView>(R.id.avatar)
                val errorMessageTextView = requireView().findViewById<View>(R.id.emptyView).findViewById<AppCompatTextView>(R.id.message)
                avatarImageView.setImageResource(emptyStateIcon)
                errorMessageTextView.apply {
                    if (emptyStateTitle != null) {
                        text = emptyStateTitle
                    } else {
                        setText(emptyStateText)
                    }
                }
            }
        }
    }
}
