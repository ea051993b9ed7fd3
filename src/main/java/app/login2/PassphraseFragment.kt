/*
 * Drives the passphrase screen: creating, confirming, resetting or re-checking a stored
 * passphrase, with optional swift login, a logo, and a counter of failed attempts. onAttach wraps
 * the context and fills the injected fields from the Hilt component held by the fragment itself.
 * onCreate then picks viewModel.passphraseEvent from the arguments or the preferences, and every
 * later step branches on that value. onViewCreated loads the logo, sets the texts, wires the
 * listeners and LiveData observers, and may start a swift login check. The counter in
 * passphrasePreference is shared by onCreate, validateCurrentPassphrase and showAttemptWarning,
 * with a limit of 5. At that limit an online session is logged out and the button is disabled.
 */
package app.login2

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.appupdate.BaseFragment
import app.auth.binding.PassphraseFormBindingBase
import app.data.showErrorPromptBasedOnErrorCode
import app.data.trackSwiftLoginEventForErrorCodes
import app.di.AppViewModelComponent
import events.EventTracker
import fingerprint.SwiftLoginAuthenticator
import app.login3.PassphraseViewModel
import app.logo.storage.LogoStorage
import app.model.enums.SecondaryAuthMode
import app.paging2.dpToPx
import app.paging2.getAvailableSwiftLogins
import app.paging2.getLogoDrawable
import app.paging2.toSecondaryAuthMode
import app.server.ServerSupport
import app.spinner.SpinnerListener
import app.support.NavigationHelper
import app.support.getAuthenticatorResult
import app.support.navigate
import app.support.onTextChanged
import app.ui.MultiClickListener
import app.ui.input.ActionLongClickListener
import com.google.android.material.checkbox.MaterialCheckBox
import app.ui2.DialogUtils
import app.ui2.MenuProvider
import app.ui3.SessionViewModel
import coil.imageLoader
import coil.load
import coil.request.CachePolicy
import coil.request.ImageRequest
import com.calvodex.pam360.core.zennonix.Offline
import com.calvodex.pam360.core.model.SwiftLogin
import com.calvodex.pam360.core.preferences.LoginPreferences
import com.calvodex.pam360.core.preferences.OrganizationPreferences
import com.calvodex.pam360.core.preferences.PassphrasePreferences
import com.calvodex.pam360.core.preferences.ServerPreferences
import com.calvodex.pam360.core.preferences.SettingsPreferences
import com.calvodex.pmp.R
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponentManager
import dagger.hilt.internal.Preconditions
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Implements GeneratedComponentManager itself, so the fragment owns its Hilt component and serves
 * it to the context wrapper, the view model factory and injectFields.
 */
class PassphraseFragment : BaseFragment(), MenuProvider, SpinnerListener, GeneratedComponentManager<Any> {

    // Context wrapper handed out to Hilt-aware callers of getContext()
    private var contextWrapper: ContextWrapper? = null

    /**
     * Set once in attachContextWrapper; while false, getContext returns null after the base
     * context is gone instead of handing back a stale wrapper.
     */
    private var disableGetContextFix = false

    /**
     * Volatile so the unlocked first check in generatedComponent sees a manager that another
     * thread has fully built.
     */
    @Volatile
    private var componentManager: FragmentComponentManager? = null

    private val componentManagerLock = Any()

    /**
     * Guards injectFields so onAttach can run both overloads, or run again, without reassigning
     * the fields.
     */
    private var injected = false

    val viewModel: PassphraseViewModel by viewModels()

    /**
     * Scoped to the activity rather than this fragment, so its coroutine scope outlives the
     * screen; onActivityResult relies on this to finish clearing the session after navigating
     * away.
     */
    private val sessionViewModel: SessionViewModel by activityViewModels()

    @Inject
    lateinit var loginPreference: LoginPreferences

    @Inject
    lateinit var passphrasePreference: PassphrasePreferences

    @Inject
    lateinit var organizationPreferences: OrganizationPreferences

    @Inject
    lateinit var settingsPreference: SettingsPreferences

    @Inject
    lateinit var serverPreferences: ServerPreferences

    @Inject
    lateinit var networkUtil: ServerSupport

    @Inject
    lateinit var logoStorage: LogoStorage


    @Inject
    lateinit var passphraseHelper: NavigationHelper

    @Inject
    lateinit var swiftLoginCompat: SwiftLoginAuthenticator

    /**
     * Assigned in onCreateView; any use before that, such as in onCreate, throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: PassphraseFormBindingBase

    /**
     * Read once in onCreate and shared by both validation methods as the blank-input error.
     */
    lateinit var editTextRequiredMessage: String


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        editTextRequiredMessage = getString(R.string.edit_text_mandatory_message)

        // pick the event from arguments
        val resetEvent = arguments?.getBoolean("arg_passphrase_reset_event", false) ?: false
        val revalidateEvent =
            arguments?.getBoolean("arg_passphrase_revalidate_event", false) ?: false
        val forgotEvent = arguments?.getBoolean("arg_passphrase_forgot_event", false) ?: false
        val smartLoginReauthenticationEvent = arguments
            ?.getBoolean("arg_passphrase_smart_login_reauthentication_event", false) ?: false

        // Branch order sets precedence when several flags are true. With both reset and forgot
        // set, RESET wins, and the offline and stored-passphrase defaults apply only when no
        // argument flag is true.
        viewModel.passphraseEvent = when {
            smartLoginReauthenticationEvent -> IntTag.SMART_LOGIN_REVALIDATE
            resetEvent -> IntTag.RESET
            revalidateEvent -> IntTag.REVALIDATE
            forgotEvent -> IntTag.FORGOT
            // only choose fresh default if NO arg was provided:
            settingsPreference.offlineMode -> IntTag.OFFLINE_VALIDATE
            passphrasePreference.isPassphraseSet -> IntTag.VALIDATE
            else -> IntTag.INITIATE
        }

        // Online, a counter already at the limit of 5 drops to 4, so reopening the screen shows
        // one remaining attempt in onViewCreated instead of logging out at once; offline it stays
        // at 5 and the button is disabled.
        if (!settingsPreference.offlineMode && passphrasePreference.failedAttempts == 5) {
            passphrasePreference.failedAttempts--
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_passphrase, container, false)
        // Binding the view model as form state with this lifecycle owner lets the layout's
        // LiveData expressions update on their own.
        binding.setFormState(viewModel)
        binding.setLifecycleOwner(this)

        return binding.root
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val layoutInflater = super.onGetLayoutInflater(savedInstanceState)
        // Cloning the inflater with the Hilt context wrapper gives views inflated by this fragment
        // the wrapped context.
        return layoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflater, this))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Load the login logo
        if (serverPreferences.rebrandLogoName == "app_logo.png") {
            // Four built-in logos come from two tests, night mode and a confirmed MSP server. For
            // example, night mode on a plain server gives login_logo_night.
            val drawableRes = if ((requireContext().resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
                if (serverPreferences.isMspServerConfirmed) R.drawable.login_logo_msp_night else R.drawable.login_logo_night
            } else if (serverPreferences.isMspServerConfirmed) R.drawable.login_logo_msp
            else R.drawable.login_logo

            binding.logoView.load(drawableRes)
        } else {
            // Try to load custom logo from local storage
            val customFile = File(requireContext().filesDir, "app_logo_1.png")
            if (customFile.exists()) {
                binding.logoView.load(customFile) {
                    placeholder(requireContext().getLogoDrawable(serverPreferences.isMspServerConfirmed))
                    error(requireContext().getLogoDrawable(serverPreferences.isMspServerConfirmed))
                }
            } else {
                // With no local file, the logo is fetched with the organisation name as a header
                // and both caches off, so each new view fetches it again. The request follows
                // viewLifecycleOwner, and on failure no drawable is set.
                context?.let { ctx ->
                    ctx.imageLoader.enqueue(
                        ImageRequest.Builder(requireContext())
                            .addHeader("orgName", organizationPreferences.loggedInOrgUrlName)
                            .lifecycle(viewLifecycleOwner)
                            .data(networkUtil.getLogoUrl(serverPreferences.rebrandLogoName))
                            .memoryCachePolicy(CachePolicy.DISABLED)
                            .diskCachePolicy(CachePolicy.DISABLED)
                            .target(onSuccess = { result ->
                                binding.logoView.setImageDrawable(result)
                            })
                            .build()
                    )
                }
            }
        }

        // An exhaustive when over IntTag, so a new event value stops compilation here until it
        // gets a label: setup events save, checking events confirm.
        val loginButtonText = when (viewModel.passphraseEvent) {
            IntTag.INITIATE, IntTag.RESET, IntTag.FORGOT -> getString(R.string.save_button_text)
            IntTag.VALIDATE, IntTag.REVALIDATE, IntTag.OFFLINE_VALIDATE, IntTag.SMART_LOGIN_REVALIDATE ->
                getString(R.string.confirm_button_text)
        }
        binding.passwordButton.text = loginButtonText
        // Clear error messages while typing
        binding.userInput.onTextChanged {
            binding.userInputLayout.setError(null)
        }

        binding.passwordInput.onTextChanged {
            binding.passwordInputLayout.setError(null)
        }
        binding.serverInput.onTextChanged {
            binding.serverInputLayout.setError(null)
        }

        // Sets the info text shown under the form; the three checking events keep whatever text
        // the layout already holds.
        when (viewModel.passphraseEvent) {
            IntTag.INITIATE -> binding.errorText.setText(R.string.passphrase_fragment_initiate_info_text)
            IntTag.RESET -> binding.errorText.text = ""
            IntTag.SMART_LOGIN_REVALIDATE -> binding.errorText.setText(R.string.passphrase_fragment_smart_login_info_text)
            IntTag.FORGOT -> binding.errorText.setText(R.string.passphrase_fragment_reset_info_text)
            IntTag.VALIDATE, IntTag.REVALIDATE, IntTag.OFFLINE_VALIDATE -> {}
        }

        // Show the swift login prompt again if it was already shown
        if (viewModel.isValidated) {
            // showSwiftLoginPrompt sets isValidated, so a view rebuilt after rotation opens the
            // dialog again instead of losing it.
            showSwiftLoginPrompt()
        }

        val serverButton = binding.serverButton
        serverButton.setOnClickListener(MultiClickListener(14, this, serverButton))

        // Click listeners for the save / confirm button
        binding.passwordButton.setOnClickListener(PassphraseButtonClickListener(this, 0))
        binding.passwordButton.setOnLongClickListener(ActionLongClickListener(this, 2))

        binding.nextButton.setOnClickListener(PassphraseButtonClickListener(this, 1))
        binding.loginButton?.setOnClickListener(PassphraseButtonClickListener(this, 2))

        // Check for previous failed attempt
        if (passphrasePreference.failedAttempts > 0) {
            // A count above zero shows the remaining-attempt message at once, or disables the form
            // if it is already at the limit.
            showAttemptWarning()
        }

        // Runs only on first creation, so a rotation does not start a second swift login check. It
        // applies to non-PAM users, offline mode or a re-check event, and only below 5 failed
        // attempts.
        if (savedInstanceState == null) {
            if ((!loginPreference.isPamUser || settingsPreference.offlineMode || viewModel.passphraseEvent == IntTag.REVALIDATE || viewModel.passphraseEvent == IntTag.OFFLINE_VALIDATE || viewModel.passphraseEvent == IntTag.SMART_LOGIN_REVALIDATE)
                && passphrasePreference.failedAttempts < 5
            ) {
                checkSwiftLoginAuthentication()
            }
        }


        // Each LiveData gets its own StateBindingObserver, told apart by the index passed; both
        // stop when the view lifecycle ends.
        viewModel.loadingState.observe(
            viewLifecycleOwner,
            StateBindingObserver(this, viewModel, 0)
        )
        viewModel.resultState.observe(
            viewLifecycleOwner,
            StateBindingObserver(this, viewModel, 1)
        )

    }

    /** The password button's long press (offline validation, reset, forgot): the button's own action. */
    fun handleLongPress() = PassphraseButtonClickListener(this, 0).onClick(binding.passwordButton)

    /**
     * Skipped for RESET, which sets a new passphrase, and when swift login is off.
     */
    fun checkSwiftLoginAuthentication() {
        if (viewModel.passphraseEvent != IntTag.RESET) {
            if (loginPreference.isSwiftLoginEnable) {
                swiftLoginCompat.validateCredential(false)
            }
        }
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Request code 7006 carries the authenticator result; a success clears the failed-attempt
        // count before branching on the event.
        when (requestCode) {
            7006 -> {
                if (resultCode == Activity.RESULT_OK) {
                    val authResult = data?.getAuthenticatorResult()
                    val passphrase = authResult?.passphrase
                    passphrasePreference.resetFailedAttempts()
                    when (viewModel.passphraseEvent) {
                        IntTag.INITIATE -> passphraseHelper.navigate()
                        IntTag.VALIDATE, IntTag.OFFLINE_VALIDATE -> {
                            // Validation moves on only if the passphrase returned by the
                            // authenticator equals the stored one; a null or different value
                            // leaves the user on this screen.
                            if (passphrase != null && passphrase == passphrasePreference.passphrase) {
                                if (settingsPreference.offlineMode) {
                                    EventTracker.addEvent(
                                        Offline.LOGIN.name,
                                        Offline::class.java.simpleName,
                                        HashMap()
                                    )
                                }
                                passphraseHelper.navigate()
                            }
                        }

                        IntTag.REVALIDATE, IntTag.SMART_LOGIN_REVALIDATE -> passphraseHelper.finishAndNavigate(true)
                        else -> {
                            // Remaining events (RESET, FORGOT) end the host activity on success.
                            passphraseHelper.fragment.requireActivity().finish()
                        }
                    }
                } else {
                    // Any non-OK result code goes to the shared error prompt, which picks the
                    // message from the code.
                    showErrorPromptBasedOnErrorCode(requireContext(), resultCode)
                }
            }

            else -> {
                // For request codes that trackSwiftLoginEventForErrorCodes accepts, the screen
                // navigates whatever the result, and on OK the session details are cleared on the
                // IO dispatcher; other codes go to the base class.
                if (trackSwiftLoginEventForErrorCodes(requestCode)) {
                    if (resultCode == Activity.RESULT_OK) {
                        sessionViewModel.viewModelScope.launch(Dispatchers.IO) {
                            sessionViewModel.clearSessionDetailsFromAuthenticator()
                        }
                    }
                    passphraseHelper.navigate()
                } else {
                    super.onActivityResult(requestCode, resultCode, data)
                }
            }
        }
    }

    /**
     * Deprecated Activity overload; the check rejects a retained fragment that comes back attached
     * to a different activity than its existing wrapper.
     */
    @Suppress("DEPRECATION")
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        Preconditions.checkState(
            contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) === activity,
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
        )
        attachContextWrapper()
        injectFields()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        attachContextWrapper()
        injectFields()
    }

    /**
     * Returns the Hilt wrapper rather than the base context, created lazily, so callers get the
     * component-aware context.
     */
    override fun getContext(): Context? {
        if (super.getContext() == null && !disableGetContextFix) {
            return null
        }
        attachContextWrapper()
        return contextWrapper
    }

    private fun attachContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this)
            disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    /**
     * Double-checked locking: the lock is taken only while no manager exists, so one
     * FragmentComponentManager is created even under racing calls.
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

    private fun injectFields() {
        if (!injected) {
            injected = true
            // The cast throws ClassCastException if the generated component is not an
            // AppViewModelComponent; most fields come from its appComponent, while
            // swiftLoginCompat and passphraseHelper come from the view model component.
            val viewModelComponent = generatedComponent() as AppViewModelComponent
            val appComponent = viewModelComponent.appComponent
            loginPreference = appComponent.loginPreferencesProvider.get()
            passphrasePreference = appComponent.passphrasePreferencesProvider.get()
            organizationPreferences = appComponent.organizationPreferencesProvider.get()
            settingsPreference = appComponent.settingsPreferencesProvider.get()
            serverPreferences = appComponent.lazyDependencyR.get()
            // Also resolved, but not kept by this fragment
            appComponent.generalSettingsPreferenceProvider.get()
            appComponent.appDatabaseProvider.get()
            networkUtil = appComponent.networkUtilProvider.get()
            logoStorage = appComponent.logoStorageProvider.get()
            swiftLoginCompat = viewModelComponent.cacheProvider.get()
            appComponent.commonUtilsProvider.get()
            passphraseHelper = viewModelComponent.profileProvider.get()
        }
    }

    override fun onBackPressed(): Boolean {
        // Back press is consumed (true) for three events. REVALIDATE sends the user to the home
        // screen without closing the task, and FORGOT and SMART_LOGIN_REVALIDATE end the host
        // activity; other events return false so default back handling runs.
        return when (viewModel.passphraseEvent) {
            IntTag.REVALIDATE -> {
                val startMain = Intent(Intent.ACTION_MAIN).apply {
                    addCategory(Intent.CATEGORY_HOME)
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }
                requireContext().startActivity(startMain)
                true
            }

            IntTag.FORGOT, IntTag.SMART_LOGIN_REVALIDATE -> {
                passphraseHelper.fragment.requireActivity().finish()
                true
            }

            else -> false
        }
    }

    override fun onSpinnerItemSelected(position: Int, spinnerText: String, requestCode: String) {
        when (requestCode) {
            "spinner_swift_login" -> {
                // Position indexes straight into getAvailableSwiftLogins, so the spinner must list
                // the modes in that same order; a position out of range throws.
                val swiftLoginMode = SwiftLogin.getAvailableSwiftLogins()[position]
                swiftLoginCompat.authenticate(swiftLoginMode.toSecondaryAuthMode(), false)
            }

        }
    }

    /**
     * Validates that the new passphrase is not empty, has the minimum length, differs from the
     * old one unless [isReset] is set, and matches the re-entered passphrase.
     */
    fun validatePassphrase(isReset: Boolean): Boolean {
        // Checks run in order and the first failure wins, so one error shows at a time. For
        // example, "abc" fails only the length check, and eight spaces fail the blank check rather
        // than the length check.
        return when {
            binding.userInput.text.isNullOrBlank() -> {
                binding.userInputLayout.isErrorEnabled = true
                binding.userInputLayout.error = editTextRequiredMessage
                false
            }

            binding.userInput.text.toString().length < 8 -> {
                // Minimum length check
                binding.userInputLayout.isErrorEnabled = true
                binding.userInputLayout.error =
                    getString(R.string.passphrase_fragment_passphrase_validation_min_length_error_message)
                false
            }

            // Reuse of the current passphrase is refused only when isReset is false.
            binding.userInput.text.toString() == passphrasePreference.passphrase && (!isReset) -> {
                // Same as old passphrase check
                binding.userInputLayout.isErrorEnabled = true
                binding.userInputLayout.error =
                    getString(R.string.passphrase_fragment_reset_same_as_old_prompt)
                false
            }

            // The mismatch error goes on the re-entry field, while every other error goes on the
            // first field.
            binding.passwordInput.text.toString() != binding.userInput.text.toString() -> {
                // Re-entered mismatch check
                binding.passwordInputLayout.isErrorEnabled = true
                binding.passwordInputLayout.error =
                    getString(R.string.passphrase_fragment_reenter_passphrase_error_message)
                false
            }

            else -> true
        }
    }

    /**
     * The dialog appears only when swift login is on, the user has not ticked the box to stop it,
     * no mode is selected and no passphrase was set in this view model; otherwise it navigates at
     * once.
     */
    fun handleSwiftLoginPrompt() {
        if (loginPreference.isSwiftLoginEnable && !passphrasePreference.isSwiftLoginEnablePromptDisabled) {
            val authMode = swiftLoginCompat.authModeKeyTag(false)
            // showSwiftLoginPrompt sets isPassphraseSet, so a second call after the dialog has
            // shown navigates instead of prompting again.
            if (authMode == SecondaryAuthMode.NO_SECONDARY_AUTH_MODE_SELECTED && !viewModel.isPassphraseSet) {
                showSwiftLoginPrompt()
            } else {
                passphraseHelper.navigate()
            }
        } else {
            passphraseHelper.navigate()
        }
    }

    /**
     * A blank entry shows the required-field error without counting an attempt. A wrong entry
     * raises failedAttempts before the warning, so at 4 failures a fifth wrong entry reaches the
     * limit and triggers logout.
     */
    fun validateCurrentPassphrase(): Boolean {
        return when {
            binding.userInput.text.isNullOrBlank() -> {
                binding.userInputLayout.isErrorEnabled = true
                binding.userInputLayout.error = editTextRequiredMessage
                false
            }

            binding.userInput.text.toString() != passphrasePreference.passphrase -> {
                passphrasePreference.failedAttempts++
                showAttemptWarning()
                false
            }

            else -> true
        }
    }

    fun showSwiftLoginPrompt() {
        // Both flags are set before the dialog opens; onViewCreated reads isValidated to open the
        // dialog again after the view is rebuilt.
        viewModel.isPassphraseSet = true
        viewModel.isValidated = true

        // Create a don't show again view
        val dontShowTextView = MaterialCheckBox(requireContext(), null).apply {
            setText(R.string.dialog_do_not_show_message)
        }

        // Container layout for the don't show again view
        val customContainer = LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(
                context.dpToPx(16).toInt(),
                context.dpToPx(16).toInt(),
                context.dpToPx(16).toInt(),
                context.dpToPx(16).toInt()
            )
            removeAllViews()
            addView(dontShowTextView)
        }

        // Remembers the "don't show again" choice
        val saveDoNotShowChoice = {
            if ((dontShowTextView as? Checkable)?.isChecked == true) {
                passphrasePreference.isSwiftLoginEnablePromptDisabled = true
            }
        }

        // The checkbox is left out for RESET. Both buttons save the choice and navigate, and the
        // positive one also starts credential validation afterwards.
        DialogUtils.showCustomDialog(
            context = requireContext(),
            message = getString(R.string.swift_login_enable_prompt),
            alertDialogView = if (viewModel.passphraseEvent == IntTag.RESET) null else customContainer,
            negativeButtonText = getString(R.string.common_button_text_not_now),
            onPositiveButtonClicked = { _, _ ->
                saveDoNotShowChoice()
                passphraseHelper.navigate()

                swiftLoginCompat.validateCredential(
                    false
                )
            },
            onNegativeButtonClicked = { _, _ ->
                saveDoNotShowChoice()
                passphraseHelper.navigate()
            }
        )
    }



    fun showAttemptWarning() {
        // At 5 or more failures the button is disabled in both modes, but logout starts only when
        // online. Its LiveData is added as a source of loadingState so the loading observer
        // follows it.
        if (passphrasePreference.failedAttempts >= 5) {
            if (!settingsPreference.offlineMode) {
                val passphraseViewModel = viewModel
                passphraseViewModel.loadingState.addSource(
                    passphraseViewModel.performLogout(requireContext(), passphraseViewModel.viewModelScope)
                ) { passphraseViewModel.loadingState.value = it }
            }
            binding.passwordButton.isEnabled = false
        }
        binding.userInputLayout.isErrorEnabled = true
        // Remaining attempts are counted from the limit of 5. For example, 3 failures leave 2 and
        // the formatted count message, 4 leave 1 and the last warning, and 5 leave 0 and the limit
        // message.
        val remainingAttempts =
            5 - passphrasePreference.failedAttempts

        binding.userInputLayout.error = when (remainingAttempts) {
            1 -> getString(
                if (settingsPreference.offlineMode) R.string.passphrase_fragment_unsuccessful_attempt_warning_message_offline
                else R.string.passphrase_fragment_unsuccessful_attempt_warning_message
            )

            0 -> getString(
                if (settingsPreference.offlineMode) R.string.passphrase_fragment_unsuccessful_attempt_limit_reached_message_offline
                else R.string.passphrase_fragment_logging_out_due_to_too_many_failed_attempts
            )

            else -> getString(
                R.string.passphrase_fragment_number_of_attempt_warning_message,
                remainingAttempts
            )
        }
    }
}
