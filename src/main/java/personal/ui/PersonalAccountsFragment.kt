/*
 * Shows the accounts of one personal category, whose details arrive as JSON in the arguments and
 * are decoded in onCreate. The fragment is its own Hilt entry point: onAttach wraps its context
 * and fills the injected fields once from the generated component, and onCreate needs those fields
 * for Gson. onViewCreated wires the buttons, search field and swipe refresh to small listener
 * objects, builds the adapter with a footer, and observes the view model's live data and the
 * WorkManager work named after the category. Reloads go through the view model's refreshTrigger,
 * and the list and the empty-state view are swapped only by showEmptyState.
 */
package personal.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.accounts.detail.PersonalAccountDetailsSheet
import app.ui.personal.PersonalCategoriesViewModel
import com.google.gson.reflect.TypeToken
import com.calvodex.pam360.core.database.AppInMemoryDatabase
import com.calvodex.pam360.core.model.response.PersonalAccountDetails
import com.calvodex.pam360.core.model.response.PersonalCategoryDetails
import com.calvodex.pam360.core.network.util.GsonProvider
import app.databinding.AvatarMessageBinding
import q5.h_2
import com.calvodex.pam360.core.preferences.OrganizationPreferences
import com.calvodex.pam360.core.preferences.SettingsPreferences
import com.calvodex.pmp.R
import app.tasks.FunctionObserver
import app.tasks.ListSummary
import dagger.hilt.android.AndroidEntryPoint
import app.databinding4.ListWithAddFabBinding
import app.accounts.detail.PersonalDetailViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch
import androidx.recyclerview.widget.RecyclerView
import app.ui2.BackPressHandler
import app.sshkeys.DispatchLambda
import app.support.attachClearIconWatcher
import app.support.withFooter
import app.di.SessionHolder
import app.paging2.clearText

/**
 * Implementing BackPressHandler lets a back press first close an active search. Implementing
 * GeneratedComponentManager exposes the component that the injected fields come from.
 */
@AndroidEntryPoint
class PersonalAccountsFragment : Fragment(), BackPressHandler, dagger.hilt.internal.GeneratedComponentManager<Any> {

    /** Favourites are set through this screen's view model. */
    val accountsRepository get() = viewModel

    @Inject
    lateinit var appDatabase: AppInMemoryDatabase
    /**
     * Read-only alias of appDatabase; like every lateinit field here, it throws if read before
     * onAttach has injected it.
     */
    val inMemoryDatabase get() = appDatabase

    /**
     * Read in onViewCreated to decide whether the make-offline button is shown.
     */
    @Inject
    lateinit var organizationPreferences: OrganizationPreferences

    @Inject
    lateinit var productVersionCompat: app.paging2.ProductVersionCompat

    @Inject
    lateinit var sessionHelper: SessionHolder

    /**
     * onCreate uses this to decode the category argument, so injection in onAttach has to happen
     * first, as it does in the fragment lifecycle.
     */
    @Inject
    lateinit var gsonUtil: GsonProvider

    /** The view-model factory the personal category view model is built from. */
    @Inject
    lateinit var personalAccountsViewModelFactory: app.di.SettingsHolder

    /**
     * Built on first access and cached; the factory result is cast, so any other type throws
     * ClassCastException.
     */
    val viewModel: PersonalCategoryViewModel by lazy {
        app.certificate.detail.ViewModelProviderInitializer(this, this, 4).invoke() as PersonalCategoryViewModel
    }

    private val categoryViewModelHolder = activityViewModels<PersonalCategoriesViewModel>()

    /**
     * Activity-scoped and lazy; PersonalAccountsListener reads its value to fetch an edited
     * account's details, so the same instance is shared across the activity.
     */
    val accountDetailsViewModelHolder = activityViewModels<PersonalDetailViewModel>()

    /**
     * Set in onCreateView; every view access here and in EmptyStateUpdater goes through it, so
     * none of them may run before the view exists.
     */
    lateinit var binding: ListWithAddFabBinding

    /**
     * Its name becomes the title, and its id is the adapter's searchQuery and the WorkManager
     * unique work name.
     */
    lateinit var personalCategoryDetails: PersonalCategoryDetails

    /**
     * Created in onViewCreated; its itemCount decides the empty state in onAccountsLoaded and
     * EmptyStateUpdater.
     */
    lateinit var personalAccountsAdapter: PersonalAccountsAdapter

    lateinit var footerAdapter: ListSummary

    /** The detail sheet last opened from this list. */
    lateinit var personalAccountDetailsBottomSheet: PersonalAccountDetailsSheet

    // Hilt's generated base for this entry point, written out (no annotation processor runs): the
    // fragment's component comes from its activity's, and the injected fields are set from it once.
    private var componentContext: android.content.ContextWrapper? = null
    /**
     * Volatile so the double-checked lock in generatedComponent hands other threads a fully built
     * manager.
     */
    @Volatile
    private var componentManager: dagger.hilt.android.internal.managers.FragmentComponentManager? = null
    /**
     * Makes injection happen once per instance, so a re-attach keeps the first injected values.
     */
    private var injected = false

    override fun onAttach(context: android.content.Context) {
        super.onAttach(context)
        // The wrapper is created once and reused on later attaches; getContext returns it instead
        // of the host context.
        if (componentContext == null) {
            componentContext = dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(super.getContext(), this)
        }
        if (!injected) {
            injected = true
            // sessionHelper and personalAccountsViewModelFactory come from this component itself,
            // and the other fields come from its singletonComponent; each value is cast to the
            // field's type.
            val component = generatedComponent() as app.di.AppViewModelComponent
            val app = component.singletonComponent
            appDatabase = app.appInMemoryDatabase.get() as AppInMemoryDatabase
            organizationPreferences = app.organizationPreferences.get() as OrganizationPreferences
            productVersionCompat = app.productVersionCompat.get() as app.paging2.ProductVersionCompat
            sessionHelper = component.sessionProvider.get() as SessionHolder
            gsonUtil = app.gsonUtil.get() as GsonProvider
            personalAccountsViewModelFactory = component.loginProvider.get() as app.di.SettingsHolder
        }
    }

    /**
     * Null while the fragment is detached; otherwise it returns the Hilt wrapper built in
     * onAttach.
     */
    override fun getContext(): android.content.Context? = if (super.getContext() == null) null else componentContext

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        // The inflater passed to onCreateView is cloned over a Hilt context wrapper, so views
        // inflated with it see the wrapped context.
        return inflater.cloneInContext(dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(inflater, this))
    }

    /**
     * The manager is created at most once under the lock, and later calls skip the lock because
     * the field is already set.
     */
    override fun generatedComponent(): Any =
        (componentManager ?: synchronized(this) { componentManager ?: dagger.hilt.android.internal.managers.FragmentComponentManager(this).also { componentManager = it } })
            .generatedComponent()

    /**
     * View models created without an explicit factory go through Hilt's fragment factory, which
     * wraps the default one.
     */
    override val defaultViewModelProviderFactory: androidx.lifecycle.ViewModelProvider.Factory
        get() = dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        requireArguments().let {
            // Throws if the arguments or the ARG_CATEGORY_DETAILS string are missing
            // (requireArguments and !!), or if the JSON does not parse as PersonalCategoryDetails.
            personalCategoryDetails = gsonUtil.buildGson().fromJson(
                it.getString(ARG_CATEGORY_DETAILS)!!,
                TypeToken.get(PersonalCategoryDetails::class.java)
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The inflated binding is cast to ListWithAddFabBinding, and its root becomes the
        // fragment's view.
        binding = h_2.f(inflater, R.layout.fragment_personal_accounts, container, false, null) as ListWithAddFabBinding
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // Both listeners use the parent's manager and the view lifecycle, so they are removed with
        // the view. Each onStart registers them again, replacing the earlier listener for the same
        // key. Type 1 handles add results and type 2 handles edit results.
        parentFragmentManager.setFragmentResultListener(
            "personal_add_account_fragment_add_request_key", viewLifecycleOwner,
            PersonalAccountsListener(this, 1)
        )
        parentFragmentManager.setFragmentResultListener(
            "personal_add_account_fragment_edit_request_key", viewLifecycleOwner,
            PersonalAccountsListener(this, 2)
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        binding.apply {
            titleView.text = personalCategoryDetails.name

            backNavBtn.setOnClickListener(PersonalClickListener(this@PersonalAccountsFragment, 0))

            swipeToRefresh.setOnRefreshListener(PersonalAccountsListener(this@PersonalAccountsFragment, 0))

            // Visible only when the organisation allows offline caching and the settings are not
            // already in offline mode; for example, caching enabled with offlineMode true gives
            // GONE.
            makeOfflineBtnContainer.visibility =
                if (organizationPreferences.isOfflineCacheEnabled && !(viewModel.offlineModeDelegate.settingsPreferences as SettingsPreferences).offlineMode) View.VISIBLE
                else View.GONE
            makeOfflineBtn.setOnClickListener(
                PersonalClickListener(
                    this@PersonalAccountsFragment,
                    1
                )
            )

            searchIcon.setOnClickListener(PersonalClickListener(this@PersonalAccountsFragment, 2))

            searchField
                .attachClearIconWatcher(
                    resources.getDrawable(R.drawable.ic_close, null),
                    PersonalObserver(this@PersonalAccountsFragment, 4)
                )

            addFab.setOnClickListener(
                PersonalClickListener(this@PersonalAccountsFragment, 3)
            )

            // Shrinks the add button on downward scrolls and extends it on upward ones.
            recyclerView.addOnScrollListener(ContextHolder(binding, 1))

            // The adapter calls back into openAccountDetails when an account is picked and into
            // updateFavourite when its favourite state is toggled.
            personalAccountsAdapter = PersonalAccountsAdapter(
                ::openAccountDetails,
                ::updateFavourite
            )

            personalAccountsAdapter.searchQuery = personalCategoryDetails.id

            footerAdapter =
                ListSummary(
                    9,
                    this@PersonalAccountsFragment
                )

            this.recyclerView.apply {
                layoutManager = LinearLayoutManager(requireContext())
                // The list shows the accounts followed by the footer adapter.
                adapter = personalAccountsAdapter.withFooter(footerAdapter)
            }

            // All observers here are tied to the view lifecycle, so they stop when the view is
            // destroyed and are added again each time the view is created.
            viewModel
                .defaultFieldsLive
                .observe(viewLifecycleOwner, FunctionObserver(21, DispatchLambda(4, this@PersonalAccountsFragment, viewModel) as (Any?) -> Unit))

            viewModel
                .fieldsLive
                .observe(
                    viewLifecycleOwner,
                    FunctionObserver(21, PersonalObserver(this@PersonalAccountsFragment, 0))
                )

            viewModel
                .customFieldsLive
                .observe(
                    viewLifecycleOwner,
                    FunctionObserver(21, PersonalObserver(this@PersonalAccountsFragment, 1))
                )

            viewModel
                .loadStateLive
                .observe(
                    viewLifecycleOwner,
                    FunctionObserver(21, PersonalObserver(this@PersonalAccountsFragment, 2))
                )

            viewModel
                .searchActiveLive
                .observe(
                    viewLifecycleOwner,
                    FunctionObserver(21, PersonalObserver(this@PersonalAccountsFragment, 3))
                )

            // Any change to the category's unique work reaches pagingObserver.
            WorkManager
                .getInstance(requireContext())
                .getWorkInfosForUniqueWorkLiveData(personalCategoryDetails.id)
                .observe(
                    viewLifecycleOwner,
                    pagingObserver
                )
        }
    }

    /**
     * Consumes the back press only while a search is active: it ends the search, clears the field
     * and reloads the unfiltered accounts. Otherwise it returns false and the host handles back.
     */
    override fun onBackPressed(): Boolean {
        if (viewModel.searchActiveLive.value == true) {
            viewModel.searchActiveLive.value = false
            binding.searchField.clearText()
            viewModel.refreshTrigger.value = viewModel.accounts.loadPagingData(null)
            return true
        }
        return false
    }

    /**
     * Every change in the work-info list reloads unfiltered paging data. As a property it is set
     * during construction, before onViewCreated passes it to observe.
     */
    private val pagingObserver = Observer<List<WorkInfo>> {
        viewModel.refreshTrigger.value = viewModel.accounts.loadPagingData(null)
    }

    /** After a successful load the empty view follows whether any account is listed. */
    suspend fun onAccountsLoaded() = updateEmptyState(this, personalAccountsAdapter.itemCount == 0)

    /** Closing the search lists the category's accounts again, unfiltered. */
    suspend fun onSearchClosed() {
        viewModel.refreshTrigger.value = viewModel.accounts.loadPagingData(null)
    }

    // Shows either the account list or the empty-state view
    fun showEmptyState(imageRes: Int, message: String?, isDataEmpty: Boolean) {
        // The list and the empty-state layout always get opposite visibilities.
        binding.recyclerView.visibility = if (!isDataEmpty) View.VISIBLE else View.GONE
        binding.emptyStateLayout.apply {
            root.visibility = if (isDataEmpty) View.VISIBLE else View.GONE
            // The image and message are set only when empty; hiding the layout leaves the last
            // ones in place.
            if (isDataEmpty) {
                emptyImage.setImageResource(imageRes)
                emptyMessage.text = message
            }
        }
        // compareAndSet makes each scroll request fire once. onRefresh sets the flag to true, the
        // first non-empty display scrolls and clears it, and later displays skip the scroll.
        if (!isDataEmpty && viewModel.shouldScrollToTop.compareAndSet(true, false)) {
            binding.recyclerView.scrollToPosition(0)
        }
    }

    /**
     * The sheet is shown on the same manager that holds the result listeners registered in
     * onStart, with the category's type (a web account's sheet offers TOTP).
     */
    private fun openAccountDetails(accountDetails: PersonalAccountDetails) {
        app.tasks.PersonalActionDispatcher(this, 8).invoke(accountDetails)
    }

    private fun updateFavourite(accountId: String, makeFavourite: Boolean) {
        // Runs in lifecycleScope, so the call is cancelled if the fragment is destroyed before it
        // completes.
        lifecycleScope.launch {
            if (makeFavourite) {
                accountsRepository.favouriteAccount(accountId)
            } else {
                accountsRepository.unfavouriteAccount(accountId)
            }
        }
    }

    companion object {

        private const val ARG_CATEGORY_DETAILS = "arg_category_details"

        /**
         * Always uses the no-data image; the message defaults to null and is shown only when the
         * list is empty.
         */
        fun updateEmptyState(
            fragment: PersonalAccountsFragment,
            isDataEmpty: Boolean,
            message: String? = null
        ) {
            fragment.showEmptyState(R.drawable.no_data_image, message, isDataEmpty)
        }
    }
}

// The layout's views under the names this screen uses.
private val ListWithAddFabBinding.root get() = d
private val ListWithAddFabBinding.emptyStateLayout get() = listBinding
private val AvatarMessageBinding.root get() = d
private val AvatarMessageBinding.emptyImage get() = avatar
private val AvatarMessageBinding.emptyMessage get() = message

/** The account's category, which the detail sheet is opened with. */
private val PersonalAccountDetails.resourceId get() = categoryId

/**
 * Favouriting passes 0 to setFavourite and unfavouriting passes 1.
 */
private suspend fun PersonalCategoryViewModel.favouriteAccount(accountId: String) = setFavourite(accountId, 0)
private suspend fun PersonalCategoryViewModel.unfavouriteAccount(accountId: String) = setFavourite(accountId, 1)

/** Shrinks the add button while the list scrolls down and extends it again on the way up. */
private class ContextHolder(private val binding: ListWithAddFabBinding, private val kind: Int) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // A dy of zero leaves the button as it is.
        if (dy > 0) binding.addFab.shrink() else if (dy < 0) binding.addFab.extend()
    }
}

/** The coroutine PostedAction starts once the category's fields have loaded: the list's loaded step. */
class ViewModelLaunchBlock(private val fragment: PersonalAccountsFragment, private val ignored: Any?, private val kind: Int) :
    suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    /**
     * The scope is ignored; the block only runs the fragment's loaded step.
     */
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = fragment.onAccountsLoaded()
}
