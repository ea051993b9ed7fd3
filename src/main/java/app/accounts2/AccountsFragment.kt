package app.accounts2

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import app.paging2.ProductVersionCompat
import app.paging2.clearText
import app.paging2.showShortToast
import com.calvodex.pam360.core.database.AppInMemoryDatabase
import com.calvodex.pam360.core.model.ResourceFilter
import com.calvodex.pam360.core.network.util.GsonProvider
import com.calvodex.pam360.core.preferences.SettingsPreferences
import com.calvodex.pmp.R
import app.support.attachClearIconWatcher
import app.support.withFooter
import app.databinding3.AbstractAccountsBinding
import app.di.RepositoryViewModelFactory
import app.login2.BaseInjectedFragment
import app.personal.StaticDefaultProvider
import app.certificate.detail.ViewModelProviderInitializer
import app.tasks.ListSummary
import app.ui2.BackPressHandler
import ui.accountdetails.AccountDetailBottomSheet
import javax.inject.Inject
import android.content.Context
import androidx.paging.PagedList
import com.calvodex.pam360.core.model.response.AccountMeta
import q5.h_2
import com.calvodex.pam360.core.model.NetworkState

/**
 * Lists the accounts of one resource as a paged list with a footer, plus search, pull-to-refresh
 * and favourite toggling.
 */
class AccountsFragment :
        BaseInjectedFragment(1),
        BackPressHandler,
        RequestPresenter {
    @Inject lateinit var repository: RepositoryViewModelFactory
    @Inject lateinit var inMemoryDatabase: AppInMemoryDatabase
    val appInMemoryDatabase get() = inMemoryDatabase
    @Inject lateinit var gsonUtil: GsonProvider
    @Inject lateinit var dialogHelper: ProductVersionCompat
    lateinit var serverSupport: app.server.ServerSupport

    // View binding
    lateinit var binding: AbstractAccountsBinding

    // UI components
    lateinit var accountsAdapter: AccountsAdapter
    lateinit var footerAdapter: ListSummary

    // State variables
    lateinit var resourceViewType: ResourceFilter
    lateinit var resourceName: String

    var isRefreshing = false

    var isSearchActive = false

    /**
     * The view model is created on first access, so it is first created by the listeners and
     * observers set up in onViewCreated.
     */
    private val viewModelDelegate = lazy(ViewModelProviderInitializer(this, this, 1)) as Lazy<AccountsViewModel>
    val viewModel: AccountsViewModel by viewModelDelegate

    val filterDelegate = lazy(StaticDefaultProvider(13))
    private val isFilterActive by filterDelegate

    var bottomSheetFactory: AccountDetailBottomSheet? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = h_2.f(inflater, R.layout.fragment_accounts, container, false, null) as AbstractAccountsBinding
        return binding.root
    }

    /**
     * Called after [onCreateView] — [view] is the view returned by [onCreateView].
     *
     * This is called immediately after [onCreateView] and before [onViewStateRestored].
     * It is recommended to *only* inflate the layout in [onCreateView], and any
     * view setup that does not require the Activity to be fully created (such as getting a
     * [View] that is to be animated) should be done here.
     *
     * If you return a custom View from [onCreateView] or are otherwise
     * interested in calling [View.setTag] before the hierarchy attached to the new View
     * is added to the parent, use [onViewCreated] instead.
     *
     * @param view The [View] returned by [onCreateView].
     * @param savedInstanceState If non-null, this fragment is being re-constructed from a previous
     * saved state as given here.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // All three keys must be present, or the !! throws. With no arguments at all, resourceName
        // and resourceViewType stay unset, and reading them below throws.
        arguments?.let {
            it.getString("arg_resource_id")!!
            resourceName = it.getString("arg_resource_name")!!
            resourceViewType = it.getSerializable("arg_resource_view_type")!! as ResourceFilter
        }

        binding.resourceTitleView.text = resourceName

        // Both stay hidden until emptyState or noDataVisible first emits and showEmptyState picks
        // one of them.
        binding.accountsRecyclerView.visibility = View.GONE
        binding.emptyView.root.visibility = View.GONE

        // SwipeRefreshLayout for pull-to-refresh
        binding.swipeRefreshLayout.setOnRefreshListener { viewModel.loadAccounts() }

        binding.backButton.setOnClickListener { requireActivity().onBackPressedDispatcher.onBackPressed() }
        binding.searchIcon.setOnClickListener { viewModel.searchVisible.value = true }


        // The resource's details open in their sheet, which shares this screen's view model.
        binding.infoButton.setOnClickListener(ActionClickListener(this, 2))

        // Emptying the field (the clear icon) hides the open search bar; a typed query searches.
        binding.searchField.attachClearIconWatcher(
                resources.getDrawable(R.drawable.ic_close, null)
        ) { if (it.isNotEmpty()) AccountsViewObserver(1, this)(it) else if (viewModel.searchVisible.value == true) viewModel.searchVisible.value = false }

        accountsAdapter = AccountsAdapter(this)
        footerAdapter = ListSummary(8, this)

        binding.accountsRecyclerView.apply {
            layoutManager = LinearLayoutManager(context)
            // The footer row comes after the last account row.
            adapter = accountsAdapter.withFooter(footerAdapter)
        }

        // Both flags feed the same view, so whichever emitted last decides what is shown.
        viewModel.emptyState.observe(viewLifecycleOwner) { showEmptyState(it, null, null) }
        viewModel.noDataVisible.observe(viewLifecycleOwner) { showEmptyState(it, null, null) }
        // The centre loader is only changed when not refreshing, so it never appears alongside the
        // swipe indicator.
        viewModel.showProgress.observe(viewLifecycleOwner) { show ->
            if (!isRefreshing) {
                binding.swipeRefreshLayout.isRefreshing = show == NetworkState.LOADING
            }
        }
        // Each new list also stops the pull-to-refresh spinner, even if isLoading has not reported
        // false yet.
        viewModel.accountsList.observe(viewLifecycleOwner) {
            // Rows committed after the network state's empty check (AccountsViewObserver) show.
            accountsAdapter.submitList(it as PagedList<Any>) { if (it.isNotEmpty()) showEmptyState(false, null, null) }
            // Stop refresh indicator when data is updated
            binding.swipeRefreshLayout.isRefreshing = false
        }
        // The search mode (AccountsViewObserver: the bar, the keyboard, the full list again when it
        // ends), then the field's cursor or its text.
        viewModel.searchVisible.observe(viewLifecycleOwner) { isVisible ->
            AccountsViewObserver(3, this)(isVisible)
            binding.searchContainer.isVisible = isVisible
            if (isVisible) {
                binding.searchField.requestFocus()
                // Puts the cursor after any existing text. A null text gives position 0.
                binding.searchField.setSelection(binding.searchField.text?.length ?: 0)
            } else {
                binding.searchField.clearText()
            }
        }
        // The first page's load state drives the swipe indicator, as showProgress (the later pages')
        // does, so the latest emission of either wins; a failure or an empty list shows the empty state.
        viewModel.showRetry.observe(viewLifecycleOwner, AccountsViewObserver(2, this))
        viewModel.endReached.observe(viewLifecycleOwner, AccountsViewObserver(0, this))
        // The later pages' load state goes to the footer (its spinner, then the count).
        viewModel.showProgress.observe(viewLifecycleOwner, ResourceObserver(this, viewModel, 3))
        viewModel.resourceDetail.observe(viewLifecycleOwner, ResourceObserver(this, viewModel, 1))
        viewModel.isLoading.observe(viewLifecycleOwner) { isLoading ->
            binding.swipeRefreshLayout.isRefreshing = isLoading
        }
    }

    /** Handles the back press action to close the search field when it is shown */
    override fun onBackPressed(): Boolean {
        // An open search is closed first and consumes the back press.
        if (binding.searchContainer.isVisible) {
            binding.searchField.clearText()
            viewModel.searchVisible.value = false
            return true
        } else if (resourceViewType == ResourceFilter.FAVOURITEPASSWORD &&
                        viewModel.favouritesLoaded
        ) {
            // This only happens in the favourites view after a toggle has finished. It still
            // returns false, so the back press goes through.
            requireActivity().setResult(10010)
            return false
        }

        return false
    }

    /** Marks or unmarks the account at the given [position] as favourite */
    fun toggleFavourite(position: Int, isFavourite: Boolean) {
        // The offline flag is read on every call. The cast throws if the delegate holds anything
        // other than SettingsPreferences.
        if (
                !(viewModel.offlineModeDelegate.settingsPreferences as SettingsPreferences).offlineMode
        ) {
            // Position indexes the loaded snapshot. A null currentList or an out-of-range position
            // throws.
            val accountId = (accountsAdapter.currentList!!.snapshot()[position] as AccountMeta).accountId
            viewModel.toggleFavourite(accountId, isFavourite)
        } else {
            showShortToast(
                    requireActivity(),
                    resources.getString(
                            R.string
                                    .generic_message_unable_to_perform_the_action_in_offline_mode,
                    )
            )
        }
    }

    /** Shows or hides the empty view in place of the accounts list */
    fun showEmptyState(show: Boolean, message: String?, avatarDrawable: Drawable?) {
        // The empty view and the list are always shown exclusively of each other. The text and
        // image are only set when showing.
        val emptyView = binding.emptyView
        binding.emptyView.root.isVisible = show
        binding.accountsRecyclerView.isVisible = !show
        if (show) {
            // Without an explicit message, the text depends on whether search is open.
            emptyView.message.text =
                    message
                            ?: getString(
                                    if (viewModel.searchVisible.value == true)
                                            R.string.accounts_activity_search_no_data
                                    else R.string.accounts_activity_no_data
                            )
            if (avatarDrawable != null) {
                emptyView.avatar.setImageDrawable(avatarDrawable)
            } else {
                emptyView.avatar.setImageResource(
                        if (viewModel.searchVisible.value == true) R.drawable.no_search_image
                        else R.drawable.no_data_image
                )
            }
        }
    }
}

// The layout's views under the names this screen uses.
internal val AbstractAccountsBinding.root get() = d
internal val AbstractAccountsBinding.resourceTitleView get() = resourceTitle
internal val AbstractAccountsBinding.swipeRefreshLayout get() = swipeToRefresh
internal val AbstractAccountsBinding.backButton get() = backNavBtn
internal val AbstractAccountsBinding.infoButton get() = infoIcon
internal val AbstractAccountsBinding.accountsList get() = accountsRecyclerView

private fun showShortToast(context: Context, message: String) = context.showShortToast(message)
