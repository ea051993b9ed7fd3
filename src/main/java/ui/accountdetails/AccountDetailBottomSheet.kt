/*
 * Shows one account's details in a bottom sheet. onCreate decodes the account meta from JSON
 * arguments and reads the resource name, id and flags. onCreateView inflates the layout, and
 * onViewCreated subscribes observer objects, each picked by a kind number, to the details view
 * model's LiveData. A password request goes through requestPassword, either straight to
 * updateAccount or first through the reason and ticket dialog built by showReasonDialog.
 * replaceDialog dismisses a showing dialog before storing the next one, and pendingJob is
 * cancelled on pause. The result callback sends a scanned TOTP code into the configuration dialog.
 */
package ui.accountdetails

import app.accounts2.AccountsViewModel
import app.accounts2.PasswordFetchHandler
import app.accounts2.setImageToAccountImageView as loadAccountImage
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import com.google.gson.reflect.TypeToken
import com.calvodex.pam360.core.model.PasswordStatus
import com.calvodex.pam360.core.model.response.AccountDetails
import com.calvodex.pam360.core.model.response.AccountMeta
import com.calvodex.pam360.core.model.response.AccountPasswordStatus
import com.calvodex.pam360.core.network.util.GsonProvider
import com.calvodex.pam360.core.preferences.SettingsPreferences
import android.content.Context
import app.databinding.AvatarMessageBinding
import q5.h_2
import com.calvodex.pam360.core.preferences.LoginPreferences
import com.calvodex.pmp.R
import app.appupdate.r0_2
import app.di.SessionHolder
import app.di.RepositoryViewModelFactory
import app.databinding3.AbstractPasswordItemBinding
import app.databinding3.AbstractPasswordFormBinding
import app.ui2.DialogUtils
import app.support.onTextChanged
import javax.inject.Inject
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job
import app.databinding.LayoutDetailItemBinding
import app.paging2.ProductVersionCompat
import app.paging2.getLocalizedResources

class AccountDetailBottomSheet : BaseSettingsFragment() {

    /**
     * Bundle keys read in onCreate; the meta key holds JSON text that Gson turns into an
     * AccountMeta, while the others hold plain strings and booleans.
     */
    companion object {
        private const val EXTRA_ACCOUNT_META = "argument_account_meta"
        private const val EXTRA_RESOURCE_NAME = "argument_resource_name"
        private const val EXTRA_RESOURCE_ID = "argument_resource_id"
        private const val EXTRA_IS_FILE = "argument_is_resource_file_type"
        private const val EXTRA_IS_DNS = "argument_is_dns_configured"
        private const val EXTRA_IS_TOTP = "argument_is_totp_supported_by_resource"
    }

    /**
     * Set from required arguments in onCreate, so reading either before onCreate throws
     * UninitializedPropertyAccessException.
     */
    lateinit var accountResourceName: String
    lateinit var accountResourceId: String
    /** The resource's name and id under the names the sheet's callbacks read. */
    val resourceName get() = accountResourceName
    val resourceId get() = accountResourceId
    /**
     * Read from the arguments in onCreate; it stays false when the key is missing, because
     * Bundle.getBoolean defaults to false.
     */
    var isTotpSupported: Boolean = false
    /**
     * Cancelled in onPause, so work stored here stops when the sheet leaves the foreground; null
     * means there is nothing to cancel.
     */
    var pendingJob: Job? = null
    /**
     * Row whose progress bar onRefreshClick shows and onRetryClick hides; both do nothing while it
     * is null.
     */
    var dialogBinding: LayoutDetailItemBinding? = null
    var passwordBinding: LayoutDetailItemBinding? = null

    /** Set once the TOTP's remaining time is 20 s or less (the countdown tick colours and blinks the code then). */
    var isTimeRunningOut = false
    var isResourceFile: Boolean = false
    var isRdpSession: Boolean = false
    var isDnsConfigured: Boolean = false
    /**
     * Found in onCreate: first the parent fragment if it implements PasswordFetchHandler, then the
     * activity, otherwise null.
     */
    var callbacks: PasswordFetchHandler? = null
    var stateFlag = false

    @Inject
    lateinit var settingsPreferences: SettingsPreferences

    @Inject
    lateinit var loginPreferences: LoginPreferences

    @Inject
    lateinit var settingsRepository: RepositoryViewModelFactory

    @Inject
    lateinit var resourceRepository: SessionHolder

    /** The injected view-model factories under the names AccountViewModelFactory reads. */
    val accountDetailsViewModelFactory get() = resourceRepository
    val accountsViewModelFactory get() = settingsRepository

    @Inject
    lateinit var gsonUtil: GsonProvider

    @Inject
    lateinit var logger: ProductVersionCompat

    /**
     * Changed through replaceDialog, which dismisses the previous dialog first if it is still
     * showing.
     */
    var currentDialog: AlertDialog? = null

    /** Shows a value in a detail row; the flag tells whether it is the plain value or the mask. */
    val fieldValueUpdater: (LayoutDetailItemBinding, Boolean, SpannableStringBuilder) -> Unit = { row, isPlainText, value ->
        row.fieldValue.text = value
        row.passwordToggle.showPassword = isPlainText
    }
    val onPasswordToggled get() = fieldValueUpdater

    lateinit var binding: AbstractPasswordItemBinding

    lateinit var accountMeta: AccountMeta

    lateinit var accountsViewModel: AccountsViewModel

    /**
     * Created lazily on first access and scoped to this fragment, unlike accountsViewModel, which
     * is scoped to the activity; the factory is given this fragment's arguments.
     */
    val viewModel: AccountDetailsViewModel by lazy { ViewModelProvider(this, AccountViewModelFactory(this, arguments, this))[AccountDetailsViewModel::class.java] }
    /**
     * registerForActivityResult must run before the fragment is started, and a field initializer
     * meets that; results go to AccountDetailResultCallback kind 27.
     */
    @JvmField val permissionLauncher = registerForActivityResult(r0_2(5), AccountDetailResultCallback(this, 27))
    var pendingAction = PendingAction.NONE
    /** The pending action under the name the password callback reads and resets. */
    var loadState: PendingAction
        get() = pendingAction
        set(value) { pendingAction = value }
    /** The row value updater under the name the password callback uses. */
    val retryPolicy: (LayoutDetailItemBinding?, Boolean, SpannableStringBuilder) -> Unit get() = { row, isPlainText, value -> fieldValueUpdater(row!!, isPlainText, value) }
    val detailAction = AccountDetailAction(this, 10)
    val detailCallback = AccountDetailCallback(this, 13)
    val defaultAction = AccountDetailDefaultAction(2)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        callbacks = parentFragment as? PasswordFetchHandler ?: (activity as? PasswordFetchHandler)

        val arguments = requireArguments()
        // A missing meta string fails at the !! with a NullPointerException before Gson is
        // reached.
        accountMeta = gsonUtil.gson.fromJson(arguments.getString(EXTRA_ACCOUNT_META)!!, TypeToken.get(AccountMeta::class.java))
        // Name and id are required: a missing value throws at the !!, while the booleans below
        // fall back to false.
        accountResourceName = arguments.getString(EXTRA_RESOURCE_NAME)!!
        accountResourceId = arguments.getString(EXTRA_RESOURCE_ID)!!
        isResourceFile = arguments.getBoolean(EXTRA_IS_FILE)
        isDnsConfigured = arguments.getBoolean(EXTRA_IS_DNS)
        val autoLogList = accountMeta.autoLogList
        // An RDP session is assumed when the auto-logon list names either remote desktop type; a
        // null list counts as no RDP.
        isRdpSession = autoLogList != null &&
                (autoLogList.contains("Windows Remote Desktop") || autoLogList.contains("RDP Console Session"))
        isTotpSupported = arguments.getBoolean(EXTRA_IS_TOTP)

        // The activity-scoped accounts view model gets the activity's intent extras rather than
        // this fragment's arguments, and is shared with other users of that activity.
        val extras = requireActivity().intent.extras
        val owner = requireActivity()
        accountsViewModel = ViewModelProvider(owner, AccountViewModelFactory(extras, requireActivity(), this))[AccountsViewModel::class.java]
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The subtitle is set during inflation, so accountMeta must already have been read in
        // onCreate.
        binding = (h_2.f(inflater, R.layout.bottom_sheet_dialog_account_detail, container, false, null) as AbstractPasswordItemBinding).apply {
            subtitle = accountMeta.accountName
        }
        return binding.root
    }

    override fun onPause() {
        super.onPause()
        pendingJob?.cancel()
    }

    override fun onResume() {
        super.onResume()
        // Details are refreshed on resume only when the view model reports offline-loaded data;
        // otherwise the current data is kept.
        if (viewModel.isOfflineLoaded) {
            viewModel.refreshDetails()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.avatar.loadAccountImage(accountMeta.accountId, accountMeta.accountName)
        // Default empty-state text; setErrorState replaces it only when given a non-null
        // placeholder.
        binding.emptyView.iconContainer.text = getString(R.string.no_data_available)
        binding.retryButton.setOnClickListener(AccountDetailClickListener(this, 1))
        // All observers use viewLifecycleOwner, so they stop with the view and resubscribe on a
        // new one. totpStatus and remoteState both use AccountsDetailCallback kind 1 and are
        // handled alike.
        viewModel.run {
            loadState.observe(viewLifecycleOwner, AccountDetailsObserver(this@AccountDetailBottomSheet, 1))
            accountDetails.observe(viewLifecycleOwner, AccountDetailsObserver(this@AccountDetailBottomSheet, 2))
            networkState.observe(viewLifecycleOwner, AccountsDetailCallback(this@AccountDetailBottomSheet, this, 2))
            refreshEvent.observe(viewLifecycleOwner, AccountsDetailCallback(this@AccountDetailBottomSheet, this, 3))
            updateState.observe(viewLifecycleOwner, AccountsDetailCallback(this@AccountDetailBottomSheet, this, 4))
            totpStatus.observe(viewLifecycleOwner, AccountsDetailCallback(this@AccountDetailBottomSheet, this, 1))
            sessionEvent.observe(viewLifecycleOwner, AccountsDetailCallback(this@AccountDetailBottomSheet, this, 0))
            sessionStatus.observe(viewLifecycleOwner, AccountDetailsObserver(this@AccountDetailBottomSheet, 0))
            remoteState.observe(viewLifecycleOwner, AccountsDetailCallback(this@AccountDetailBottomSheet, this, 1))
        }
        binding.connect.setOnClickListener(AccountDetailClickListener(this, 0))
    }

    /** Configuring TOTP again (after the user confirmed) goes the same way as the first time. */
    fun performTOTPConfigure() = permissionLauncher.launch(0)

    /**
     * While a password fetch is pending, the password row's progress shows after a short delay
     * (posted on the row, removed when the result comes); it is hidden once the result is handled.
     */
    val onRefreshClick = Runnable { dialogBinding?.progressBar?.apply { isIndeterminate = true; visibility = View.VISIBLE } }
    val onRetryClick: () -> Unit = { dialogBinding?.progressBar?.visibility = View.GONE }

    /** One tick of the TOTP row's countdown; each tick schedules the next until the period ends. */
    suspend fun runTotpCountdown() = totp.CountdownCoroutine(this).run()

    /** The sheet itself answers the retry of a failed load. */
    fun requireListener() = this

    /**
     * Hides the empty view and retry button first; with isError false the image id is ignored.
     * Then the details are loaded again.
     */
    fun retry() {
        setErrorState(R.drawable.no_data_image, null, false)
        viewModel.loadAccountDetails()
    }

    /**
     * If the localized pattern were " \(checked in\)", a raw status of "In use (checked in)" would
     * give "In use". Regex characters in the localized string act as regex syntax.
     */
    fun getStatusText(status: AccountPasswordStatus): String {
        val localizedStatus = requireContext().getLocalizedResources(loginPreferences.userLanguage).getString(R.string.password_status_check_in_stripper)
        // The localized string is a pattern whose matches are removed from the raw status
        return status.raw.replace(localizedStatus.toRegex(), "")
    }

    /**
     * isError alone decides whether the empty view and retry button show. The image and text
     * change only for an error, and a null placeholder keeps the earlier text, such as the no-data
     * default.
     */
    fun setErrorState(resId: Int, placeholder: String?, isError: Boolean) {
        binding.emptyView.root.isVisible = isError
        binding.retryButton.isVisible = isError
        if (isError) {
            binding.emptyView.copyButton.setImageResource(resId)
            if (placeholder != null) {
                binding.emptyView.iconContainer.text = placeholder
            }
        }
    }

    /**
     * A dialog that is already closed is simply replaced; passing null closes a showing dialog and
     * clears the reference.
     */
    fun replaceDialog(dialog: AlertDialog?) {
        if (currentDialog?.isShowing == true) {
            currentDialog?.dismiss()
        }
        currentDialog = dialog
    }

    /**
     * The dialog appears when a reason or ticket id is required and passes both entered values to
     * updateAccount; otherwise all four arguments are null.
     */
    fun requestPassword() {
        if (accountMeta.isReasonRequired || accountMeta.isTicketIdRequired) {
            showReasonDialog(getString(R.string.accounts_detail_bottom_sheet_fragment_password_request_dialog_title), accountMeta.isReasonRequired, accountMeta.isTicketIdRequired, accountMeta.isTicketIdRequiredMandatory) { reason, ticketId -> viewModel.updateAccount(null, null, reason, ticketId) }
        } else viewModel.updateAccount(null, null, null, null)
    }

    /**
     * Offline mode with a mandatory ticket id is rejected before the password status is read.
     * After that, only the two "access not allowed" statuses return false; every other status
     * returns true with no dialog.
     */
    fun isAccessAllowed(details: AccountDetails): Boolean {
        if (viewModel.preferenceProvider.settingsPreferences.offlineMode && accountMeta.isTicketIdRequiredMandatory) {
            requireContext().showCustomDialog(message = getString(R.string.accounts_detail_bottom_sheet_fragment_offline_password_with_ticket_id_failed_prompt))
            return false
        }
        val status = details.passwordStatus.status
        if (status != PasswordStatus.CHECK_IN_WITH_ACCESS_NOT_ALLOWED && status != PasswordStatus.ACCESS_NOT_ALLOWED) {
            return true
        }
        requireContext().showCustomDialog(
            message = getString(R.string.accounts_detail_bottom_sheet_fragment_access_restricted_dialog_message),
            title = getString(R.string.accounts_detail_bottom_sheet_fragment_access_restricted_dialog_title)
        )
        return false
    }

    /**
     * Returns the offline flag so callers can stop when it is true; the dialog shows only in that
     * case.
     */
    fun handleOfflineMode(message: String?): Boolean {
        val offlineMode = viewModel.preferenceProvider.settingsPreferences.offlineMode
        if (offlineMode) {
            requireContext().showCustomDialog(message = message)
        }
        return offlineMode
    }

    /**
     * Inflated with no parent, so each call returns a new row.
     */
    fun inflateBinding(): LayoutDetailItemBinding = LayoutDetailItemBinding.inflate(layoutInflater)

    /**
     * The dialog is kept in a Ref so that listeners created before it exists can dismiss it later.
     */
    fun showReasonDialog(title: String, isReasonVisible: Boolean, isTicketIdVisible: Boolean, isMandatory: Boolean, onPositiveButtonClicked: (reason: String?, ticketId: String?) -> Unit) {
        val dialogRef = Ref.ObjectRef<AlertDialog?>()
        val passwordRequestLayout = (h_2.f(layoutInflater, R.layout.layout_password_retrieve, null, false, null) as AbstractPasswordFormBinding).apply {
            firstVisible = isReasonVisible
            showBadge = isMandatory
            // The second field's visibility follows the ticket-id flag, not the mandatory flag.
            secondVisible = isTicketIdVisible
            // Typing in either field runs its reset action: kind 0 for the reason field, kind 1
            // for the ticket field.
            reasonField.onTextChanged(ErrorResetAction(this, 0) as () -> Unit)
            ticketIdField.onTextChanged(ErrorResetAction(this, 1) as () -> Unit)
            // The proceed listener receives the mandatory and reason flags, the form, the sheet,
            // the dialog holder and the callback.
            proceedButton.setOnClickListener(TicketSubmitClickListener(isMandatory, this, this@AccountDetailBottomSheet, isReasonVisible, dialogRef, onPositiveButtonClicked))
            cancelButton.setOnClickListener { dialogRef.element?.dismiss() }
        }
        // The reference is set only once show() returns; a cancel tap before that finds null and
        // does nothing.
        dialogRef.element = requireContext().createAlertDialogWithDefaults(title = title, view = passwordRequestLayout.root).show()
    }
}

// The sheet's layouts and view model under the names this sheet uses.
private val AbstractPasswordItemBinding.root get() = d
private val AbstractPasswordItemBinding.connect get() = remoteSessionBtn
private val AvatarMessageBinding.iconContainer get() = message
private val AvatarMessageBinding.copyButton get() = avatar
private val AbstractPasswordFormBinding.root get() = d
private var AbstractPasswordFormBinding.firstVisible: Boolean
    get() = isFirstVisible == true
    set(value) { isFirstVisible = value }
private var AbstractPasswordFormBinding.secondVisible: Boolean
    get() = isSecondVisible == true
    set(value) { isSecondVisible = value }
private val AbstractPasswordFormBinding.reasonField get() = primaryInput
private val AbstractPasswordFormBinding.ticketIdField get() = secondaryInput
private val AbstractPasswordFormBinding.proceedButton get() = positiveActionButton
private val AbstractPasswordFormBinding.cancelButton get() = negativeActionButton
/**
 * Each access calls buildGson again rather than keeping one instance.
 */
private val GsonProvider.gson get() = buildGson()
private val AccountDetailsViewModel.accountDetails get() = accountDetailsLiveData
private val AccountDetailsViewModel.isOfflineLoaded get() = offlineLoaded
private val AccountDetailsViewModel.preferenceProvider get() = offlineModeDelegate
/**
 * Both parameters default to null, so callers may pass only a message.
 */
private fun Context.showCustomDialog(message: CharSequence? = null, title: String? = null) = DialogUtils.showCustomDialog(this, message, title)
/**
 * No positive or negative button is added; the form's own proceed and cancel buttons are its only
 * controls.
 */
private fun Context.createAlertDialogWithDefaults(title: String?, view: View) = DialogUtils.createAlertDialogWithDefaults(this, title = title, hasPositiveButton = false, hasNegativeButton = false, alertDialogView = view)

/**
 * The sheet's activity-result callback (merged by [kind], as app.holder.CallbackDispatcher's kind
 * 27): a scanned TOTP code opens the configuration dialog, whose rows the sheet builds and whose
 * confirm hands the values to the TOTP load of ui.text.android.MultiCaseFunction4 kind 1.
 */
class AccountDetailResultCallback(private val sheet: AccountDetailBottomSheet, private val kind: Int) : androidx.activity.result.ActivityResultCallback<Any?> {
    // Any kind other than 27 throws UnsupportedOperationException; the sheet registers only kind
    // 27.
    override fun onActivityResult(result: Any?) = when (kind) {
        27 -> totp.ui.AlertHelper.showTotpConfigDialog(sheet.requireContext(), result as String?,
            AccountDetailsActionHandler(sheet, 0) as (String, String?) -> View,
            ui.text.android.MultiCaseFunction4(sheet, 1) as (String, com.calvodex.pam360.util.TotpUtil.Algorithm, String, String) -> Unit)
        else -> throw UnsupportedOperationException("AccountDetailResultCallback kind $kind")
    }
}

/** The sheet's held lambdas (merged by kind); nothing in the tree calls them, so no kind has a body. */
class AccountDetailAction(private val sheet: AccountDetailBottomSheet, private val kind: Int) : () -> Unit {
    override fun invoke() = throw UnsupportedOperationException("AccountDetailAction kind $kind")
}
class AccountDetailCallback(private val sheet: AccountDetailBottomSheet, private val kind: Int) : () -> Unit {
    override fun invoke() = throw UnsupportedOperationException("AccountDetailCallback kind $kind")
}
class AccountDetailDefaultAction(private val kind: Int) : () -> Unit {
    override fun invoke() = throw UnsupportedOperationException("AccountDetailDefaultAction kind $kind")
}
