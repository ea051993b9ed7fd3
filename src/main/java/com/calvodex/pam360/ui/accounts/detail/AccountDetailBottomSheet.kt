/*
 * Shows one account's details in a bottom sheet and lets the user retrieve its password. onCreate
 * reads the account metadata and flags from the fragment arguments and gets an AccountsViewModel
 * scoped to the activity. onCreateView and onViewCreated then inflate the layout and attach
 * observers to the LiveData states of detailViewModel. To retrieve a password, the sheet either
 * requests it at once or first opens a dialog that asks for a reason and a ticket ID, depending on
 * flags in accountMeta. The view callbacks read accountMeta, so onCreate must have run before
 * them.
 */
package com.calvodex.pam360.ui.accounts.detail

import android.app.Dialog
import android.os.Bundle
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.calvodex.pam360.data.model.AccountDetails
import com.calvodex.pam360.data.model.AccountMeta
import com.calvodex.pam360.data.model.AccountPasswordStatus
import com.calvodex.pam360.data.model.PasswordStatus
import com.calvodex.pam360.data.util.GsonUtil
import com.calvodex.pam360.preferences.LoginPreferences
import com.calvodex.pam360.ui.accounts.AccountsActivity
import com.calvodex.pmp.R
import dagger.hilt.android.AndroidEntryPoint
import i7.RetryClickListener
import app.accounts2.AccountsViewModel
import javax.inject.Inject
import k7.DetailViewModel
import k7.DetailViewModelProviderFactory
import k7.DismissClickListener
import k7.EmptyStateObserver
import filepreview.FilePreviewClickListener
import k7.FileStateObserver
import k7.InstallSourceCallback
import k7.PasswordStateObserver
import k7.ResourceService
import k7.SubmitClickListener
import kotlin.jvm.internal.Ref
import m1.DismissListener
import c4.DialogHelper
import p8.PamUtil
import p8.PasswordHelper
import app.accounts3.loadAvatar
import app.support.onTextChanged
import y6.BottomSheetDialogAccountDetailBinding
import y6.LayoutPasswordRetrieveBinding
import y6.PasswordSheetBinding
import kotlin.text.Regex

@AndroidEntryPoint
class AccountDetailBottomSheet : Hilt_AccountDetailBottomSheet() {

    @Inject
    lateinit var loginPreferences: LoginPreferences

    @Inject
    lateinit var accountsViewModelFactory: AccountsViewModel.Factory

    @Inject
    lateinit var detailViewModelFactory: DetailViewModel.Factory

    @Inject
    lateinit var gsonUtil: GsonUtil

    @Inject
    lateinit var passwordHelper: PasswordHelper

    private lateinit var binding: BottomSheetDialogAccountDetailBinding
    /**
     * Parsed from a JSON argument in onCreate; because it is lateinit, any read before onCreate
     * throws.
     */
    private lateinit var accountMeta: AccountMeta

    private lateinit var viewModel: AccountsViewModel

    private lateinit var resourceName: String
    private lateinit var resourceId: String

    /**
     * Nullable, and every use below goes through a safe call, so while it is null the updaters do
     * nothing.
     */
    private var sheetBinding: PasswordSheetBinding? = null
    private var dialogState = 4

    private var isResourceFileType = false
    /**
     * Set in onCreate from the account's autologin list.
     */
    private var isRdpSession = false
    private var isDnsConfigured = false

    /**
     * Built lazily on first access and scoped to this fragment, so it outlives configuration
     * changes of the sheet but not the sheet itself; the fragment arguments are handed to its
     * factory.
     */
    val detailViewModel: DetailViewModel by lazy {
        ViewModelProvider(
            this,
            DetailViewModelProviderFactory(this, arguments, this)
        )[DetailViewModel::class.java]
    }

    // Hides the progress bar and shows the controls fitting the resource type
    private val bindingProvider: () -> PasswordSheetBinding? = {
        sheetBinding?.also {
            it.progressBar.visibility = View.GONE
            // File resources get only the file button; every other resource hides that button and
            // shows the copy and visibility-toggle buttons instead. The lambda returns null when
            // sheetBinding is null.
            if (isResourceFileType) {
                it.fileButton.visibility = View.VISIBLE
            } else {
                it.fileButton.visibility = View.GONE
                it.copyButton.visibility = View.VISIBLE
                it.passwordToggleButton.visibility = View.VISIBLE
            }
        }
    }

    private val dismissListener = DismissListener(this, 1)

    /**
     * Puts the password text in the field and syncs the toggle. A null transformation shows plain
     * text, while PasswordTransformationMethod masks it; for example, false with "abc" shows three
     * mask characters.
     */
    private val passwordVisibilityUpdater: (PasswordSheetBinding?, Boolean, String) -> Unit =
        { binding, isShowVisible, password ->
            binding?.apply {
                passwordText.setText(password)
                passwordToggleButton.setShowPassword(isShowVisible)
                passwordText.transformationMethod =
                    if (isShowVisible) null else PasswordTransformationMethod()
            }
        }

    /**
     * The checks run in order. An offline sheet whose ticket ID is mandatory fails first, so the
     * access-restricted dialog is never shown in that case. The method returns true only when
     * neither check fails.
     */
    fun isPasswordAccessible(details: AccountDetails): Boolean {
        if (detailViewModel.isOffline() && accountMeta.isTicketIdRequiredMandatory) {
            DialogHelper.showMessageDialog(
                requireContext(),
                getString(R.string.accounts_detail_bottom_sheet_fragment_offline_password_with_ticket_id_failed_prompt)
            )
            return false
        }
        val status = details.passwordStatus.status
        if (status == PasswordStatus.CHECK_IN_WITH_ACCESS_NOT_ALLOWED || status == PasswordStatus.ACCESS_NOT_ALLOWED) {
            DialogHelper.showMessageDialog(
                requireContext(),
                getString(R.string.accounts_detail_bottom_sheet_fragment_access_restricted_dialog_message),
                getString(R.string.accounts_detail_bottom_sheet_fragment_access_restricted_dialog_title)
            )
            return false
        }
        return true
    }

    fun createPasswordSheetBinding(): PasswordSheetBinding {
        return PasswordSheetBinding.inflate(layoutInflater)
    }

    // Removes the localized check-in marker from the raw status text
    fun stripCheckInStatus(status: AccountPasswordStatus): String {
        // Loads the pattern from resources localized to the user's chosen app language rather than
        // the device locale, so it matches status text in that language. The string is used as a
        // regular expression, so any special characters in it act as regex syntax.
        val stripper = PamUtil.getLocalizedResources(requireContext(), loginPreferences.userLanguage)
            .getString(R.string.password_status_check_in_stripper)
        return Regex(stripper).replace(status.raw, "")
    }

    fun retrievePassword() {
        // When neither a reason nor a ticket ID is needed, the request goes out at once with all
        // four arguments null; the resource and account names are passed only on the dialog path.
        if (!accountMeta.isReasonRequired && !accountMeta.isTicketIdRequired) {
            detailViewModel.requestPassword(null, null, null, null)
            return
        }
        showPasswordRetrieveDialog(
            getString(R.string.accounts_detail_bottom_sheet_fragment_password_request_dialog_title),
            accountMeta.isReasonRequired,
            accountMeta.isTicketIdRequired,
            accountMeta.isTicketIdRequiredMandatory
        ) { reason, ticketId ->
            detailViewModel.requestPassword(resourceName, accountMeta.accountName, reason, ticketId)
        }
    }

    fun showEmptyView(isVisible: Boolean, imageRes: Int, message: String?) {
        // Hiding leaves the image and message unchanged. A null message keeps the earlier text,
        // which starts as the no-data string set in onViewCreated.
        binding.emptyView.root.visibility = if (isVisible) View.VISIBLE else View.GONE
        binding.retryButton.visibility = if (isVisible) View.VISIBLE else View.GONE
        if (isVisible) {
            binding.emptyView.image.setImageResource(imageRes)
            if (message != null) {
                binding.emptyView.message.text = message
            }
        }
    }

    fun showPasswordRetrieveDialog(
        title: String,
        isReasonRequired: Boolean,
        isTicketIdRequired: Boolean,
        isTicketIdMandatory: Boolean,
        onSubmit: (String?, String?) -> Unit
    ) {
        // A mutable holder is used because the listeners are built before the dialog exists; they
        // read element later, after show() has stored the dialog in it.
        val dialogRef = Ref.ObjectRef<Dialog>()
        val retrieveBinding = LayoutPasswordRetrieveBinding.inflate(layoutInflater).apply {
            setReasonRequired(isReasonRequired)
            setTicketIdRequired(isTicketIdRequired)
            setTicketIdMandatory(isTicketIdMandatory)
            // Typing in a field clears that field's error, so a failed validation message goes
            // away once the user edits.
            reasonField.onTextChanged { reasonFieldLayout.error = "" }
            ticketIdField.onTextChanged { ticketIdFieldLayout.error = "" }
            positiveButton.setOnClickListener(
                SubmitClickListener(isTicketIdMandatory, this, this@AccountDetailBottomSheet, isReasonRequired, dialogRef, onSubmit)
            )
            negativeButton.setOnClickListener(DismissClickListener(dialogRef, 0))
        }
        // The dialog is not cancelable by touching outside it, and it uses the inflated retrieve
        // layout as its custom view; the shown instance is stored in the ref.
        dialogRef.element = DialogHelper.getDialogBuilder(
            requireContext(), null, title, true, false, false,
            null, null, null, null, retrieveBinding.root, null, null
        ).show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val arguments = requireArguments()
        // The !! operators throw if any of the three string arguments is missing, so callers must
        // supply all of them.
        accountMeta = gsonUtil.getGson().fromJson(
            arguments.getString("argument_account_meta")!!,
            AccountMeta::class.java
        )
        resourceName = arguments.getString("argument_resource_name")!!
        resourceId = arguments.getString("argument_resource_id")!!

        // getBoolean returns false when a key is absent.
        isResourceFileType = arguments.getBoolean("argument_is_resource_file_type")
        isDnsConfigured = arguments.getBoolean("argument_is_dns_configured")

        // Uses exact string matches; a null autologin list counts as empty, which makes the flag
        // false.
        isRdpSession = accountMeta.autoLogList.orEmpty().let { autoLoginList ->
            autoLoginList.contains("Windows Remote Desktop") || autoLoginList.contains("RDP Console Session")
        }

        // The activity's intent extras become the default arguments for the SavedStateHandle only
        // when the host is AccountsActivity; otherwise none are passed.
        val parentFragmentExtras : Bundle? = if(requireActivity() is AccountsActivity) {
            requireActivity().intent.extras
        } else null

        // The factory ignores key and modelClass and always builds an AccountsViewModel from the
        // injected factory. The unchecked cast holds only because AccountsViewModel is the one
        // class requested below.
        val factory = object : AbstractSavedStateViewModelFactory(requireActivity(),parentFragmentExtras) {
            override fun <T : ViewModel?> create(
                key: String,
                modelClass: Class<T>,
                handle: SavedStateHandle
            ): T {
                @Suppress("UNCHECKED_CAST")
                return accountsViewModelFactory.create(handle) as T
            }
        }

        // Scoped to the activity, so this sheet shares the instance with the activity and with its
        // other fragments.
        viewModel = ViewModelProvider(requireActivity(), factory)[AccountsViewModel::class.java]
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the dialog attaches the view itself. The binding is stored
        // for the other methods, and the account name is bound into the layout.
        return BottomSheetDialogAccountDetailBinding.inflate(inflater, container, false).also {
            it.accountName = accountMeta.accountName
            binding = it
        }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.avatar.loadAvatar(accountMeta.accountId, accountMeta.accountName)
        binding.emptyView.message.text = getString(R.string.no_data_available)
        binding.retryButton.setOnClickListener(RetryClickListener(this, 1))

        // At the latest, this access is where the lazy DetailViewModel gets created.
        val viewModel = detailViewModel
        // Every observer is bound to viewLifecycleOwner, so it stops receiving updates once the
        // view is destroyed and cannot write to a stale binding.
        viewModel.passwordState.observe(
            viewLifecycleOwner,
            PasswordStateObserver(this, 0)
        )
        viewModel.emptyState.observe(
            viewLifecycleOwner,
            EmptyStateObserver(this, 0)
        )
        viewModel.resourceState.observe(viewLifecycleOwner, ResourceService(this, viewModel))
        viewModel.installState.observe(
            viewLifecycleOwner,
            InstallSourceCallback(this, viewModel, 0)
        )
        viewModel.fileState.observe(
            viewLifecycleOwner,
            FileStateObserver(this, viewModel, 0)
        )

        // The file preview button gets its own click listener, apart from the buttons inside the
        // password sheet.
        binding.filePreviewButton.setOnClickListener(FilePreviewClickListener(this, 0))
    }
}
