/*
 * A fragment that shows a form for adding or editing a personal account entry in one category,
 * with a title, loading and progress dialogs, input fields, a tag chips view and an optional TOTP
 * status card. onCreate reads the category and mode from the arguments and restores saved flags.
 * onCreateView inflates the binding that every later method uses. onViewCreated wires the
 * listeners and subscribes to the view model's streams. Spinner picks write into the view model's
 * maps and the matching input view, found by its tag. A back press first raises a discard prompt,
 * whose shown flag survives recreation through the saved state.
 */
package app.personal.accounts

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.transition.TransitionInflater
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.core.text.color
import androidx.core.view.children
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import app.back.DismissDispatcher
import app.databinding4.TotpSettingsBindingBase
import app.di.SettingsHolder
import app.dialog.DialogAnimationListener
import app.login2.BaseInjectedFragment
import app.login2.LazyInitAction
import app.paging2.ProductVersionCompat
import app.paging2.dpToPx
import app.qrscanner.BackPressCallback
import app.spinner.SpinnerListener
import app.support.animateFromFab
import app.ui.input.FormTextField
import app.ui2.BackPressHandler
import app.ui.handler.InputHandler
import app.ui2.showCustomDialog
import certificates.ui.CertsCancelListener
import com.google.android.material.textfield.TextInputEditText
import com.calvodex.pmp.R
import com.fensaza.views.ChipsView
import app.appupdate.r0_2

/**
 * Arguments must be set before onCreate, because category_name and category_id are read with a
 * non-null assertion.
 */
class PersonalAccountsAddFragment : BaseInjectedFragment(2), BackPressHandler, SpinnerListener {
    lateinit var binding: TotpSettingsBindingBase
    private lateinit var categoryName: String
    lateinit var categoryId: String
    lateinit var productVersionCompat: ProductVersionCompat
    lateinit var viewModelFactory: SettingsHolder
    lateinit var serverSupport: app.server.ServerSupport
    var isDialogShown = false
    var backPressPromptShown = false
    var isTotpConfigured = false
    var isEditMode = false
    /**
     * This is created lazily, so viewModelFactory must be set before the first access. It is
     * scoped to this fragment and gets the fragment's arguments as its saved state.
     */
    val viewModel by lazy { app.certificate.detail.ViewModelProviderInitializer(this, this, 5).invoke() as PersonalAccountViewModel }
    /**
     * Holds the uncommitted text typed after the chips, restored from saved state, and is empty
     * when nothing was saved.
     */
    var trailingText: String = ""
    /**
     * Registered in a property initializer, so the launcher exists before the fragment is created,
     * as the AndroidX result API requires.
     */
    val activityResultLauncher = registerForActivityResult(r0_2(5), PersonalAccountCallbacks(this))

    /**
     * A single handler instance is shared by every field built in createInputField.
     */
    private val endIconClickDelegate = InputHandler(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val transition = TransitionInflater.from(requireContext())
        // The shared element enters with the platform move transition.
        sharedElementEnterTransition = transition.inflateTransition(android.R.transition.move)

        // savedInstanceState is null on first creation, so both saved values keep their defaults.
        savedInstanceState?.apply {
            backPressPromptShown = getBoolean("saved_state_back_press_prompt_shown", false)
            trailingText = getString("trailing_text", "")
        }
        requireArguments().also { bundle ->
            categoryName = bundle.getString("category_name")!!
            categoryId = bundle.getString("category_id")!!
            isTotpConfigured = bundle.getBoolean("is_totp_configured", false)
            // A missing edit_mode key reads as false, which leaves the fragment in add mode.
            if (bundle.getBoolean("edit_mode")) {
                isEditMode = true
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = TotpSettingsBindingBase.inflate(inflater, container, false)
        return binding.root
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The last child of the container must hold the tags view; an empty container makes last()
        // throw NoSuchElementException.
        val chipsView = binding.container.children.last() as View
        val tagsView = chipsView.findViewById<ChipsView>(R.id.tagsView)!!
        // Trailing text is saved only when there is text after the committed chips, where
        // trailingStart is not the end of the text.
        if (tagsView.trailingStart != tagsView.length()) {
            outState.putString("trailing_text", tagsView.trailingText)
        }
        outState.putBoolean("saved_state_back_press_prompt_shown", backPressPromptShown)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.run {
            // categoryName comes from onCreate, and the title string depends on whether edit mode
            // was requested.
            titleView.text = getString(
                if (isEditMode) R.string.personal_accounts_add_fragment_edit_title else R.string.personal_accounts_add_fragment_title,
                categoryName
            )

            // The content dialog starts visible with its loader and the password validation
            // message.
            contentBinding.run {
                dimmer.isVisible = true
                dialogViewStatus.isVisible = true
                dialogView.isVisible = true
                dialogViewLoader.isVisible = true
                dialogViewStatus.text = getString(R.string.personal_accounts_add_password_validation_message)
                dimmer.setOnTouchListener(VisibilityTouchListener(0))
            }

            // The header dialog's status reads as an edit or an add message to match the mode.
            headerBinding.dialogViewStatus.text =
                getString(if (isEditMode) R.string.personal_accounts_edit_loading_message else R.string.personal_accounts_add_loading_message)
            backNavBtn.setOnClickListener(PersonalAccountClickListener(this@PersonalAccountsAddFragment, 0))
            swipeToRefresh.setOnRefreshListener(PersonalAccountCallbacks(this@PersonalAccountsAddFragment))
            headerBinding.dimmer.setOnTouchListener(VisibilityTouchListener(1))
            doneBtn.setOnClickListener(PersonalAccountClickListener(this@PersonalAccountsAddFragment, 3))
        }

        // Tied to viewLifecycleOwner, so the callback is removed when the view is destroyed and is
        // added again on the next onViewCreated.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, BackPressCallback(this))

        // Each stream is observed under the view lifecycle, so no update reaches a destroyed
        // binding.
        viewModel.loadState.observe(viewLifecycleOwner, PersonalFieldsObserver(this, 0))
        viewModel.fieldsResponse.observe(viewLifecycleOwner, PersonalFieldsObserver(this, 1))
        viewModel.saveState.observe(viewLifecycleOwner, PersonalStateObserver(this, viewModel, 0))
        viewModel.generatedPasswordState.observe(viewLifecycleOwner, PersonalStateObserver(this, viewModel, 1))

        // After recreation the discard prompt is shown again if it was open, but only when neither
        // the header dimmer nor the content root is visible.
        if (backPressPromptShown && !binding.headerBinding.dimmer.isVisible && !binding.contentBinding.root.isVisible) {
            showDiscardChangesDialog()
        }
    }

    override fun onSpinnerItemSelected(itemPosition: Int, spinnerText: String, requestCode: String) {
        // The edited value goes into the same map it came from, so a key is never in both maps at
        // once.
        if (viewModel.extraFields.containsKey(requestCode)) {
            // Keys in extraFields are edited through a plain text field found by tag. All other
            // keys are FormTextField children.
            viewModel.extraFields.put(requestCode, spinnerText)
            binding.container.findViewWithTag<TextInputEditText>(requestCode).setText(spinnerText)
        } else {
            viewModel.fieldValues[requestCode] = spinnerText
            (binding.container.children.firstOrNull { (it.tag as String) == requestCode } as FormTextField)
                .text = spinnerText
        }
    }

    override fun onBackPressed(): Boolean {
        // The first back press is consumed to raise the prompt and returns true. Once the prompt
        // has been shown it returns false, so the back press is left to the dispatcher.
        if (!backPressPromptShown) {
            showDiscardChangesDialog()
            return true
        }
        return false
    }

    fun createInputField(label: String, isPassword: Boolean, isNumeric: Boolean, isDate: Boolean, withTopPadding: Boolean, id: String): FormTextField {
        FormTextField(requireContext()).also {
            // The bottom padding is always 8 dp. The top padding is 8 dp only when withTopPadding
            // is set, and 0 otherwise.
            it.setPaddingRelative(0, (if (withTopPadding) requireContext().dpToPx(8).toInt() else 0), 0, requireContext().dpToPx(8).toInt())
            it.label = label
            // Reading the injected helper fails early when it has not been set.
            productVersionCompat
            it.passwordView = isPassword
            it.numericView = isNumeric
            it.dateView = isDate
            it.endIconClickDelegate = endIconClickDelegate
            // The tag is the field id that onSpinnerItemSelected later uses to find this view.
            it.tag = id
            return it
        }
    }

    /** The TOTP card after the setup dialog stored new settings. */
    fun refreshTotpView() = updateTotpStatus()

    fun updateTotpStatus() {
        // The card is only shown when the arguments set is_totp_configured; otherwise the method
        // does nothing.
        if (!isTotpConfigured) return
        // A configured TOTP shows the status in the approve color with a remove button and a
        // reconfigure label. An unconfigured one shows the reject color, hides removal and offers
        // configure.
        if (viewModel.totpConfigured) {
            binding.totpStatusFieldValue.text =
                SpannableStringBuilder().color(ResourcesCompat.getColor(resources, R.color.requestApproveTextColor, null)) {
                    append(getString(R.string.personal_accounts_add_fragment_totp_configured_status_text))
                }
            binding.totpRemoveBtn.isVisible = true
            binding.totpConfigureBtn.text = getString(R.string.reconfigure_btn_text)
        } else {
            binding.totpStatusFieldValue.text =
                SpannableStringBuilder().color(ResourcesCompat.getColor(resources, R.color.requestRejectTextColor, null)) {
                    append(getString(R.string.not_configured_indication_message))
                }
            binding.totpRemoveBtn.isGone = true
            binding.totpConfigureBtn.text = getString(R.string.configure_btn_text)
        }
        // The card becomes visible in both branches, and the click listeners are set again on
        // every call.
        binding.totpCard.isVisible = true
        binding.totpRemoveBtn.setOnClickListener(PersonalAccountClickListener(this, 1))
        binding.totpConfigureBtn.setOnClickListener(PersonalAccountClickListener(this, 2))
    }

    /**
     * Shows the prompt asking whether the unsaved changes should be discarded.
     */
    private fun showDiscardChangesDialog() {
        // The flag is set before the dialog opens, so the next back press is not consumed and
        // onSaveInstanceState records the prompt as shown.
        backPressPromptShown = true
        requireContext().showCustomDialog(
            message = getString(R.string.discard_changes_confirmation_prompt_message),
            primaryButtonText = getString(R.string.common_button_text_cancel),
            secondaryButtonText = getString(R.string.discard_button_text),
            primaryActionCallback = DetailRowClickListener(this, 1),
            secondaryActionCallback = DetailRowClickListener(this, 2),
            cancelListener = CertsCancelListener(this, 6),
            onDismissListener = DismissDispatcher(this, 9)
        )
    }

    /**
     * Shows the progress dialog, animated out of the done button when [visible] is true,
     * else straight away together with its loader and status.
     *
     * @param action handed to the listener of the dialog animation
     */
    /** The dialog view shown out of the done button (the save and the field checks use it). */
    fun showDialogView(action: LazyInitAction? = null) = updateDialogVisibility(true, action)

    /**
     * Both branches show the header dimmer and make the done button invisible, which keeps its
     * layout space.
     */
    private fun updateDialogVisibility(visible: Boolean = true, action: LazyInitAction? = null) {
        if (visible) {
            // The dialog first jumps to the done button's position and then animates back to zero
            // translation and full horizontal scale. The listener receives action when the
            // animation ends.
            binding.headerBinding.dialogView.animateFromFab(binding.doneBtn)
            binding.headerBinding.dimmer.isVisible = true
            binding.doneBtn.isInvisible = true
            binding.headerBinding.dialogView.animate().run {
                translationX(0f)
                translationY(0f)
                scaleX(1f)
                setListener(DialogAnimationListener(1, this@PersonalAccountsAddFragment, action))
            }.start()
        } else {
            binding.headerBinding.dimmer.isVisible = true
            binding.doneBtn.isInvisible = true
            binding.headerBinding.dialogViewLoader.isVisible = true
            binding.headerBinding.dialogViewStatus.isVisible = true
        }

    }

    /**
     * The patterns are compiled once, with the companion, and are shared by all instances.
     */
    companion object {
        /**
         * Matches the predefined field names such as SERVICENAME, LOGINNAME, PASSWORD, CARDNUMBER or EMAIL.
         */
        private val PASSWORD_FIELD_PATTERN =
            "(SERVICENAME|SERVICEURL|LOGINNAME|PASSWORD|BANKNAME|ACCOUNTNUMBER|BRANCH|BANKCONTACT|PHONENUMBER|TYPE|CARDNAME|CARDNUMBER|KEYCODE|CONTACTNAME|EMAIL)\\b".toRegex()

        /**
         * Matches the PHONENUMBER and TYPE field names.
         */
        private val PHONE_OR_TYPE_PATTERN = "(PHONENUMBER|TYPE)\\b".toRegex()

        /** The two name patterns above under the names the field observer reads. */
        val passwordFieldPattern get() = PASSWORD_FIELD_PATTERN
        /**
         * Both names listed here also appear in the wider field name pattern.
         */
        val phoneOrTypePattern get() = PHONE_OR_TYPE_PATTERN
        /** The companion itself, which a caller reads so that the patterns are built. */
        val pattern get() = this

        /**
         * Matches an e-mail address.
         */
        val EMAIL_PATTERN =
            "^([a-zA-Z0-9_.\\-\\\\+]'*)+@([a-zA-Z0-9_.-])+\\.([a-zA-Z])+([a-zA-Z])+".toRegex()
    }
}
