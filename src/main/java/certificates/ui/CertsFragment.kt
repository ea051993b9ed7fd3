/*
 * Shows the certificate list with search, pull-to-refresh and a create action. Its data and search
 * mode live in an activity-scoped CertsViewModel, so they outlive the fragment's view.
 * onViewCreated wires the views and observers: network state goes to a CertsObserver, search
 * results feed the adapter, and offline-mode changes trigger a reload. Creation runs through an
 * activity result launcher whose callback reloads the list, and it is blocked by a dialog while
 * offline.
 */
package certificates.ui

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.back.ButtonClickDispatcher
import app.back.DismissDispatcher
import app.bindings.SearchBindingBase
import app.certificate.detail.CertificateDetailFragment
import app.certificate.detail.openCertDetails
import app.support.attachClearIconWatcher
import app.support.hideKeyboard
import app.support.showKeyboard
import app.support.withFooter
import app.tasks.ListSummary
import app.ui2.CertsSearchHost
import app.ui2.BackPressHandler
import app.ui2.showCustomDialog
import com.calvodex.kmp.feature.create.CertificateManagement
import com.calvodex.kmp.feature.create.CreateKmpActivity
import com.calvodex.pam360.core.model.CertMeta
import com.calvodex.pmp.R
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import app.offline.OfflineModeDelegate

@AndroidEntryPoint
class CertsFragment : Fragment(),
                      BackPressHandler,
                      CertsSearchHost {

    @Inject
    lateinit var offlineModeDelegate: OfflineModeDelegate

    /**
     * activityViewModels scopes the ViewModel to the host activity, so it is shared and survives
     * the fragment being recreated.
     */
    val viewModel by activityViewModels<CertsViewModel>()
    lateinit var binding: SearchBindingBase
    lateinit var certsAdapter: CertsAdapter
    lateinit var footerAdapter: ListSummary
    private lateinit var activityResultLauncher: ActivityResultLauncher<Intent>

    /**
     * True while the offline-mode dialog is up. It is set when the dialog is shown, cleared by its
     * cancel listener, and kept across recreation through the saved instance state.
     */
    var offlineModePromptShowing = false

    var certDetailsSheet: CertificateDetailFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            offlineModePromptShowing = savedInstanceState.getBoolean("offline_mode_prompt_showing")
        }
        // Registration stays in onCreate because the Activity Result API requires it before the
        // fragment is created; registering later throws.
        activityResultLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            CertCreationCallback(this),
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.layout_kmp,
            container,
            false
        )
        binding.setText(getString(R.string.certs_fragment_title))
        return binding.root
    }

    /**
     * Saves the prompt flag under the key that onCreate reads back.
     */
    override fun onSaveInstanceState(outState: Bundle) =
        outState.putBoolean("offline_mode_prompt_showing", offlineModePromptShowing)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.run {
            refreshLayout.setOnRefreshListener(CertCreationCallback(this@CertsFragment))
            searchField.run {
                setHint(R.string.certs_fragment_search_hint)
                attachClearIconWatcher(
                    ResourcesCompat.getDrawable(resources, R.drawable.ic_close, null),
                    CertsObserver(
                        this@CertsFragment,
                        1,
                    )
                )
            }
            searchIcon.setOnClickListener {
                setSearchMode(true)
            }
            backNavBtn.setOnClickListener(app.ui.MultiClickListener(4, this, this@CertsFragment))
            recyclerView.run {
                // The list starts hidden. It becomes visible only when a SUCCESS state calls
                // showEmptyState with show false; on errors it stays hidden behind the empty view.
                isGone = true
                layoutManager = LinearLayoutManager(this@CertsFragment.context)
            }
            if (offlineModePromptShowing) {
                showOfflineModeMessage()
            }
            certsAdapter = CertsAdapter(this@CertsFragment::openDetails)
            footerAdapter = ListSummary(2, this@CertsFragment)
            recyclerView.adapter = certsAdapter.withFooter(footerAdapter)
            with(viewModel) {
                certsLiveData.observe(viewLifecycleOwner, CertsObserver(this@CertsFragment, 0))
                searchResults.observe(viewLifecycleOwner) {
                    certsAdapter.submitList(it)
                }
                // Observing a LiveData that already holds a value delivers that value at once, so
                // this can reload right after the ViewModel's own initial load.
                offlineModeDelegate.offlineModeLiveData.observe(viewLifecycleOwner) {
                    loadCerts()
                }
                // A search mode kept in the ViewModel from before recreation is restored: the
                // current search text is filtered again and the search UI is shown.
                if (searchMode) {
                    viewModel.filterCerts(binding.searchField.text.toString())
                    setSearchMode(true)
                }
            }
        }
    }

    private fun openCreateScreen() {
        // While offline, the offline dialog is shown instead and the create screen is not
        // launched.
        if (offlineModeDelegate.offlineMode) {
            showOfflineModeMessage()
            return
        }
        activityResultLauncher.launch(
            Intent(
                context,
                CreateKmpActivity::class.java,
            ).apply {
                putExtra(
                    "create_title",
                    CertificateManagement.SSLCERTIFICATE.certType,
                )
            }
        )
    }

    /**
     * Passed to the adapter as its row-click callback. The second argument is true only when
     * search mode is off.
     */
    private fun openDetails(ssl: CertMeta) =
        ssl.openCertDetails(
            this,
            !viewModel.searchMode,
        )

    /**
     * Shows exactly one of the empty view and the list. The image and message are set only when
     * showing, and a null message keeps the previous text. For example, SUCCESS calls this with
     * (0, null, false), and the 0 is never used.
     */
    fun showEmptyState(drawableId: Int, message: String?, show: Boolean) {
        binding.emptyView.root.isVisible = show
        binding.recyclerView.isVisible = !show
        if (show) {
            binding.emptyView.avatar.setImageResource(drawableId)
            if (message != null) {
                binding.emptyView.message.text = message
            }
        }
    }

    private fun showOfflineModeMessage() {
        // The flag is set before the dialog opens, so a recreation while it is open shows it
        // again. Mode 0 of CertsCancelListener clears it on cancel.
        offlineModePromptShowing = true
        showCustomDialog(requireContext(),
            getString(R.string.not_supported_in_offline_mode_message),
            onPositiveClick = ButtonClickDispatcher(this, 3),
            onCancel = CertsCancelListener(this, 0),
            onDismiss = DismissDispatcher(this, 5),
        )
    }

    /**
     * Swaps the title and search icon for the back button and search field, and stores the mode in
     * the ViewModel for recreation. Pull-to-refresh is disabled while searching.
     */
    fun setSearchMode(enabled: Boolean) {
        when (enabled) {
            true -> binding.searchField.showKeyboard()
            false -> binding.searchField.hideKeyboard()
        }
        viewModel.searchMode = enabled
        binding.titleView.isVisible = !enabled
        binding.searchIcon.isVisible = !enabled
        binding.backNavBtn.isVisible = enabled
        binding.searchContainer.isVisible = enabled
        binding.refreshLayout.isEnabled = !enabled
    }

    /**
     * While searching, back is consumed by clicking the back button, and true is returned.
     * Otherwise false leaves the press unhandled here.
     */
    override fun handleBackPressed() =
        with(viewModel) {
            if (searchMode) {
                binding.backNavBtn.performClick()
                true
            } else {
                false
            }
        }

    override fun openCreate() = openCreateScreen()
}
