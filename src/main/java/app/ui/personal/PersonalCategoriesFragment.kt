/*
 * Shows the personal password categories as a paged, searchable list and, on opening, may offer to
 * turn on swift login for the personal passphrase. onAttach builds the Hilt component and fills
 * the injected fields before onViewCreated wires the toolbar, search, list and observers, so those
 * fields must be set by then. The view model owns the data: the streams of its current Paging
 * drive the adapter, the footer and the empty view. Closing the search and pulling to refresh both
 * make it load the categories again. Its searchActive flag decides which toolbar controls show and
 * whether a back press is consumed here.
 */
package app.ui.personal

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.res.ResourcesCompat
import androidx.core.os.bundleOf
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.paging.PagedList
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui2.BackPressHandler
import com.calvodex.pam360.core.database.AppDatabase
import com.calvodex.pam360.core.database.AppInMemoryDatabase
import com.calvodex.pam360.core.model.SwiftLogin
import com.calvodex.pam360.core.model.response.PersonalCategoryDetails
import com.calvodex.pam360.core.preferences.LoginPreferences
import com.calvodex.pam360.core.preferences.PersonalPreferences
import com.calvodex.pmp.R
import app.paging2.ProductVersionCompat
import app.paging2.clearText
import app.paging2.dpToPx
import app.paging2.getAvailableSwiftLogins
import common.isFingerprint
import app.paging2.toSecondaryAuthMode
import dagger.hilt.android.AndroidEntryPoint
import app.databinding4.SearchListBindingBase
import app.spinner.SpinnerListener
import dialog.showDialog
import app.model.enums.SecondaryAuthMode
import app.support.attachClearIconWatcher
import app.support.withFooter
import fingerprint.SwiftLoginAuthenticator
import javax.inject.Inject
import app.server.ServerSupport
import app.logo.storage.LogoStorage
import app.tasks.ListSummary
import com.google.android.material.checkbox.MaterialCheckBox

/**
 * Implements SpinnerListener so the swift login mode chooser can report the picked mode, and
 * BackPressHandler so a back press first closes an open search.
 */
@AndroidEntryPoint
class PersonalCategoriesFragment : Fragment(), SpinnerListener, BackPressHandler, dagger.hilt.internal.GeneratedComponentManager<Any> {

    @Inject
    lateinit var networkUtil: ServerSupport

    @Inject
    lateinit var fileUtil: LogoStorage

    @Inject
    lateinit var database: AppDatabase

    @Inject
    lateinit var inMemoryDatabase: AppInMemoryDatabase

    @Inject
    lateinit var personalPreferences: PersonalPreferences

    @Inject
    lateinit var loginPreferences: LoginPreferences

    @Inject
    lateinit var swiftLoginCompat: SwiftLoginAuthenticator

    @Inject
    lateinit var productVersionCompat: ProductVersionCompat

    /**
     * Created through the overridden defaultViewModelProviderFactory, so Hilt builds it with its
     * injected constructor arguments.
     */
    val viewModel: PersonalCategoriesViewModel by viewModels()

    /**
     * binding is set in onCreateView and the two adapters in setupRecyclerView; reading any of
     * them earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: SearchListBindingBase
    lateinit var personalCategoriesAdapter: PersonalCategoryAdapter
    lateinit var footerAdapter: ListSummary

    // Hilt's generated base for this entry point, written out (no annotation processor runs): the
    // fragment's component comes from its activity's, and the injected fields are set from it once.
    private var componentContext: android.content.ContextWrapper? = null
    @Volatile
    private var componentManager: dagger.hilt.android.internal.managers.FragmentComponentManager? = null
    /**
     * Keeps the fields from being filled again when the fragment is attached a second time.
     */
    private var injected = false

    override fun onAttach(context: android.content.Context) {
        super.onAttach(context)
        // The wrapper is made once and kept; getContext hands it out from then on.
        if (componentContext == null) {
            componentContext = dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(super.getContext(), this)
        }
        if (!injected) {
            injected = true
            // Most fields come from the singleton component, but the SwiftLoginAuthenticator comes
            // from this fragment's own component.
            val component = generatedComponent() as app.di.AppViewModelComponent
            val app = component.singletonComponent
            networkUtil = app.networkUtil.get() as ServerSupport
            fileUtil = app.provider41.get() as LogoStorage
            database = app.appDatabase.get() as AppDatabase
            inMemoryDatabase = app.appInMemoryDatabase.get() as AppInMemoryDatabase
            personalPreferences = app.personalPreferences.get() as PersonalPreferences
            loginPreferences = app.loginPreferences.get() as LoginPreferences
            swiftLoginCompat = component.cacheProvider.get() as SwiftLoginAuthenticator
            productVersionCompat = app.productVersionCompat.get() as ProductVersionCompat
        }
    }

    /**
     * Returns null while detached, so callers that test for detachment still get null rather than
     * the kept wrapper.
     */
    override fun getContext(): android.content.Context? = if (super.getContext() == null) null else componentContext

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        // Cloning the inflater with the wrapper gives views inflated here a context that reaches
        // this fragment's component.
        return inflater.cloneInContext(dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(inflater, this))
    }

    override fun generatedComponent(): Any =
        (componentManager ?: synchronized(this) { componentManager ?: dagger.hilt.android.internal.managers.FragmentComponentManager(this).also { componentManager = it } })
            .generatedComponent()

    override val defaultViewModelProviderFactory: androidx.lifecycle.ViewModelProvider.Factory
        get() = dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = SearchListBindingBase.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * setupRecyclerView must run before setupObservers, because the observers call the adapters
     * and LiveData with a value delivers it as soon as the view lifecycle starts.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupToolbar()
        setupSearchTab()
        setupRecyclerView()
        setupObservers()
        presentSwiftLoginPrompt()
    }

    private fun setupToolbar() = with(binding) {
        // Only sets the flag; the searchActive observer then shows the field and the back button.
        searchIcon.setOnClickListener { viewModel.searchActive.value = true }
        // The lock icon appears only when a personal passphrase is in use. It ends the passphrase's
        // session (Personal asks for it again) and presses back, which leaves Personal unless a
        // search is open.
        lockIcon.isVisible = personalPreferences.isPersonalPassphraseNeeded
        lockIcon.setOnClickListener(PersonalActionListener(this@PersonalCategoriesFragment, 1))
        backNavBtn.setOnClickListener { closeSearchBar() }
    }

    private fun setupSearchTab() = with(binding) {
        swipeToRefresh.setOnRefreshListener(::refreshContent)
        searchField.attachClearIconWatcher(
            ResourcesCompat.getDrawable(resources, R.drawable.ic_close, null)
        ) { if (it.isEmpty() && viewModel.searchActive.value == true) closeSearchBar() } // the watcher passes every text: emptying an open search closes it
    }

    private fun setupRecyclerView() {
        personalCategoriesAdapter = PersonalCategoryAdapter(
            networkUtil, ::openCategoryAccounts as (Any) -> Unit, fileUtil
        ).also {
            // The adapter takes the offline flag as it is when the list is built.
            it.isOffline = viewModel.offlineModeDelegate.offlineMode
        }
        // The footer's retry goes through the view model's current paging.
        footerAdapter = ListSummary(11, this)

        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(requireContext())
            // The footer row, which shows loading and errors, is placed after the category items.
            adapter = personalCategoriesAdapter.withFooter(footerAdapter)
        }
    }

    private fun setupObservers() {
        viewModel.searchActive.observe(viewLifecycleOwner) { setActiveSearch(it) }
        viewModel.categoryItems.observe(viewLifecycleOwner) { presentCategories(it) }
        viewModel.loadingState.observe(viewLifecycleOwner) { footerAdapter.bind(it) }
        viewModel.errorMessage.observe(viewLifecycleOwner) { footerAdapter.setError(it) }
        // A null state passes icon 0, an empty message and isEmpty false, which hides the empty
        // view and shows the list.
        viewModel.emptyState.observe(viewLifecycleOwner) { viewState ->
            showEmptyState(viewState?.iconRes ?: 0, viewState?.message.orEmpty(), viewState != null)
        }
    }

    private fun presentCategories(
        personalCategoryList: PagedList<PersonalCategoryDetails>?
    ) {
        // A null list clears the adapter.
        personalCategoriesAdapter.submitList(personalCategoryList as PagedList<Any>?)
    }

    private fun setActiveSearch(isSearchActive: Boolean?) = with(binding) {
        // A null flag counts as inactive.
        val active = isSearchActive == true
        searchField.isVisible = active
        backNavBtn.isVisible = active
        searchIcon.isGone = active
    }

    private fun refreshContent() {
        // The spinner is stopped at once; progress of the reload shows in the footer through
        // loadingState.
        binding.swipeToRefresh.isRefreshing = false
        viewModel.loadCategories()
    }

    private fun openCategoryAccounts(personalCategory: PersonalCategoryDetails) {
        app.tasks.PersonalActionDispatcher(this, 9).invoke(personalCategory)
    }

    /**
     * Returning true consumes the press; with no open search it is left to the caller.
     */
    override fun onBackPressed() = when {
        viewModel.searchActive.value == true -> {
            closeSearchBar()
            true
        }

        else -> false
    }

    /**
     * The flag is cleared before the text, so the clear-icon watcher, which gets the emptied text,
     * sees no active search and does not call this again; the reload then shows the full list.
     */
    private fun closeSearchBar() {
        viewModel.searchActive.value = false
        binding.searchField.clearText()
        viewModel.loadCategories()
    }

    /**
     * The prompt needs all of: no secondary auth mode chosen, the prompt neither disabled nor
     * shown before, a passphrase in use, and online mode. If those hold and the product supports
     * swift login, the dialog shows and the method returns; otherwise it goes on to the
     * fingerprint check. For example, with no mode chosen but swift login unsupported, no dialog
     * shows, and the check below runs on the same mode.
     */
    private fun presentSwiftLoginPrompt() {
        if (swiftLoginCompat.authModeKeyTag(true) == SecondaryAuthMode.NO_SECONDARY_AUTH_MODE_SELECTED
            && !personalPreferences.isSwiftLoginEnablePromptDisabled
            && !personalPreferences.isSwiftLoginEnablePromptShown
            && personalPreferences.isPersonalPassphraseNeeded
            && viewModel.offlineModeDelegate.offlineMode.not()
        ) {
            if (productVersionCompat.isSwiftLoginEnable) {
                val doNotShowView = MaterialCheckBox(requireContext(), null).apply {
                    setText(R.string.dialog_do_not_show_message)
                }
                val contentView = LinearLayout(requireContext()).apply {
                    orientation = LinearLayout.VERTICAL
                    setPadding(
                        context.dpToPx(16).toInt(),
                        context.dpToPx(16).toInt(),
                        context.dpToPx(16).toInt(),
                        context.dpToPx(16).toInt()
                    )
                    removeAllViews()
                    addView(doNotShowView)
                }
                // Remembers that the prompt was seen and whether it should stay hidden
                val onPromptClosed = {
                    if (doNotShowView.isChecked) {
                        personalPreferences.isSwiftLoginEnablePromptDisabled = true
                    }
                    personalPreferences.isSwiftLoginEnablePromptShown = true
                }
                // The dialog cannot be dismissed by tapping outside it, and each of its three
                // actions records the prompt as shown, so it appears at most once unless that
                // preference is reset.
                showDialog(
                    requireContext(),
                    getString(R.string.personal_swift_login_enable_prompt),
                    isCancelable = false,
                    view = contentView,
                    positiveAction = {
                        onPromptClosed()
                        swiftLoginCompat.showSwiftLoginOptions(this)
                    },
                    negativeAction = { onPromptClosed() },
                    cancelAction = { onPromptClosed() }
                )
                // Showing the prompt skips the fingerprint migration check for this opening.
                return
            }
        }
        // Reached when the prompt was not shown.
        if (swiftLoginCompat.authModeKeyTag(true).isFingerprint) {
            swiftLoginCompat.showFingerprintMigrationDialog(null)
        }
    }

    /**
     * The search icon shows only for a non-empty list with no open search. For example, isEmpty
     * true hides the list and shows the empty view with the given icon and message; isEmpty false
     * with search open shows the list and keeps the icon hidden.
     */
    fun showEmptyState(iconRes: Int, message: String, isEmpty: Boolean) = with(binding) {
        searchIcon.isVisible = !isEmpty && viewModel.searchActive.value != true

        recyclerView.isVisible = !isEmpty
        listBinding.root.isVisible = isEmpty

        if (isEmpty) {
            listBinding.apply {
                avatar.setImageResource(iconRes)
                this.message.text = message
            }
        }
    }

    override fun onSpinnerItemSelected(position: Int, spinnerText: String, requestCode: String) {
        // "401" is the request code of the swift login mode chooser
        if (requestCode == "401") {
            // position indexes getAvailableSwiftLogins, so the chooser must list the modes in that
            // same order.
            swiftLoginCompat.authenticate(
                SwiftLogin.getAvailableSwiftLogins()[position].toSecondaryAuthMode(),
                isPersonalKey = true
            )
        }
    }
}
