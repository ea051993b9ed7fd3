/*
 * Shows a paged list of password requests for one status, read from the fragment arguments, and
 * lets the user approve, reject or check them in through dialogs. Hilt injection is wired by hand
 * here. Either onAttach overload wraps the host context and injects once, and generatedComponent
 * builds its manager lazily under a lock. onViewCreated connects the adapter, its footer, swipe
 * refresh and the view model's LiveData. Item clicks come back through handleRequestClick and
 * showConfirmDialog, which check canPerformAction, record the request with updateRequestStatus,
 * and call processRequest only after the user confirms.
 */
package app.passwordrequest

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import app.paging2.showLongToast
import app.support.withFooter
import app.tasks.ListSummary
import app.ui.databinding.ListFragmentBinding
import app.ui2.showCustomDialog
import com.calvodex.pam360.core.model.NetworkState
import com.calvodex.pam360.core.model.PasswordRequestStatus
import com.calvodex.pam360.core.model.PasswordRequestStatus.APPROVED
import com.calvodex.pam360.core.model.PasswordRequestStatus.CHECKED_OUT
import com.calvodex.pam360.core.model.PasswordRequestStatus.CHECK_IN
import com.calvodex.pam360.core.model.PasswordRequestStatus.PENDING
import com.calvodex.pam360.core.model.PasswordRequestStatus.PENDING_DUAL_APPROVAL_FIRST_APPROVER
import com.calvodex.pam360.core.model.PasswordRequestStatus.PENDING_DUAL_APPROVAL_SOMEONE_APPROVED
import com.calvodex.pam360.core.model.PasswordRequestStatus.PENDING_DUAL_APPROVAL_YOU_APPROVED
import com.calvodex.pam360.core.model.response.PasswordRequest
import com.calvodex.pam360.feature.common.view.ViewPagerNestedScrollAssist.OnScrollListener
import com.calvodex.pmp.R
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponentManager
import dagger.hilt.internal.Preconditions
import javax.inject.Inject
import totp.FragmentSettingsHolder

class PasswordRequestListFragment : Fragment(), GeneratedComponentManager<Any> {

    // Hilt wrapper around the host context, created lazily on first attach
    private var componentContext: ContextWrapper? = null
    /**
     * When true, getContext keeps returning the wrapper even after the fragment's own context has
     * become null.
     */
    private var disableGetContextFix = false

    /**
     * Volatile so the unlocked null check in generatedComponent sees a fully built manager
     * published by another thread.
     */
    @Volatile
    private var componentManager: FragmentComponentManager? = null
    private val componentManagerLock = Any()
    /**
     * Both onAttach overloads can run for one attach, so this flag limits field injection to a
     * single pass.
     */
    private var injected = false

    @Inject
    lateinit var prefsManager: FragmentSettingsHolder

    /**
     * Stays null unless the parent fragment implements OnScrollListener, in which case horizontal
     * scrolls are dropped.
     */
    private var scrollListener: OnScrollListener? = null

    /**
     * Built through the overridden defaultViewModelProviderFactory below, so the Hilt factory
     * creates the view model.
     */
    val viewModel by viewModels<PasswordRequestViewModel>(
        extrasProducer = { defaultViewModelCreationExtras },
        factoryProducer = { defaultViewModelProviderFactory }
    )

    private lateinit var binding: ListFragmentBinding

    /**
     * Set in onCreate only when arguments exist, so the fragment needs an arguments bundle or
     * onViewCreated throws on first read.
     */
    lateinit var requestStatus: PasswordRequestStatus

    private lateinit var passwordRequestsAdapter: PasswordRequestAdapter
    private lateinit var footerAdapter: ListSummary

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        // Fails when a fragment that already has a wrapper is attached to a different activity.
        Preconditions.checkState(
            componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity,
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
        )
        // Both calls return early after their first run, so repeating them from the other overload
        // changes nothing.
        initializeComponentContext()
        inject()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        initializeComponentContext()
        inject()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (parentFragment is OnScrollListener) {
            scrollListener = parentFragment as OnScrollListener
        }

        // A missing key falls back to PENDING; a stored "CHECK_IN" maps to CHECK_IN, while a
        // string that is no enum name makes valueOf throw.
        arguments?.getString("status_code_arg", PENDING.name)?.let {
            requestStatus = PasswordRequestStatus.valueOf(it)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ListFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        // Inflated views receive the Hilt context wrapper instead of the plain host context.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        passwordRequestsAdapter = PasswordRequestAdapter(this)
        footerAdapter = ListSummary(7, this)

        binding.requestRecycleView.adapter = passwordRequestsAdapter.withFooter(footerAdapter)

        // Pulling to refresh reloads the paged data, and the spinner itself is driven by
        // fetchingState below.
        binding.swipeRefresh.setOnRefreshListener { passwordRequestsAdapter.refresh() }
        binding.nestedScrollAssist.onHorizontalScroll = { scrollListener?.onHorizontalScrolled() }

        viewModel.apply {
            // PENDING reads requestsLiveData and CHECK_IN reads requestList, while every other
            // status, APPROVED included, reads pendingRequests.
            when (requestStatus) {
                PENDING -> requestsLiveData
                CHECK_IN -> requestList
                else -> pendingRequests
            }.observe(viewLifecycleOwner) {
                passwordRequestsAdapter.submitData(lifecycle, it)
            }

            fetchingState.observe(viewLifecycleOwner) {
                // The spinner shows only while fetching is LOADING and is cleared for any other
                // state.
                binding.swipeRefresh.isRefreshing = it == NetworkState.LOADING
            }

            processingState.observe(viewLifecycleOwner) {
                // Any finished processing state, success or failure, reloads the list so processed
                // requests leave or change in place.
                if (it != NetworkState.LOADING) passwordRequestsAdapter.refresh()
            }

            // true swaps the list for the offline prompt, and false brings the list back.
            loadingPrompt.observe(viewLifecycleOwner) { isOffline ->
                showEmptyView(isOffline, R.string.password_access_request_offline_mode_prompt)
            }
        }
    }

    // Swaps the request list for the empty-state layout and fills in its image and message
    fun showEmptyView(
        show: Boolean,
        messageRes: Int = R.string.no_request_available,
        imageRes: Int = R.drawable.no_data_image,
        message: String? = null
    ) {
        // With show false only the visibility flips, and the image and text keep their previous
        // content.
        binding.loadingHandler.root.isVisible = show
        binding.requestRecycleView.isVisible = !show
        if (show) {
            binding.loadingHandler.emptyImage.setImageResource(imageRes)
            // A literal message takes precedence over messageRes, which is then ignored.
            if (message != null) {
                binding.loadingHandler.emptyText.text = message
                return
            }
            binding.loadingHandler.emptyText.setText(messageRes)
        }
    }

    /**
     * Double-checked locking creates the manager once even if several threads ask at the same
     * time.
     */
    override fun generatedComponent(): Any {
        if (componentManager == null) {
            synchronized(componentManagerLock) {
                if (componentManager == null) {
                    componentManager = FragmentComponentManager(this)
                }
            }
        }
        return componentManager!!.generatedComponent()
    }

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)

    override fun getContext(): Context? {
        // Returns null after detach unless the fix is disabled, in which case the stored wrapper
        // is still handed out.
        if (super.getContext() == null && !disableGetContextFix) {
            return null
        }
        initializeComponentContext()
        return componentContext
    }

    fun initializeComponentContext() {
        // Only the first call builds the wrapper, so later host contexts are never rewrapped.
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this)
            disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    fun inject() {
        if (!injected) {
            injected = true
            (generatedComponent() as PasswordRequestListFragmentInjector).injectPasswordRequestListFragment(this)
        }
    }

    /**
     * Chooses the action from the request's status. Pending statuses first check canPerformAction,
     * which returns a pair of allowed flag and error message. They then open an approve-or-reject
     * dialog whose buttons lead to a second confirmation through showConfirmDialog. That second
     * step checks permission and records the request again.
     */
    fun handleRequestClick(passwordRequest: PasswordRequest) {
        when (passwordRequest.statusInfo.status) {
            PENDING, PENDING_DUAL_APPROVAL_SOMEONE_APPROVED, PENDING_DUAL_APPROVAL_FIRST_APPROVER -> {
                viewModel.canPerformAction().let {
                    if (it.first) {
                        viewModel.updateRequestStatus(passwordRequest)
                        requireContext().showCustomDialog(
                            message = getString(R.string.password_access_request_detail_approve_alert_message),
                            title = getString(R.string.password_access_request_title),
                            positiveButtonText = getString(R.string.password_access_request_detail_approve_btn),
                            negativeButtonText = getString(R.string.reject_button_text),
                            onClickPositive = {
                                showConfirmDialog(
                                    passwordRequest,
                                    R.string.password_access_request_detail_approve_alert_message,
                                    R.string.password_access_request_detail_approve_btn
                                ) { viewModel.processRequest(ProcessType.APPROVE) }
                            },
                            onClickNegative = {
                                showConfirmDialog(
                                    passwordRequest,
                                    R.string.password_access_request_detail_reject_alert_message,
                                    R.string.reject_button_text
                                ) { viewModel.processRequest(ProcessType.REJECT) }
                            },
                            onDismiss = { viewModel.startIdleTimer() }
                        )
                    } else showErrorDialog(it.second) {}
                }
            }

            // A request this user already approved in dual approval gets no action.
            PENDING_DUAL_APPROVAL_YOU_APPROVED -> {}

            // APPROVED and CHECKED_OUT both lead to the same check-in confirmation.
            APPROVED -> {
                showConfirmDialog(
                    passwordRequest,
                    R.string.password_access_request_detail_check_in_alert_message,
                    R.string.password_access_request_detail_check_in_btn
                ) { viewModel.processRequest(ProcessType.CHECK_IN) }
            }

            CHECKED_OUT -> {
                showConfirmDialog(
                    passwordRequest,
                    R.string.password_access_request_detail_check_in_alert_message,
                    R.string.password_access_request_detail_check_in_btn
                ) { viewModel.processRequest(ProcessType.CHECK_IN) }
            }

            else -> context?.showLongToast(passwordRequest.toString())
        }
    }

    /**
     * Checks permission, then stores the request in the view model with updateRequestStatus before
     * the dialog opens, because processRequest receives only the process type. Only the positive
     * button runs processing, while the negative button and dismissal restart the idle timer
     * instead.
     */
    fun showConfirmDialog(
        request: PasswordRequest,
        messageRes: Int,
        buttonRes: Int,
        processing: () -> Unit
    ) {
        viewModel.canPerformAction().let {
            if (it.first) {
                viewModel.updateRequestStatus(request)
                requireContext().showCustomDialog(
                    message = getString(messageRes),
                    title = getString(R.string.password_access_request_title),
                    positiveButtonText = getString(buttonRes),
                    onClickPositive = { processing() },
                    onClickNegative = { viewModel.startIdleTimer() },
                    onDismiss = { viewModel.startIdleTimer() }
                )
            } else showErrorDialog(it.second) {}
        }
    }

    /**
     * Locks on the fragment instance, and the caller's onDismiss runs for both the positive button
     * and dismissal.
     */
    @Synchronized
    fun showErrorDialog(message: String, onDismiss: () -> Unit) {
        requireContext().showCustomDialog(
            message = message,
            onClickPositive = { onDismiss() },
            onDismiss = { onDismiss() }
        )
    }

    /**
     * Passes straight to the view model with no permission check or dialog.
     */
    fun submitRequest(request: PasswordRequest) {
        viewModel.submitRequest(request)
    }
}
