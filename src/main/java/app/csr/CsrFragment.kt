/*
 * Shows a searchable list of CSR details that CsrViewModel loads, with pull-to-refresh, a footer
 * row and a create action that opens CreateKmpActivity and reloads the list when it returns
 * RESULT_OK. Full lists arrive through detailsLiveData. Typed search text goes to filterByDomain,
 * and its filteredListLiveData results replace the adapter contents only while the view model's
 * isSearching flag is set. In offline mode, creating is blocked by a dialog whose open state is
 * saved and restored across configuration changes. The context wrapping and field injection in
 * onAttach must run before onCreate and onCreateView read offlineModeDelegate or the view model.
 */
package app.csr

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.calvodex.kmp.feature.create.CertificateManagement
import com.calvodex.kmp.feature.create.CreateKmpActivity
import com.calvodex.pam360.core.model.CSRListDetail
import com.calvodex.pam360.core.network.util.GsonProvider
import com.calvodex.pmp.R
import app.ui2.FooterLoadAdapter
import app.tasks.ListSummary
import app.tasks.PersonalActionDispatcher
import csr.CsrDetailFragment
import app.bindings.SearchBindingBase
import app.di.AppViewModelComponent
import app.offline.OfflineModeDelegate
import app.support.attachClearIconWatcher
import app.support.hideKeyboard
import app.support.showKeyboard
import app.support.ViewExtensions.withFooter
import app.ui2.CertsSearchHost
import app.ui2.CreateActionListener
import app.ui2.DialogUtils
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponentManager
import dagger.hilt.internal.Preconditions

class CsrFragment : Fragment(), CreateActionListener, CertsSearchHost, GeneratedComponentManager<Any> {

    /**
     * Older attach overload. The check stops the fragment from being re-attached to a different
     * activity while it keeps its old context wrapper, and isInjected keeps injection to one pass
     * even when both overloads run.
     */
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        Preconditions.checkState(
            contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
        )
        ensureContext()
        injectIfNeeded()
    }

    lateinit var networkUtils: GsonProvider
    /**
     * Set in injectIfNeeded during attach; onViewCreated and openCreateScreen read it to check the
     * offline-mode setting.
     */
    lateinit var offlineModeDelegate: OfflineModeDelegate
    lateinit var binding: SearchBindingBase
    /**
     * Built through the factory overridden at the bottom of the class, so CsrViewModel gets its
     * injected constructor arguments.
     */
    val viewModel: CsrViewModel by viewModels()
    lateinit var csrAdapter: CsrListAdapter
    lateinit var footerAdapter: ListSummary
    private lateinit var progressFooter: FooterLoadAdapter
    private lateinit var activityResultLauncher: ActivityResultLauncher<Intent>

    /**
     * Tracks whether the "not supported in offline mode" dialog is currently visible.
     */
    var offlineModePromptShowing = false

    var csrDetailSheet: CsrDetailFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        savedInstanceState?.let {
            // The restored flag makes onViewCreated reopen the offline dialog after the fragment
            // is recreated.
            offlineModePromptShowing = it.getBoolean("offline_mode_prompt_showing")
        }
        // Registered in onCreate because AndroidX requires result launchers to be registered
        // before the fragment reaches STARTED. A cancelled create screen leaves the current list
        // as it is.
        activityResultLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == Activity.RESULT_OK) viewModel.loadCsrList()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Every later method reads this binding, so they all rely on onCreateView having run
        // first.
        binding = SearchBindingBase.inflate(inflater, container, false).apply {
            setText(getString(R.string.csr_fragment_title))
        }
        return binding.root
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val baseInflater = super.onGetLayoutInflater(savedInstanceState)
        // Views inflated through this inflater get the component context wrapper instead of the
        // bare activity context.
        return baseInflater.cloneInContext(FragmentComponentManager.createContextWrapper(baseInflater, this))
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("offline_mode_prompt_showing", offlineModePromptShowing)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        val refreshLayout = binding.refreshLayout
        val recyclerView = binding.recyclerView
        // The spinner this starts is stopped by the detailsLiveData observer once the reload
        // posts.
        refreshLayout.setOnRefreshListener(this::loadData)

        binding.searchField.apply {
            setHint(R.string.csr_fragment_search_hint)
            val clearIcon = resources.getDrawable(R.drawable.ic_close, null)
            // Called on every text change. In offline mode filterByDomain returns at once, so the
            // results do not change.
            attachClearIconWatcher(clearIcon) { text ->
                viewModel.filterByDomain(text)
            }
        }

        binding.searchIcon.setOnClickListener { setSearchMode(true) }
        // Leaving search reloads the full list, and that emission replaces whatever filtered
        // results were shown.
        binding.backNavBtn.setOnClickListener { setSearchMode(false); viewModel.loadCsrList() }

        // Stays hidden until showEmptyState runs for the first non-null list.
        recyclerView.visibility = View.GONE

        recyclerView.layoutManager = LinearLayoutManager(context)

        // ✅ Restore offline mode prompt dialog after configuration change
        if (offlineModePromptShowing) {
            showOfflineModeDialog()
        }

        csrAdapter = CsrListAdapter(this::openDetails)
        footerAdapter = ListSummary(5, this)
        binding.recyclerView.adapter = withFooter(csrAdapter, footerAdapter)

        with(viewModel) {
            detailsLiveData.observe(viewLifecycleOwner) { newList ->
                binding.refreshLayout.isRefreshing = false
                // A null emission still stops the refresh spinner but leaves the adapter and empty
                // state alone.
                if (newList != null) {
                    footerAdapter.hasLoaded = true
                    footerAdapter.notifyChanged(0)
                    // Online lists are regrouped by notifyEmail, keeping each email's first
                    // position. For example, [a1, b1, a2] becomes [a1, a2, b1]. Offline lists are
                    // shown in the order they arrive.
                    csrAdapter.setList(if (offlineModeDelegate.settingsPreferences.offlineMode) newList else newList.groupBy { it.notifyEmail }
                        .flatMap { entry -> entry.value })
                    showEmptyState(R.drawable.no_data_image, getString(R.string.csr_fragment_no_data_message), newList.isEmpty())
                }
            }
            filteredListLiveData.observe(viewLifecycleOwner) { filteredList ->
                // Search results show, grouped, only while searching
                if (isSearching) {
                    filteredList?.groupBy { it.notifyEmail }
                        ?.flatMap { it.value }
                        ?.let { list ->
                            footerAdapter.hasLoaded = false
                            csrAdapter.setList(list)
                            showEmptyState(R.drawable.ic_no_data_found, getString(R.string.no_results_found), list.isEmpty())
                        }
                }
            }
            // LiveData sends its current value to a new observer, so this reloads once when the
            // view is created if the delegate already holds a value, and again on each later
            // offline-mode change.
            offlineModeDelegate.offlineModeLiveData.observe(viewLifecycleOwner) {
                loadCsrList()
            }
            if (isSearching) {
                // ✅ Restore filter results and open keyboard after configuration change
                viewModel.filterByDomain(binding.searchField.text.toString())
                setSearchMode(true)
            }
        }
    }

    private fun openDetails(detail: CSRListDetail) {
        // The detail opens as a bottom sheet (the tree has no navigation graph for this screen).
        PersonalActionDispatcher(this, 5).invoke(detail)
    }

    override fun openCreateScreen() {
        // Offline mode shows the dialog instead of launching the create screen.
        if (offlineModeDelegate.settingsPreferences.offlineMode) {
            showOfflineModeDialog()
            return
        }
        val intent = Intent(context, CreateKmpActivity::class.java)
        // The create screen receives the CSR certificate type under the "create_title" key.
        intent.putExtra("create_title", CertificateManagement.CSR.certType)
        activityResultLauncher.launch(intent)
    }

    private fun loadData() {
        viewModel.loadCsrList()
    }

    override fun handleBackPressed(): Boolean {
        // ✅ Only consume back press when in search mode — otherwise let it propagate
        return if (viewModel.isSearching) {
            // Reuses the back button's handler, which leaves search mode and reloads the full
            // list.
            binding.backNavBtn.performClick()
            true
        } else {
            false
        }
    }

    /**
     * The empty view and the list are shown one at a time. A null message keeps whatever text the
     * empty view already had.
     */
    fun showEmptyState(drawable: Int, message: String?, isVisible: Boolean) {
        binding.emptyView.root.visibility = if (isVisible) View.VISIBLE else View.GONE
        binding.recyclerView.visibility = if (isVisible) View.GONE else View.VISIBLE
        if (isVisible) {
            binding.emptyView.avatar.setImageResource(drawable)
            message?.let { binding.emptyView.message.text = it }
        }
    }

    fun showOfflineModeDialog() {
        // Set before the dialog opens, so a configuration change while it is open saves true. A
        // positive click, a cancel or a dismiss each clears it.
        offlineModePromptShowing = true
        val context = requireContext()
        val listener = object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface?, which: Int) {
                offlineModePromptShowing = false
            }
        }
        val cancelListener = object : DialogInterface.OnCancelListener {
            override fun onCancel(dialog: DialogInterface?) { offlineModePromptShowing = false }
        }
        val dismissListener = DialogInterface.OnDismissListener { offlineModePromptShowing = false }
        DialogUtils.showCustomDialog(context, getString(R.string.not_supported_in_offline_mode_message), onPositiveButtonClicked = listener, onCancel = cancelListener, onDismiss = dismissListener)
    }

    /**
     * For example, true shows the keyboard, hides the title and search icon, shows the back button
     * and search field, and turns off pull-to-refresh so a swipe cannot reload over search
     * results.
     */
    fun setSearchMode(isSearching: Boolean) {
        if (isSearching) {
            binding.searchField.showKeyboard()
        } else {
            binding.searchField.hideKeyboard()
        }
        viewModel.isSearching = isSearching
        binding.titleView.visibility = if (isSearching) View.GONE else View.VISIBLE
        binding.searchIcon.visibility = if (isSearching) View.GONE else View.VISIBLE
        binding.backNavBtn.visibility = if (isSearching) View.VISIBLE else View.GONE
        binding.searchContainer.visibility = if (isSearching) View.VISIBLE else View.GONE
        binding.refreshLayout.isEnabled = !isSearching
    }

    /**
     * Checked twice around componentLock. Volatile makes the assignment visible to other threads,
     * so only one FragmentComponentManager is created even if calls overlap.
     */
    @Volatile
    private var componentManager: FragmentComponentManager? = null
    private val componentLock = Any()

    private var contextWrapper: ContextWrapper? = null
    private var isContextReady = false

    override fun generatedComponent(): Any {
        if (componentManager == null) {
            synchronized(componentLock) {
                if (componentManager == null) {
                    componentManager = FragmentComponentManager(this)
                }
            }
        }
        return componentManager!!.generatedComponent()
    }

    override fun getContext(): Context? {
        // Before attach this returns null unless isContextReady is set. Otherwise it returns the
        // wrapper, which is created on first use.
        if (super.getContext() == null && !isContextReady) return null
        ensureContext()
        return contextWrapper
    }

    private fun ensureContext() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this)
            // When this flag is true, getContext keeps returning the stored wrapper even after
            // super.getContext() becomes null.
            isContextReady = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    /**
     * Set before injection starts, so the second onAttach overload, or a later attach, does not
     * inject again.
     */
    private var isInjected = false
    private fun injectIfNeeded() {
        if (!isInjected) {
            isInjected = true
            // Field injection through the generated component
            val component = (generatedComponent() as CsrFragmentInjector) as AppViewModelComponent
            // Both lateinit fields are filled from the app component reached through the generated
            // component.
            networkUtils = component.appComponent.gsonUtil.get()
            offlineModeDelegate = component.appComponent.createOfflineModeController()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Inject during onAttach so it's available for onCreate and onCreateView
        ensureContext()
        injectIfNeeded()
    }

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)

}
