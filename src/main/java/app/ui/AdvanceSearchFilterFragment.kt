/*
 * Shows a paged list of personal categories to pick as an advanced-search filter, sharing the
 * activity's view model so the choice reaches other screens. onCreateView inflates the binding.
 * onViewCreated then builds the category adapter with a footer and observes the view model's list,
 * load state, footer state and end-of-list flag. Picking a row writes selectedCategory and
 * dismisses. Load failures swap the list for an error placeholder.
 */
package app.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import app.logo.storage.LogoStorage
import app.qrscanner.ClickListener
import app.server.ServerSupport
import app.support.withFooter
import app.tasks.CoroutineElement
import app.tasks.ListSummary
import app.ui.databinding2.AdvanceSearchFilterBindingBase
import com.calvodex.pam360.core.database.AppDatabase
import com.calvodex.pam360.core.database.AppInMemoryDatabase
import com.calvodex.pam360.core.model.NetworkState
import com.calvodex.pam360.core.model.response.PersonalCategoryDetails
import com.calvodex.pmp.R
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class AdvanceSearchFilterFragment : HiltFragment() {

    /**
     * Scoped to the activity, so the selectedCategory written here stays readable by the screen
     * that opened this filter after this fragment is gone.
     */
    val viewModel: CoroutineElement by activityViewModels()

    @Inject
    lateinit var networkUtil: ServerSupport

    @Inject
    lateinit var database: AppDatabase;

    @Inject
    lateinit var inMemoryDatabase: AppInMemoryDatabase;

    @Inject
    lateinit var fileUtil: LogoStorage

    /**
     * Set in onCreateView, so onViewCreated and showPlaceholder can use it only after inflation.
     */
    private lateinit var binding: AdvanceSearchFilterBindingBase

    lateinit var filterAdapter: PersonalCategoryAdapter

    private lateinit var footerAdapter: ListSummary

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = AdvanceSearchFilterBindingBase.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        binding.retryButton.setOnClickListener(ClickListener(this, 2))
        binding.titleView.setText(R.string.personal_advance_search_filter_title)
        // The current selection is passed in for the adapter's use, and the nullable cast lets an
        // unset selection pass through as null.
        filterAdapter = PersonalCategoryAdapter(
            networkUtil,
            fileUtil,
            this::onCategoryItemSelected,
            viewModel.selectedCategory.value as PersonalCategoryDetails?
        )
        footerAdapter = ListSummary(1, this)
        // The footer rows come after the category rows, and the footer's load state and end flag
        // are fed by the observers below.
        binding.recyclerView.adapter = filterAdapter.withFooter(footerAdapter)
        with(viewModel) {
            // Each new paged list replaces the previous one, and once it is applied the list
            // scrolls back to its first row so a fresh result is not shown mid-way.
            categoryList.observe(viewLifecycleOwner) { categories ->
                filterAdapter.submitList(categories as androidx.paging.PagedList<Any>?) {
                    binding.recyclerView.scrollToPosition(0)
                }
            }
            networkState.observe(viewLifecycleOwner) { networkState ->
                binding.progressBar.isVisible =
                    networkState == NetworkState.LOADING
                // While loading, the list and the placeholder are both hidden so only the progress
                // bar shows; isInvisible keeps the placeholder's space in the layout.
                if (networkState == NetworkState.LOADING) {
                    binding.recyclerView.isVisible = false
                    binding.viewModel.root.isInvisible = true
                } else {
                    // Every non-loading state shows the list again, but for the error states
                    // showPlaceholder below hides it right after.
                    binding.recyclerView.isVisible = true
                }
                // Only FAILED and NO_INTERNET show a placeholder; other states change nothing
                // beyond the progress bar and list visibility.
                when (networkState) {
                    NetworkState.FAILED -> {
                        showPlaceholder(
                            R.drawable.ic_something_went_wrong,
                            networkState.message,
                            true
                        )
                    }

                    NetworkState.NETWORK_ERROR -> {
                        showPlaceholder(R.drawable.no_internet_image, networkState.message, true)
                    }

                    else -> {}
                }
            }
            // The non-null assertion makes a null footer state throw instead of being skipped.
            footerNetworkState.observe(viewLifecycleOwner) { networkState ->
                footerAdapter.setNetworkState(networkState!!)
            }
            // A null flag counts as false.
            hasLoadedAll.observe(viewLifecycleOwner) { hasLoaded ->
                footerAdapter.hasLoaded = hasLoaded ?: false
            }
        }
    }

    /**
     * Used as the adapter's row click handler; the choice is stored in the shared view model
     * before dismissing, so observers receive it.
     */
    private fun onCategoryItemSelected(category: PersonalCategoryDetails) {
        viewModel.selectedCategory.value = category
        dismiss()
    }

    /**
     * isVisible moves the two views in opposite directions: true shows the placeholder and removes
     * the list, while false hides the placeholder (keeping its space) and brings the list back. A
     * null message leaves the earlier text in place, but the image is replaced on every call.
     */
    fun showPlaceholder(drawableId: Int = R.drawable.no_data_image, message: String? = null, isVisible: Boolean = false) {
        binding.viewModel.apply {
            root.isInvisible = !isVisible
            message?.let {
                this.message.text = it
            }
            avatar.setImageResource(drawableId)
        }
        binding.recyclerView.isGone = isVisible
    }
}
