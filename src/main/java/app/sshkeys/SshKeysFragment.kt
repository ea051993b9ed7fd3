/*
 * Shows the SSH key list with pull-to-refresh, a name search and an empty-state panel, all driven
 * by SshKeysViewModel. Two LiveData streams feed the same adapter: the full list after each load
 * and the filtered list after each search, and each stream also updates the footer count and the
 * empty view. Search mode is kept in viewModel.searchActive, so after recreation onViewCreated
 * reapplies the current query and the toolbar state. Back presses leave search mode first, and
 * whether the offline-mode dialog was open is saved in the instance state so it can be shown
 * again.
 */
package app.sshkeys

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.DrawableRes
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapters.AdapterSummary
import app.base.SshKeyDetailFragment
import app.tasks.PersonalActionDispatcher
import app.bindings.SearchBindingBase
import app.support.attachClearIconWatcher as attachCloseIconObserver
import app.support.hideKeyboard
import app.support.showKeyboard
import app.support.withFooter
import app.ui2.BackPressHandler
import app.ui2.showCustomDialog
import com.calvodex.pam360.core.model.SSHKeyDetail
import com.calvodex.pam360.core.network.util.GsonProvider
import com.calvodex.pmp.R
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories

/**
 * A fragment representing a list of SSH Keys.
 */
@AndroidEntryPoint
class SshKeysFragment : Fragment(), BackPressHandler, ol.b_2 {

    // The Hilt fragment base that @AndroidEntryPoint stands for: its component, view-model factory and field injection.
    private val componentManager by lazy { ml.f_2(this) }
    override fun c(): Any = componentManager.c()
    override val defaultViewModelProviderFactory get() = DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)
    override fun onAttach(context: android.content.Context) {
        super.onAttach(context)
        // gsonProvider is assigned from the component that c() returns, right after
        // super.onAttach, so it is set before onCreate runs.
        gsonProvider = (c() as app.di.FragmentComponentImpl).appComponent.gsonUtil.get()
    }

    @Inject
    lateinit var gsonProvider: GsonProvider

    val viewModel: SshKeysViewModel by viewModels()
    lateinit var binding: SearchBindingBase
    lateinit var sshKeysAdapter: SshKeyAdapter
    lateinit var footerAdapter: AdapterSummary
    var sshKeyDetailSheet: SshKeyDetailFragment? = null

    var offlineModePromptShowing: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        savedInstanceState?.apply {
            // Restored here because onViewCreated reads this flag later to decide whether to
            // reopen the offline dialog.
            offlineModePromptShowing = getBoolean(KEY_OFFLINE_MESSAGE_DIALOG_SHOWING)
        }
        // The launcher's callback ignores the result and only reloads the key list.
        registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) {
            viewModel.loadKeys()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // binding must be assigned before onViewCreated and the other methods use it, since
        // reading a lateinit property earlier throws.
        binding = SearchBindingBase.inflate(inflater, container, false)
        // Set title text programmatically
        binding.setText(getString(R.string.ssh_keys_fragment_title))
        return binding.root
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Saving the flag lets the offline dialog reappear after a configuration change.
        outState.putBoolean(KEY_OFFLINE_MESSAGE_DIALOG_SHOWING, offlineModePromptShowing)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val swipeRefreshLayout = binding.refreshLayout
        val recyclerView = binding.recyclerView

        // Setup Refresh
        swipeRefreshLayout.setOnRefreshListener {
            viewModel.loadKeys()
        }

        // Setup Search
        binding.searchField.apply {
            hint = getString(R.string.ssh_keys_fragment_search_hint)
            // The watcher's callback value goes straight to filterKeys, so the list is filtered as
            // the user types.
            attachCloseIconObserver(ResourcesCompat.getDrawable(resources, R.drawable.ic_close, null)) {
                viewModel.filterKeys(it)
            }
        }

        // Button Listeners
        binding.searchIcon.setOnClickListener {
            setSearchMode(true)
        }
        binding.backNavBtn.setOnClickListener {
            // filterKeys("") brings back the whole list, because every name contains the empty
            // string.
            binding.searchField.text?.clear()
            setSearchMode(false)
            viewModel.filterKeys("")
        }

        // The list stays hidden until the first result arrives, and showEmptyState then chooses
        // between the list and the empty panel.
        recyclerView.isVisible = false
        recyclerView.layoutManager = LinearLayoutManager(context)

        // Restore offline dialog if showing
        if (offlineModePromptShowing) {
            showOfflineModeNotSupportedDialog()
        }

        // Adapter Setup
        sshKeysAdapter = SshKeyAdapter(::openDetails)
        // AdapterSummary decides when to call this, and when it does, both the search icon and the
        // search box are hidden.
        footerAdapter = AdapterSummary {
            binding.searchIcon.isVisible = false
            binding.searchContainer.isVisible = false
        }
        recyclerView.adapter = sshKeysAdapter.withFooter(footerAdapter)

        // ViewModel Observers
        viewModel.let {
            // Only this full-list path turns off the refresh spinner, which was started by a pull
            // or a reload.
            it.keysLiveData.observe(viewLifecycleOwner) { sshKeyDetails ->
                sshKeysAdapter.submitList(sshKeyDetails)
                binding.refreshLayout.isRefreshing = false
                footerAdapter.updateTotalCount(sshKeyDetails.size)

                // For a non-empty list the message is null and show is false, so the empty panel
                // is hidden and its text is left as it was.
                val emptyText = if (sshKeyDetails.isEmpty()) getString(R.string.message_no_certificates_available) else null
                showEmptyState(R.drawable.empty_ssh_keys, emptyText, sshKeyDetails.isEmpty())
            }

            it.filteredKeysLiveData.observe(viewLifecycleOwner) { sshKeyList ->
                sshKeysAdapter.submitList(sshKeyList)
                footerAdapter.updateTotalCount(sshKeyList.size)

                // An empty search result shows the re-enter-search-term text instead of the
                // no-items message.
                val emptyText = if (sshKeyList.isEmpty()) getString(R.string.re_enter_search_term) else null
                showEmptyState(R.drawable.empty_ssh_keys, emptyText, sshKeyList.isEmpty())
            }

            // Any change to offline mode triggers a reload and the new value is ignored, because
            // loadKeys reads the setting itself.
            it.offlineModeDelegate.offlineModeLiveData.observe(viewLifecycleOwner) { _ ->
                it.loadKeys()
            }

            // The view model outlives the view, so an active search is run again here to fill
            // filteredKeysLiveData for the new view.
            if (it.searchActive) {
                it.filterKeys(binding.searchField.text.toString())
                setSearchMode(true)
            }
        }
    }

    override fun onBackPressed(): Boolean {
        // Returning true consumes the back press, and the click runs the same steps as the
        // on-screen back button.
        return if (viewModel.searchActive) {
            binding.backNavBtn.performClick()
            true
        } else false
    }

    fun showEmptyState(@DrawableRes imageRes: Int, message: String?, show: Boolean) {
        binding.emptyView.root.isVisible = show
        binding.recyclerView.isVisible = !show
        // When show is false, only the visibility changes, and the image and text are left as they
        // were.
        if (show) {
            binding.emptyView.avatar.setImageResource(imageRes)
            message?.let {
                binding.emptyView.message.text = it
            }
        }
    }

    fun setSearchMode(enabled: Boolean) {
        // The condition is inverted, so the false branch runs when search is being turned on.
        when (!enabled) {
            false -> { // Enabling search mode
                binding.searchField.showKeyboard()
            }
            true -> binding.searchField.hideKeyboard()
        }
        viewModel.searchActive = enabled
        binding.let {
            it.titleView.isVisible = !enabled
            it.backNavBtn.isVisible = enabled
            it.searchContainer.isVisible = enabled
            it.searchIcon.isVisible = !enabled
            // Pull-to-refresh is turned off while search mode is on.
            it.refreshLayout.isEnabled = !enabled
        }
    }

    /**
     * Opens the key's detail sheet, one at a time.
     */
    private fun openDetails(sshKeyDetail: SSHKeyDetail) {
        PersonalActionDispatcher(this, 6).invoke(sshKeyDetail)
    }

    private fun showOfflineModeNotSupportedDialog() {
        // The flag is set before the dialog shows so that a save during display records it, and
        // the positive, cancel and dismiss callbacks each clear it.
        offlineModePromptShowing = true
        showCustomDialog(requireContext(),
            message = getString(R.string.not_supported_in_offline_mode_message),
            onPositiveClick = { _, _ ->
                offlineModePromptShowing = false
            },
            onCancel = {
                offlineModePromptShowing = false
            },
            onDismiss = {
                offlineModePromptShowing = false
            },
        )
    }

    companion object {
        private const val KEY_OFFLINE_MESSAGE_DIALOG_SHOWING = "offline_mode_prompt_showing"
    }
}
