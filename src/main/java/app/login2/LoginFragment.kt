/*
 * Runs the app's login screen, a view flipper whose page index is the ordinal of the LoginScreen
 * passed to setLoginStep, the one method that flips pages and sets the buttons around them. State
 * lives in the LoginViewModel shared with the activity; onViewCreated observes its LiveData and
 * hands each value to observer and click-listener helpers by case number. startLogin copies the
 * typed fields into the view model and launches loginWithSavedCredentials on the IO dispatcher,
 * keeping the job so onBackPressed can cancel it. handleLoginRequest and navigateToNextStep choose
 * between swift login, a stored save action, fetching server details and the server page, and
 * onActivityResult checks the passphrase result. onCreate queues the audit sync, resets session
 * flags and reads managed (MDM) restrictions before any view exists.
 */
package app.login2

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.RestrictionsManager
import android.content.res.Configuration
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.viewModelScope
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import app.auth.AuthRepository
import app.auth.binding.LoginFlipperBinding
import app.support.AppInstanceHolder
import app.support.onTextChanged
import app.data.SwiftLoginEvents
import app.data.showErrorPromptBasedOnErrorCode
import app.launch.SettingsHolder
import app.login.LoginNavigator
import app.login.LoginScreen
import app.login3.LoginViewModel
import app.logo.storage.LogoStorage
import app.model.IdleEvent
import app.model.enums.SecondaryAuthMode
import app.paging2.clearLiveDataValue
import app.paging2.clearText
import app.server.ServerSupport
import app.ui2.DialogUtils
import app.ui2.MenuProvider
import coil.load
import com.calvodex.pam360.core.model.NetworkState
import com.calvodex.pam360.core.model.SecondFactor
import com.calvodex.pam360.core.model.response.ServerDetailsResponse
import com.calvodex.pam360.core.preferences.LoginPreferences
import com.calvodex.pam360.core.preferences.OrganizationPreferences
import com.calvodex.pam360.core.preferences.PassphrasePreferences
import com.calvodex.pam360.core.preferences.PersonalPreferences
import com.calvodex.pam360.core.preferences.ServerPreferences
import com.calvodex.pam360.core.preferences.SettingsPreferences
import com.calvodex.pam360.core.worker.AuditSyncWorker
import com.calvodex.pmp.R
import fingerprint.SwiftLoginAuthenticator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import java.io.File
import javax.inject.Inject

/**
 * onBackPressed from MenuProvider is overridden below and returns true only when it handled the
 * press for the current flipper page.
 */
class LoginFragment : BaseInjectedFragment(0), MenuProvider {

    // Shared with the activity's other login screens (domain chooser, Duo, SAML), which take it from the activity's store.
    val viewModel: LoginViewModel by activityViewModels()

    /**
     * Filled by injection; being lateinit, reading any of these before injection throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var authRepository: AuthRepository

    @Inject
    lateinit var networkUtil: ServerSupport

    @Inject
    lateinit var loginPreferences: LoginPreferences

    @Inject
    lateinit var organizationPreferences: OrganizationPreferences

    @Inject
    lateinit var settingsPreferences: SettingsPreferences

    @Inject
    lateinit var serverPreferences: ServerPreferences

    @Inject
    lateinit var passphrasePreference: PassphrasePreferences

    @Inject
    lateinit var personalPreferences: PersonalPreferences

    @Inject
    lateinit var fileUtil: LogoStorage

    @Inject
    lateinit var biometricHelper: SettingsHolder

    @Inject
    lateinit var whatsNewHelper: app.launch.WhatsNewHelper

    @Inject
    lateinit var productVersionCompat: app.paging2.ProductVersionCompat

    @Inject
    lateinit var swiftLoginCompat: SwiftLoginAuthenticator

    /**
     * Assigned in onCreateView; every method and dialog callback here that touches views reads it,
     * so none may run before onCreateView.
     */
    lateinit var binding: LoginFlipperBinding

    /**
     * Loaded in onCreate; until then editTextMandatoryMessage returns an empty string through
     * orEmpty.
     */
    private var mandatoryFieldMessage: String? = null
    val editTextMandatoryMessage get() = mandatoryFieldMessage.orEmpty()
    /**
     * Set in onAttach only when the host activity implements LoginNavigator; when it stays null,
     * every loginListener?. call here does nothing.
     */
    var loginListener: LoginNavigator? = null

    /**
     * Built lazily so loginPreferences is read only when a failure arrives. A user who has logged
     * in before is offered offline mode instead of a retry, and dismissing that offer brings back
     * the flipper that startLogin hid.
     */
    val loginCredentialsErrorHandler by lazy {
        { loginCredentialsErrorMessage: String ->
            if (loginPreferences.isLoggedIn) {
                DialogUtils.showDialog(
                    requireContext(),
                    getString(R.string.offline_alert_message),
                    onPositiveClick = { loginListener?.onOfflineMode() },
                    onDismiss = {
                        binding.splashProgressBar.visibility = View.GONE
                        binding.loginViewFlipper.visibility = View.VISIBLE
                    }
                )
            } else {
                showRetryDialog(loginCredentialsErrorMessage)
            }
        }
    }

    /**
     * Set in onCreate from the stored preference or the fragment argument, and reset to false when
     * the user backs out to the server page.
     */
    var skipSaml = false

    /** The domain and terms/privacy sheets, one instance each for the fragment's life. */
    val domainBottomSheetLazy = lazy { app.domain.select.DomainSelectionSheet() }
    val messageBottomSheetLazy = lazy { MessageBottomSheet() }
    /**
     * Also reached through loadingDialog; setLoginStep stores the phone-auth dialog here so it can
     * be closed later.
     */
    private var activeDialog: AlertDialog? = null
    // The phone-auth dialog that the login observer closes once a result arrives.
    var loadingDialog by this::activeDialog

    /**
     * While set, navigateToNextStep runs this instead of its normal step; showConfirmationDialog
     * sets it back to null on confirm or cancel.
     */
    private var pendingAction: (() -> Unit)? = null
    // Case 0 of LoginFragmentObserver stores its save action here; navigateToNextStep runs it.
    var savePrefsAsyncAction by this::pendingAction
    /**
     * Created on first use with the injected settingsPreferences, so it must not be read before
     * injection.
     */
    val zUtil by lazy { buildinfo.BuildNumberTracker(settingsPreferences) }
    // Progress dialogs of the audit sync (restore) and the session-termination audit.
    val restoreProgressDialog by lazy { LoginDialogAction(this, 1)() as AlertDialog }
    /**
     * The result of invoking each LoginDialogAction is cast to AlertDialog, and lazy builds each
     * dialog once and reuses it after that.
     */
    val progressDialog by lazy { LoginDialogAction(this, 0)() as AlertDialog }
    /**
     * onAttach runs before onCreate, so loginListener is already known when the click handlers are
     * wired in onViewCreated.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is LoginNavigator) {
            loginListener = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The sync runs only with a connected network. enqueueUniqueWork with REPLACE under one
        // fixed name means each new fragment replaces any still-queued sync, so at most one stays
        // pending.
        val auditSyncRequest = OneTimeWorkRequestBuilder<AuditSyncWorker>()
            .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
            .build()
        WorkManager.getInstance(requireContext()).enqueueUniqueWork("audit_sync_work", ExistingWorkPolicy.REPLACE, auditSyncRequest)
        // These flags are reset each time the fragment is created, so the screen starts out
        // neither offline nor authenticated.
        settingsPreferences.offlineMode = false
        loginPreferences.isUserAuthenticated = false
        skipSaml = loginPreferences.skipSaml
        arguments?.let { args ->
            skipSaml = args.getBoolean("argument_skip_saml", false) or loginPreferences.skipSaml
            args.getBoolean("argument_is_reauthentication", false)
        }
        // Read here because getString needs the fragment to be attached, which it is by onCreate.
        mandatoryFieldMessage = getString(R.string.edit_text_mandatory_message)

        // Check for MDM configuration early in onCreate (only for fresh logins)
        if (!loginPreferences.isLoggedIn && savedInstanceState == null) {
            mdmNavigationHelper()
        }
    }

    private fun mdmNavigationHelper() {
        val restrictionsManager = requireActivity().getSystemService(RestrictionsManager::class.java)
        restrictionsManager?.applicationRestrictions?.let { appRestrictions ->
            if (appRestrictions.containsKey("serverNameFromMDM")) {
                val serverName = appRestrictions.getString("serverNameFromMDM")
                val processedServerName = if (serverName != null) {
                    // An empty name returns from the whole method, so the port and organization
                    // keys are then ignored as well.
                    if (serverName.isEmpty()) return

                    val host = try {
                        serverName.toHttpUrl().host
                    } catch (exception: IllegalArgumentException) {
                        "https://$serverName".toHttpUrlOrNull()?.host ?: return
                    }
                    "https://$host"
                } else {
                    ""
                }

                val serverPort = appRestrictions.getString("serverPortFromMDM")?.let { port ->
                    if (port.length <= 0) "443" else port
                } ?: "443"

                viewModel.serverUrl = "$processedServerName:$serverPort"

                // The organization is only changed when its key exists; an empty value becomes
                // "msp".
                appRestrictions.getString("orgNameFromMDM")?.let { orgName ->
                    viewModel.orgUrlName = orgName.ifEmpty { "msp" }
                }
            }
        }
    }

    /**
     * loginState binds layout expressions to the shared view model, and viewLifecycleOwner makes
     * bound LiveData update only while this view exists.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val loginBinding = LoginFlipperBinding.inflate(inflater, container, false)
        loginBinding.loginState = viewModel
        loginBinding.lifecycleOwner = viewLifecycleOwner
        binding = loginBinding
        return loginBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops the OTP countdown together with the view, because the timer is tied to this
        // binding.
        otpCountDownTimer?.cancel()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Assumes the title's background is a GradientDrawable; the cast throws if the layout
        // gives it another drawable type.
        val bgDrawable = binding.userLoginView.titleText.background as GradientDrawable
        bgDrawable.setStroke(
            resources.getDimensionPixelOffset(R.dimen.textview_outlined_stroke_width),
            ResourcesCompat.getColor(resources, R.color.textview_outlined_stroke_color, null)
        )
        val file = fileUtil.getLogoDirectory()

        // A logo stored under this name in the logo directory wins over the bundled drawables.
        val iconFile = File(file, "app_logo_1.png")

        // Prefer the downloaded logo, fall back to the bundled one
        if (iconFile.exists()) {
            binding.logo.load(iconFile)
        } else {
            val isMspServer = serverPreferences.isMspServerConfirmed
            // Night mode is read from the current configuration's uiMode bits, so the bundled logo
            // follows the system theme at view creation.
            val isNightMode = (requireContext().resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
            val logoResource = if (isNightMode) {
                if (isMspServer) R.drawable.login_logo_msp_night else R.drawable.login_logo_night
            } else {
                if (isMspServer) R.drawable.login_logo_msp else R.drawable.login_logo
            }
            binding.logo.load(logoResource)
        }

        // Set initial visibility
        if (!serverPreferences.isServerSet) {
            // With a server already set, the layout's own visibility stands until a later step or
            // error dialog changes it.
            binding.splashProgressBar.visibility = View.GONE
            binding.loginViewFlipper.visibility = View.VISIBLE
        }

        // The server details: case 0 of the login observer saves them and moves on.
        viewModel.loginResult.observe(viewLifecycleOwner) { screen ->
            LoginFragmentObserver(this, 0)(screen)
        }
        // A returning user's stored audits are uploaded (restore dialog), then the session goes on (cases 1 and 2).
        viewModel.keyState.observe(viewLifecycleOwner) {
            LoginFragmentObserver(this, 1)(it)
        }
        viewModel.sessionTerminationState.observe(viewLifecycleOwner) { LoginFragmentObserver(this, 2)(it) }
        // The password error shows the state's message; a state with a null message clears the
        // error.
        viewModel.passwordState.observe(viewLifecycleOwner) {
            binding.userLoginView.passwordField.error = it.message
        }

        // The domain list: its case 3 shows the domain chooser's title and arrow.
        viewModel.serverUrlState.observe(viewLifecycleOwner) {
            LoginFragmentObserver(this, 3)(it)
        }
        // The login result: failures go to the credentials error handler, the rest to the login observer.
        viewModel.mergedResult.observe(viewLifecycleOwner) { result ->
            if (result is app.model.Failure) {
                // The failed login ends its loading state (login button back, server settings enabled) before the dialog.
                with(binding) { userLoginView.loginButton.visibility = View.VISIBLE; userLoginView.loginProgressBar.visibility = View.GONE; serverSettingsButton.isEnabled = true }
                loginCredentialsErrorHandler(result.message)
            } else LoginStateObserver2(this, 0).onChanged(result)
        }
        // Only a failed settings fetch offers the retry; the other states go to the login observer's case 4.
        viewModel.messageState.observe(viewLifecycleOwner) { message ->
            if (message == NetworkState.FAILED) showRetryDialog(message.message) else LoginFragmentObserver(this, 4)(message)
        }

        // Each emission restarts the OTP countdown from the view model's stored deadline;
        // resumeOtpCountdown does nothing while failureCount is null.
        viewModel.stateFlow.observe(viewLifecycleOwner) {
            resumeOtpCountdown()
        }
        // The second factor's result goes to the same login observer.
        viewModel.orgResult.observe(viewLifecycleOwner) { showOrganization ->
            LoginStateObserver2(this, 0).onChanged(showOrganization)
        }

        // The typed server is checked (https URL, organization) and its details fetched (click listener 12); case 0 of the login observer then goes on.
        binding.serverDetailView.saveButton.setOnClickListener { viewModel.navigateOnSave = true; app.ui.MultiClickListener(12, this, binding.serverDetailView).onClick(it) }

        binding.userLoginView.loginButton.setOnClickListener { startLogin() }
        // Returning true consumes the long press, so the normal click (startLogin) does not fire
        // as well.
        binding.userLoginView.loginButton.setOnLongClickListener {
            SwiftLoginEvents.onPassPhraseNoteClick(requireContext())
            true
        }

        binding.logoutButton.setOnClickListener { loginListener?.onLogout() }

        binding.secondFactorView.secondFactorConfirmButton.setOnClickListener {
            // The typed second-factor value is passed as text to checkProductVersion; its result
            // arrives through the observers above.
            viewModel.checkProductVersion(binding.secondFactorView.secondFactorField.text.toString())
        }

        binding.secondFactorView.resendOTPTextView.setOnClickListener(SecondFactorClickListener(binding.secondFactorView, this, 1))

        // The back button is visible only on the SECOND_FACTOR page (see setLoginStep); the
        // handled flag onBackPressed returns is ignored here.
        binding.backButton.setOnClickListener { onBackPressed() }
        binding.serverSettingsButton.setOnClickListener { loginListener?.onLoginSettings() }
        binding.retryBtn.setOnClickListener(LoginFragmentClickListener(this, 3))

        // Each edit clears the matching field's error, so a validation message disappears as soon
        // as the user changes the input.
        binding.serverDetailView.serverNameField.onTextChanged {
            binding.serverDetailView.serverNameField.error = null
        }

        binding.serverDetailView.organizationField.onTextChanged {
            binding.serverDetailView.organizationField.error = null
        }

        binding.userLoginView.userNameField.onTextChanged {
            binding.userLoginView.userNameField.error = null
        }

        binding.userLoginView.passwordField.onTextChanged {
            binding.userLoginView.passwordField.error = null
        }

        binding.secondFactorView.secondFactorField.onTextChanged {
            binding.secondFactorView.secondFactorField.error = null
        }

        // Leading and trailing spaces are trimmed when the field loses focus, before the save
        // button validates the URL.
        binding.serverDetailView.serverNameField.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                val serverNameField = binding.serverDetailView.serverNameField
                serverNameField.setText(serverNameField.text?.toString()?.trim())
            }
        }

        // The domain title (with its drop-down arrow) opens the domain chooser (click listener 4).
        binding.userLoginView.titleText.setOnClickListener(LoginFragmentClickListener(this, 4))

        binding.termsConditionsButton.setOnClickListener { loginListener?.onLoginTermsAndCondition() }

        binding.privacyPolicyButton.setOnClickListener { loginListener?.onLoginPrivacySettingsViewPage() }

    }

    var isFirstResume = false

    /** Set when the server's rebranded logo is still to be fetched (server details without MSP support). */
    var queryRebrand = false
    /**
     * At most one timer is kept: resumeOtpCountdown cancels the old one before starting another,
     * and backing out of flipper page 2 or destroying the view cancels it.
     */
    private var otpCountDownTimer: CountDownTimer? = null


    /**
     * Works by the flipper's displayed index, not the LoginScreen value; indices other than 0, 1
     * and 2 return false so the caller handles the press.
     */
    override fun onBackPressed(): Boolean {
        return when (binding.loginViewFlipper.displayedChild) {
            2 -> {
                val sessionJob = viewModel.sessionJob
                // Cancels the login coroutine stored by startLogin, so a result still in flight is
                // not delivered after leaving the page.
                if (sessionJob.isActive && !sessionJob.isCompleted) {
                    sessionJob.cancel()
                }

                viewModel.mergedResult.value = (IdleEvent())
                // After a verified passphrase the user fields are filled again; prefillUserFields
                // also moves to USER_LOGIN, and the flag is cleared so this happens once.
                if (viewModel.passphraseVerified) {
                    prefillUserFields()
                    viewModel.passphraseVerified = false
                }
                // All OTP bookkeeping is reset so the next second-factor page starts fresh; a
                // sessionStartTime of 0 makes resumeOtpCountdown see an expired deadline.
                otpCountDownTimer?.cancel()
                otpCountDownTimer = null
                viewModel.retryCount = 0
                viewModel.sessionStartTime = 0L
                viewModel.isLoggingIn = false
                viewModel.isSessionActive = false
                viewModel.networkUtil.cachedVersion = ""
                binding.secondFactorView.secondFactorField.clearText()
                binding.userLoginView.passwordField.clearText()
                viewModel.mergedResult.clearLiveDataValue()
                viewModel.failureCount = null
                viewModel.sessionTimeoutSeconds = null
                setLoginStep(LoginScreen.USER_LOGIN)
                true
            }

            1 -> {
                // A logged-in PAM user cannot go back to the server page; the home screen is shown
                // instead and this activity stays as it is.
                if (loginPreferences.isLoggedIn && loginPreferences.isPamUser) {
                    val homeIntent = Intent(Intent.ACTION_MAIN)
                    homeIntent.addCategory(Intent.CATEGORY_HOME)
                    homeIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    requireContext().startActivity(homeIntent)
                } else {
                    val sessionJob = viewModel.sessionJob
                    if (sessionJob.isActive && !sessionJob.isCompleted) {
                        sessionJob.cancel()
                    }

                    viewModel.mergedResult.value = (IdleEvent())
                    // Forgetting the server makes navigateToNextStep show the server page next
                    // time, and MSP support is assumed again until new details say otherwise.
                    serverPreferences.isServerSet = false
                    serverPreferences.isMSPSupported = true
                    skipSaml = false
                    binding.serverDetailView.organizationLayout.visibility = View.GONE
                    setLoginStep(LoginScreen.SERVER_DETAIL)
                    binding.userLoginView.userNameField.clearText()
                    binding.userLoginView.passwordField.clearText()
                }
                true
            }

            0 -> {
                // On the first page back sends the app to the home screen instead of finishing the
                // activity.
                val homeIntent = Intent(Intent.ACTION_MAIN)
                homeIntent.addCategory(Intent.CATEGORY_HOME)
                homeIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                requireContext().startActivity(homeIntent)
                true
            }

            else -> false
        }
    }

    /**
     * The stage is stored in the view model before the flip. Because displayedChild is the enum
     * ordinal, LoginScreen's order must match the order of the flipper's children.
     */
    fun setLoginStep(screen: LoginScreen) {
        viewModel.loginStage = screen
        val flipper = binding.loginViewFlipper
        val logoutButton = binding.logoutButton
        val secondFactorView = binding.secondFactorView

        flipper.displayedChild = screen.ordinal
        when (screen) {
            LoginScreen.SERVER_DETAIL -> {
                updateTermsVisibility(false)
                logoutButton.visibility = View.GONE
            }

            LoginScreen.USER_LOGIN -> {
                // Terms and privacy links show only on the user page for someone not yet logged
                // in; the logout button shows there only for a logged-in user.
                updateTermsVisibility(!loginPreferences.isLoggedIn)
                logoutButton.visibility = if (loginPreferences.isLoggedIn) View.VISIBLE else View.GONE
            }

            LoginScreen.SECOND_FACTOR -> {
                updateTermsVisibility(false)
                logoutButton.visibility = View.GONE
            }
        }

        binding.backButton.visibility = if(screen == LoginScreen.SECOND_FACTOR) View.VISIBLE else View.GONE

        // For a logged-in PAM user the server settings button keeps whatever visibility it already
        // has.
        if (!loginPreferences.isLoggedIn || !loginPreferences.isPamUser) {
            binding.serverSettingsButton.visibility = if(screen == LoginScreen.USER_LOGIN) View.VISIBLE else View.GONE
        }

        // Phone auth has nothing to type: the input is hidden, a non-cancelable dialog naming the
        // credential stays up until an observer closes activeDialog, and the early return keeps
        // the final block from showing the input again.
        if (screen == LoginScreen.SECOND_FACTOR && binding.loginState.secondFactor == SecondFactor.PHONE_AUTH) {
            with(secondFactorView) {
                secondFactorLayout.visibility = View.INVISIBLE
                secondFactorConfirmButton.visibility = View.INVISIBLE
            }
            val dialog = AlertDialog.Builder(requireContext())
                .setMessage(getString(R.string.second_factor_phone_auth_calling_message, binding.loginState.primaryCredential))
                .setCancelable(false)
                .create()
            dialog.show()
            activeDialog = dialog
            binding.loginState.startSessionCheck()
            return
        }

        if (screen == LoginScreen.SECOND_FACTOR && binding.loginState.secondFactor == SecondFactor.SMSPASSWORD_AUTH) {
            with(secondFactorView) {
                resendOTPTextView.visibility = View.VISIBLE
                val nowMs = System.currentTimeMillis()
                // The countdown is resumed only if a login is still running, its deadline is in
                // the future and the session is active; otherwise the timing state is cleared.
                val shouldRestoreTimer = binding.loginState.isLoggingIn && binding.loginState.sessionStartTime > nowMs && binding.loginState.isSessionActive
                if (shouldRestoreTimer) {
                    resumeOtpCountdown()
                } else {
                    binding.loginState.isLoggingIn = false
                    binding.loginState.sessionStartTime = 0L
                    // With no failureCount the return leaves setLoginStep entirely (with is
                    // inline), so the margin below and the final visibility block are skipped.
                    val max = binding.loginState.failureCount ?: return
                    // Resend stays enabled while retries remain: failureCount 3 with retryCount 2
                    // enables it, retryCount 3 greys it out.
                    setResendOtpText(getString(R.string.second_factor_resend_otp), binding.loginState.retryCount < max)
                }
                val params = secondFactorConfirmButton.layoutParams as ViewGroup.MarginLayoutParams
                // The margin is 40dp converted to pixels, for example 80 px at density 2.0;
                // without the resend link it is 20dp below.
                params.topMargin = (40 * resources.displayMetrics.density).toInt()
                secondFactorConfirmButton.layoutParams = params
            }
        } else {
            with(secondFactorView) {
                resendOTPTextView.visibility = View.INVISIBLE
                val params = secondFactorConfirmButton.layoutParams as ViewGroup.MarginLayoutParams
                params.topMargin = (20 * resources.displayMetrics.density).toInt()
                secondFactorConfirmButton.layoutParams = params
            }
        }

        with(secondFactorView) {
            // Shows the input again in case an earlier phone-auth step hid it.
            secondFactorLayout.visibility = View.VISIBLE
            secondFactorConfirmButton.visibility = View.VISIBLE
        }
    }


    /**
     * To show/hide terms and condition
     * based on the current state.
     */
    private fun updateTermsVisibility(shouldShow: Boolean) {
        binding.termsConditionsButton.visibility = if (shouldShow) View.VISIBLE else View.GONE

        // Privacy is shown only together with terms and only when the server sent a privacy title.
        val showPrivacy = shouldShow && serverPreferences.privacyTitle.isNotEmpty()
        binding.privacyPolicyButton.visibility = if (showPrivacy) View.VISIBLE else View.GONE
        binding.termsSeparator.visibility = if (showPrivacy) View.VISIBLE else View.GONE

        // Alone, the terms button is anchored to the end spacer with bias 0.5, which centres it;
        // with privacy shown it ends at the separator with bias 1, so it sits against the
        // separator.
        ConstraintSet().also { cs ->
            val cl = binding.contentLayout
            cs.clone(cl)

            if (!showPrivacy) {
                cs.connect(binding.termsConditionsButton.id, ConstraintSet.END, binding.endSpacer.id, ConstraintSet.START)
                cs.setHorizontalBias(binding.termsConditionsButton.id, 0.5f)
            } else {
                cs.connect(binding.termsConditionsButton.id, ConstraintSet.END, binding.termsSeparator.id, ConstraintSet.START)
                cs.setHorizontalBias(binding.termsConditionsButton.id, 1f)
            }

            cs.applyTo(cl)
            cl.setConstraintSet(null)
            cl.requestLayout()
        }
    }

    fun startLogin() {
        // The typed user name and password go to the request; an empty password field means the saved one (swift login).
        with(viewModel) {
            // An empty user name field keeps the primaryCredential already in the view model.
            primaryCredential = binding.userLoginView.userNameField.text.toString().ifEmpty { primaryCredential }
            secondaryCredential = binding.userLoginView.passwordField.text.toString().ifEmpty { loginPreferences.userLoginPassword }
            // A stored domain name is pushed into domainState so the request uses it; an empty one
            // leaves the current domain.
            if (loginPreferences.domainName.isNotEmpty()) domainState.value = ServerDetailsResponse.Domain(loginPreferences.domainName)
        }

        // The flipper stays hidden until an error dialog or retry cancel restores it, or a later
        // login step changes the view.
        binding.loginViewFlipper.visibility = View.GONE
        binding.splashProgressBar.visibility = View.VISIBLE

        // The job is kept so onBackPressed can cancel it; the login call runs off the main thread.
        viewModel.sessionJob = viewModel.viewModelScope.launch(Dispatchers.IO) {
            viewModel.loginWithSavedCredentials()
        }
    }

    /**
     * With no swift login pending, or when skipAuth forces a fresh check, swift login is used only
     * if enabled, logged in, a PAM user or a saved password, and validateCredential passes, which
     * is called last and only if the others hold. While it is pending, navigation goes on only
     * after onActivityResult has reset swiftLoginDone to false.
     */
    fun handleLoginRequest(skipAuth: Boolean) {
        if (skipAuth || !viewModel.swiftLoginPending) {
            val canUseSwiftLogin = loginPreferences.isSwiftLoginEnable &&
                    loginPreferences.isLoggedIn &&
                    (loginPreferences.isPamUser || loginPreferences.userLoginPassword.isNotEmpty()) &&
                    swiftLoginCompat.validateCredential(false)

            if (canUseSwiftLogin) {
                viewModel.swiftLoginPending = true
                viewModel.swiftLoginDone = true
            } else {
                navigateToNextStep()
            }
        } else if (!viewModel.swiftLoginDone) {
            navigateToNextStep()
        }
    }

    fun navigateToNextStep() {
        // A stored save action takes precedence and ends this call; clearing it is left to
        // showConfirmationDialog.
        val action = pendingAction
        if (action != null) {
            action.invoke()
            return
        }
        if (serverPreferences.isServerSet) {
            // A known server has its details fetched again from the stored URL; the observers take
            // the flow on from the result.
            viewModel.fetchServerDetails(serverPreferences.serverUrl)
        } else {
            setLoginStep(LoginScreen.SERVER_DETAIL)
        }
    }

    fun showConfirmationDialog(message: String, onConfirm: () -> Unit) {
        // Confirming and cancelling both drop the stored action, so it is not run a second time by
        // navigateToNextStep.
        val clearPendingAction = { pendingAction = null }
        DialogUtils.showDialog(
            requireContext(),
            message,
            onPositiveClick = {
                onConfirm()
                clearPendingAction()
            },
            onCancelListener = {
                clearPendingAction()
            }
        )
    }

    /**
     * Retry calls startLogin again with whatever is now in the fields; Cancel only restores the
     * flipper that startLogin hid.
     */
    fun showRetryDialog(loginCredentialsErrorMessage: String) {
        DialogUtils.showDialog(
            requireContext(),
            loginCredentialsErrorMessage,
            positiveButtonText = getString(R.string.retry_button_text),
            negativeButtonText = getString(R.string.common_button_text_cancel),
            onPositiveClick = {
                startLogin()
            },
            onNegativeClick = {
                binding.splashProgressBar.visibility = View.GONE
                binding.loginViewFlipper.visibility = View.VISIBLE
            }
        )
    }

    /**
     * sessionStartTime is used as a deadline in epoch milliseconds. For a deadline 30000 ms ahead,
     * resend is disabled and a 30000 ms AuthTimer starts; a past deadline re-enables resend at
     * once. Nothing happens without failureCount or once retryCount exceeds it; equal still
     * proceeds.
     */
    fun resumeOtpCountdown() {
        val maxRetries = viewModel.failureCount ?: return
        if (viewModel.retryCount > maxRetries) return
        val now = System.currentTimeMillis()
        val diff = viewModel.sessionStartTime - now
        if (diff <= 0L) {
            viewModel.isLoggingIn = false
            setResendOtpText(getString(R.string.second_factor_resend_otp), true)
            return
        }
        setResendOtpText(null, false)
        otpCountDownTimer?.cancel()
        otpCountDownTimer = AuthTimer(diff, this, 1).start()
    }

    /**
     * A null text keeps the current label; only enabled state and colour change.
     */
    fun setResendOtpText(newText: String?, enabled: Boolean) {
        val s = binding.secondFactorView.resendOTPTextView
        s.visibility = View.VISIBLE
        s.isEnabled = enabled
        newText?.let { s.text = it }
        s.setTextColor(ResourcesCompat.getColor(s.resources, if (enabled) R.color.md_theme_primary else R.color.settings_value_disabled_text_color, null))
    }

    fun prefillUserFields() {
        // skipPrefill is consumed here whatever follows, so one request to skip suppresses exactly
        // one prefill.
        val skip = viewModel.skipPrefill
        viewModel.skipPrefill = false

        if (loginPreferences.isLoggedIn && !skip) {
            binding.userLoginView.userNameField.setText(loginPreferences.userPrimaryCredential)

            // A PAM user's name and domain are locked; postValue sets the domain asynchronously,
            // after this method returns.
            if (loginPreferences.isPamUser) {
                binding.userLoginView.userNameField.isEnabled = false
                viewModel.domainState.postValue(ServerDetailsResponse.Domain(loginPreferences.domainName))
                binding.userLoginView.titleText.isEnabled = false
                binding.userLoginView.titleText.alpha = 0.2f
            }

            setLoginStep(LoginScreen.USER_LOGIN)
            // These run after setLoginStep, so they override its choices: server settings stay
            // hidden, and non-PAM users lose the logout button it showed.
            binding.serverSettingsButton.visibility = View.GONE
            if (!loginPreferences.isPamUser) {
                binding.logoutButton.visibility = View.GONE
            }

            val passwordField = binding.userLoginView.passwordField
            passwordField.requestFocus()
            // Bring up the keyboard once the field has focus
            passwordField.postDelayed({
                passwordField.context.getSystemService(InputMethodManager::class.java)
                    ?.showSoftInput(passwordField, InputMethodManager.SHOW_IMPLICIT)
            }, 100L)
        }
    }

    /**
     * The errorCode passed in is the activity result code; after the prompt the normal step
     * continues, as if swift login had not been tried.
     */
    private fun handleAuthResult(errorCode: Int) {
        viewModel.authResultReceived = true
        showErrorPromptBasedOnErrorCode(requireContext(), errorCode)
        viewModel.passphraseVerified = false
        navigateToNextStep()
    }
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            7006 -> {
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        // To check whether if user entered passphrase is correct
                        val text = AppInstanceHolder.getAuthenticatorResult(data).value
                        if (text != null) {
                            if (text == passphrasePreference.passphrase) {
                                // Resetting swiftLoginDone lets a later handleLoginRequest call
                                // proceed to navigateToNextStep.
                                viewModel.swiftLoginDone = false
                                passphrasePreference.resetFailedAttempts()
                                viewModel.passphraseVerified = true

                                val credentialAuthenticator = swiftLoginCompat.authModeKeyTag(false)
                                if (credentialAuthenticator == SecondaryAuthMode.FINGERPRINT) {
                                    swiftLoginCompat.showFingerprintMigrationDialog(
                                        onDismiss = {
                                            startLogin()
                                        }
                                    )
                                } else {
                                    startLogin()
                                }
                            } else {
                                DialogUtils.showDialog(
                                    requireContext(),
                                    getString(R.string.login_fragment_swift_login_failed_alert_prompt),
                                    onPositiveClick = {
                                        handleAuthResult(resultCode)
                                    },
                                    onDismiss = {
                                        handleAuthResult(resultCode)
                                    },
                                    onCancelListener = {
                                        handleAuthResult(resultCode)
                                    }
                                )
                            }
                        }
                    }
                } else {
                    handleAuthResult(resultCode)
                }
            }
            70071 -> {
                startLogin()
            }
            else -> {
                // Unknown request codes go to the base class unchanged.
                super.onActivityResult(requestCode, resultCode, data)
            }
        }
    }
}
