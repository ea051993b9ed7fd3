/*
 * Runs the settings screen: it reads stored preferences into a data-bound layout, opens
 * bottom-sheet pickers, writes each choice back and refreshes the matching label. Dependencies are
 * pulled from a generated component during onAttach, so inject has to finish before onCreate reads
 * passphrasePreferences. A swift-login pick goes into the view model's loginLiveData for the
 * personal flow or logoutLiveData for the other one, and the observers and onActivityResult clear
 * it once set-up ends. Each onResume re-reads all stored values, rebinds every click listener and
 * recomputes which rows are enabled or visible from offline mode, product flags and cache
 * settings.
 */
package app.ui3

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.widget.Toast
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.analytics.TrackingLevel
import app.databinding.settings.SettingsBaseBinding
import app.di.AppViewModelComponent
import app.util.AppUtils.Companion.showSpinnerBottomSheet
import events.EventTracker
import app.activity.ActivityResultHelper
import app.model.enums.SecondaryAuthMode
import app.paging2.ProductVersionCompat
import app.paging2.clearLiveDataValue
import app.paging2.getAvailableSwiftLogins
import app.paging2.getClipboardTimeoutRes
import app.paging2.getKeepAliveLabelRes
import app.paging2.getSkipPassphraseLabelRes
import app.paging2.getSwiftLoginLabelRes
import app.paging2.getUiModeLabelRes
import app.paging2.getUiModes
import app.paging2.toSecondaryAuthMode
import app.paging2.toSwiftLogin
import app.spinner.SpinnerBottomSheet
import app.spinner.SpinnerListener
import app.support.AppInstanceHolder
import app.support.hasFragmentOfClass
import fingerprint.SwiftLoginAuthenticator
import app.tracking.AppContextHolder
import app.ui2.DialogUtils
import app.data.trackSwiftLoginEventForErrorCodes as trackSwiftLogin
import app.base2.SettingsFragmentInjector
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.GoogleApiAvailabilityLight
import com.calvodex.pam360.core.zennonix.SwiftLogin_Personal
import com.calvodex.pam360.core.model.ClipboardTimeout
import com.calvodex.pam360.core.model.KeepAlivePeriod
import com.calvodex.pam360.core.model.SkipPassphrasePeriod
import com.calvodex.pam360.core.model.SwiftLogin
import com.calvodex.pam360.core.model.UIMode
import com.calvodex.pam360.core.preferences.LoginPreferences
import com.calvodex.pam360.core.preferences.OrganizationPreferences
import com.calvodex.pam360.core.preferences.PassphrasePreferences
import com.calvodex.pam360.core.preferences.PersonalPreferences
import com.calvodex.pam360.core.preferences.ServerPreferences
import com.calvodex.pam360.core.preferences.SettingsPreferences
import com.calvodex.pam360.feature.settings.SettingsActivity
import com.calvodex.pmp.R
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponentManager
import dagger.hilt.internal.Preconditions
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Picker choices come back through onSpinnerItemSelected as a SpinnerListener, and the dependency
 * framework reaches this fragment's component through generatedComponent.
 */
class SettingsFragment : Fragment(),
    SpinnerListener,
    GeneratedComponentManager<Any> {

    /**
     * Set in onCreateView; touching it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: SettingsBaseBinding
    /**
     * Created through the defaultViewModelProviderFactory override below, so the view model is
     * built by the injected factory.
     */
    val viewModel: SessionViewModel by viewModels()

    /**
     * This field and the other lateinit dependencies below are filled only by inject(), so nothing
     * may read them before onAttach.
     */
    lateinit var productVersionCompat: ProductVersionCompat
    lateinit var settingPreferences: SettingsPreferences
    fun getSettingsPreferences() = settingPreferences
    lateinit var serverPreferences: ServerPreferences
    lateinit var organizationPreferences: OrganizationPreferences
    lateinit var personalPreferences: PersonalPreferences
    lateinit var loginPreferences: LoginPreferences
    lateinit var passphrasePreferences: PassphrasePreferences
    lateinit var swiftLoginCompat: SwiftLoginAuthenticator
    lateinit var settingsHelper: ActivityResultHelper
    /**
     * Read from the arguments only on first creation and consumed once by onResume, so the
     * server-update alert is not shown again after recreation.
     */
    var openSmartLogin = false

    val uiModes by lazy { UIMode.getUiModes() }
    /**
     * Cached on first access, which must happen while the fragment is attached because
     * requireActivity throws otherwise.
     */
    val hostActivity by lazy { requireActivity() }


    /**
     * Asks swiftLoginCompat to turn the mode off; when that call returns false, it deletes the
     * stored key for the chosen flow, resets the label to NOTHING, clears the pending LiveData
     * value and progress flag, and logs a DISABLED event.
     */
    fun disableSwiftLogin(mode: SecondaryAuthMode, isPersonal: Boolean) {
        if (!swiftLoginCompat.disableSwiftLogin(mode, isPersonal)) {
            AppInstanceHolder.getInstance().deleteKey(if (isPersonal) "pam_personal_swift_key" else "pam_swift_key")
            if (isPersonal) {
                updatePersonalSwiftLoginText(SwiftLogin.NOTHING)
                clearLiveDataValue(viewModel.loginLiveData)
                viewModel.loginInProgress.set(false)
                EventTracker.addEvent(
                    SwiftLogin_Personal.DISABLED.name,
                    SwiftLogin_Personal::class.java.simpleName,
                    HashMap()
                )
            } else {
                // Only the non-personal flow also resets the saved login password.
                loginPreferences.resetUserLoginPassword()
                updateSwiftLoginText(SwiftLogin.NOTHING)
                clearLiveDataValue(viewModel.logoutLiveData)
                viewModel.logoutInProgress.set(false)
                EventTracker.addEvent(
                    com.calvodex.pam360.core.zennonix.SwiftLogin.DISABLED.name,
                    com.calvodex.pam360.core.zennonix.SwiftLogin::class.java.simpleName,
                    HashMap()
                )
            }
        }
    }


    /**
     * The position indexes ClipboardTimeout.entries directly, so a stored position outside the
     * entries throws IndexOutOfBoundsException.
     */
    fun updateClipboardTimeout(position: Int) {
        binding.setClipboardLabel(getString(getClipboardTimeoutRes(ClipboardTimeout.entries[position])))
    }

    /**
     * The skip-passphrase row follows keep-alive: any period other than NEVER enables it, and
     * NEVER disables it and draws it at half alpha.
     */
    fun updateKeepAliveView(keepAlivePeriod: KeepAlivePeriod) {
        binding.setKeepAliveLabel(getString(getKeepAliveLabelRes(keepAlivePeriod)))
        val always = keepAlivePeriod != KeepAlivePeriod.NEVER
        val alpha = if (always) 1.0f else 0.5f
        binding.skipPassphraseItem.apply {
            root.isEnabled = always
            root.alpha = alpha
            titleView.isEnabled = always
            descriptionView.isEnabled = always
        }
    }

    fun updateSkipPassphraseView(skipPeriod: SkipPassphrasePeriod) {
        binding.setSkipPassphraseLabel(getString(getSkipPassphraseLabelRes(skipPeriod)))
    }


    /**
     * When the product flag turns swift login off, the admin-disabled text is shown whatever
     * swiftLogin is passed.
     */
    fun updatePersonalSwiftLoginText(swiftLogin: SwiftLogin) {
        if (productVersionCompat.isSwiftLoginEnable) {
            binding.setPersonalTitle(getString(getSwiftLoginLabelRes(swiftLogin)))
        } else {
            binding.setPersonalTitle(getString(R.string.swift_login_disabled_by_admin))
        }
    }

    /**
     * Same rule as the personal label, but it writes the hint of the non-personal swift-login row.
     */
    fun updateSwiftLoginText(swiftLogin: SwiftLogin) {
        if (productVersionCompat.isSwiftLoginEnable) {
            binding.setSwiftLoginHint(getString(getSwiftLoginLabelRes(swiftLogin)))
        } else {
            binding.setSwiftLoginHint(getString(R.string.swift_login_disabled_by_admin))
        }
    }


    /**
     * The exhaustive when in onSpinnerItemSelected shows UIMode has four entries, so positions 3
     * and above become 2 and positions 0 to 2 stay as given; for example, 5 becomes 2 and 1 stays
     * 1.
     */
    fun applyUiMode(position: Int) {
        // Positions past the selectable modes fall back to the last selectable one
        var index = position
        if (index >= UIMode.entries.size - 1) {
            index = UIMode.entries.size - 2
        }
        // A stored position of -1 shows SYSTEM's label.
        if (index != -1) {
            val selectedMode = UIMode.getUiModes()[index]
            binding.setUiModeTitle(getString(getUiModeLabelRes(selectedMode)))
        } else {
            binding.setUiModeTitle(getString(getUiModeLabelRes(UIMode.SYSTEM)))
        }
    }


    /**
     * Folds the two switches into one of four levels; for example, crash reports on and statistics
     * off gives ONLY_CRASH_TRACKING_WITHOUT_PII. The code is pushed to the shared tracker
     * immediately, so a switch takes effect without a restart.
     */
    fun applyTrackingState() {
        val trackingLevel = when {
            settingPreferences.isSendCrashReport && settingPreferences.isShareStatistics -> {
                TrackingLevel.USAGE_AND_CRASH_TRACKING_WITHOUT_PII
            }
            settingPreferences.isSendCrashReport -> {
                TrackingLevel.ONLY_CRASH_TRACKING_WITHOUT_PII
            }
            settingPreferences.isShareStatistics -> {
                TrackingLevel.ONLY_USAGE_TRACKING_WITHOUT_PII
            }
            else -> TrackingLevel.NO_TRACKING
        }

        AppContextHolder.tracker.setTrackingLevel(trackingLevel.code)
    }

    /**
     * Offline mode disables the rows that need the server: passphrase reset, both cache clears and
     * both swift-login rows. Runs from onResume and from the offline-mode and session observers,
     * so rows follow connectivity changes while the screen is open.
     */
    fun updateSettingsEnabledState() {
        binding.passphraseResetItem.apply {
            root.isEnabled = !(viewModel.offlineModeDelegate.settingsPreferences as SettingsPreferences).offlineMode
            descriptionView.isEnabled = !(viewModel.offlineModeDelegate.settingsPreferences as SettingsPreferences).offlineMode
        }
        binding.clearCacheItem.apply {
            root.isEnabled = !(viewModel.offlineModeDelegate.settingsPreferences as SettingsPreferences).offlineMode
            descriptionView.isEnabled = !(viewModel.offlineModeDelegate.settingsPreferences as SettingsPreferences).offlineMode
        }
        binding.clearPersonalCacheItem.apply {
            root.isEnabled = !(viewModel.offlineModeDelegate.settingsPreferences as SettingsPreferences).offlineMode
            descriptionView.isEnabled = !(viewModel.offlineModeDelegate.settingsPreferences as SettingsPreferences).offlineMode
        }
        binding.swiftLoginItem.apply {
            // The swift-login row also needs the product flag; the personal row below additionally
            // needs the personal passphrase to be required.
            val enabled = productVersionCompat.isSwiftLoginEnable && !(viewModel.offlineModeDelegate.settingsPreferences as SettingsPreferences).offlineMode
            root.isEnabled = enabled
            descriptionView.isEnabled = enabled
            titleView.isEnabled = enabled
        }
        // Both smart-login entries are hidden each time this runs, whatever the state.
        binding.settingsQRWebLoginCard.isVisible = false
        binding.settingsSmartLogin.isVisible = false
        binding.swiftPersonalItem.apply {
            val enabled = productVersionCompat.isSwiftLoginEnable && !(viewModel.offlineModeDelegate.settingsPreferences as SettingsPreferences).offlineMode && personalPreferences.isPersonalPassphraseNeeded
            root.isEnabled = enabled
            descriptionView.isEnabled = enabled
            titleView.isEnabled = enabled
        }
        // Visibility is set separately from enabled state, so a personal row can be hidden yet
        // still carry an enabled flag.
        binding.swiftPersonalItem.root.isVisible = productVersionCompat.isPersonalVersion
        binding.clearCacheItem.root.isVisible = organizationPreferences.isOfflineCacheEnabled
        binding.clearPersonalCacheItem.root.isVisible = organizationPreferences.isOfflineCacheEnabled && productVersionCompat.isPersonalVersion
    }
    /**
     * Shown once from onResume when the fragment was opened with the smart-login argument; the
     * negative button text is passed as null.
     */
    fun showServerUpdateAlert() {
        DialogUtils.showCustomDialog(
            context = requireContext(),
            message = getString(R.string.settings_fragment_smart_login_update_server_alert_text),
            negativeButtonText = null
        )
    }

    /**
     * The guard keeps a second picker from stacking on a quick double tap. The requestCode string
     * comes back in onSpinnerItemSelected to route the choice.
     */
    fun showSpinnerDialog(title: String, titles: List<String>, position: Int, requestCode: String, text: String?) {
        if (!childFragmentManager.hasFragmentOfClass(SpinnerBottomSheet::class)) {
            showSpinnerBottomSheet(childFragmentManager, title, titles, position, requestCode, text)
        }
    }

    /**
     * Starts SettingsActivity with intentValue stored under PASSPHRASE_INTENT_KEY.
     */
    fun openPassphraseSettings(intentValue: String) {
        val context: Context = requireActivity()
        val intent = Intent(context, SettingsActivity::class.java)
        intent.putExtra(PASSPHRASE_INTENT_KEY, intentValue)
        context.startActivity(intent)
    }


    /**
     * The check fails with IllegalStateException when a retained fragment is attached to a
     * different activity. Both onAttach overloads run the same two steps, and the injected flag
     * keeps inject from running twice when both fire.
     */
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val componentContext = internalContext
        Preconditions.checkState(
            componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity,
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
        )
        injectIfNeeded()
        inject()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        injectIfNeeded()
        inject()
    }

    /**
     * Builds the wrapper context only once, so later calls keep the same wrapper. hasParentContext
     * stores the get-context-fix flag read from the base context.
     */
    fun injectIfNeeded() {
        if (internalContext == null) {
            internalContext = FragmentComponentManager.createContextWrapper(super.getContext(), this)
            hasParentContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    /**
     * The flag is set first so a re-entrant call returns at once. Each dependency is taken from
     * its provider with get().
     */
    fun inject() {
        if (!injected) {
            injected = true
            // The component must implement both interfaces; otherwise the casts throw
            // ClassCastException.
            val component = (generatedComponent() as SettingsFragmentInjector) as AppViewModelComponent
            val appComponent = component.appComponent
            loginPreferences = appComponent.loginPreferences.get()
            passphrasePreferences = appComponent.passphrasePreferences.get()
            serverPreferences = appComponent.serverPreferences.get()
            appComponent.generalSettingsPreference.get()
            appContext = appComponent.contextHolder.context
            settingPreferences = appComponent.settingsPreferences.get()
            organizationPreferences = appComponent.organizationPreferences.get()
            personalPreferences = appComponent.personalPreferences.get()
            productVersionCompat = appComponent.productVersionCompat.get()
            swiftLoginCompat = component.cacheProvider.get()
            settingsHelper = component.passphraseProvider.get()
        }
    }

    var internalContext: ContextWrapper? = null
    var hasParentContext = false
    var injected = false
    lateinit var appContext: Context

    /**
     * Returns null once the fragment is detached unless hasParentContext is set; otherwise it
     * returns the component-aware wrapper instead of the raw host context.
     */
    override fun getContext(): Context? {
        if (super.getContext() == null && !hasParentContext) {
            return null
        }
        injectIfNeeded()
        return internalContext
    }

    /**
     * The inflater is cloned with a wrapper so views inflated from it can reach this fragment's
     * component.
     */
    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this))
    }

    @Volatile
    var componentManager: FragmentComponentManager? = null

    val lock = Any()

    /**
     * The first call creates the manager under the lock; later calls skip the lock and reuse it.
     */
    override fun generatedComponent(): Any {
        if (componentManager == null) {
            synchronized(lock) {
                if (componentManager == null) {
                    componentManager = FragmentComponentManager(this)
                }
            }
        }
        return componentManager!!.generatedComponent()
    }

    /**
     * Wraps super's factory as the fallback, so viewModels() above gets the injected factory.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getFragmentFactory(
            this,
            super.defaultViewModelProviderFactory
        )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        passphrasePreferences.passphrase
        // Arguments are read only when there is no saved state; openSmartLogin is not saved, so a
        // recreated fragment keeps it false.
        if (savedInstanceState == null) {
            arguments?.let {
                openSmartLogin = it.getBoolean("argument_open_smart_login", false)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToParent is false because the fragment manager adds the returned root itself.
        binding = SettingsBaseBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // All observers use viewLifecycleOwner, so they stop when the view is destroyed, not when
        // the fragment is.
        super.onViewCreated(view, savedInstanceState)
        // A swift-login choice in either sheet starts its set-up, or NOTHING turns it off.
        viewModel.loginLiveData.observe(viewLifecycleOwner, SwiftLoginObserver(this, viewModel, 0))
        viewModel.logoutLiveData.observe(viewLifecycleOwner, SwiftLoginObserver(this, viewModel, 1))
        viewModel.offlineModeDelegate.offlineModeLiveData.observe(viewLifecycleOwner) { updateSettingsEnabledState() }
        // A session change first refreshes the enabled rows, then passes the status to
        // NetworkStateCallback.
        viewModel.sessionStatus.observe(viewLifecycleOwner) { updateSettingsEnabledState(); NetworkStateCallback(this, viewModel, 1)(it) }
    }

    /**
     * Request codes for which trackSwiftLogin is true update the non-personal flow. Of the rest,
     * 70101 and 7010 to 7012 log a personal event and then set the personal label, 7005 handles
     * disabling, and any other code goes to super. For example, 7011 with RESULT_OK logs
     * CONFIRM_CREDENTIAL and shows CONFIRM_CREDENTIALS.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (trackSwiftLogin(requestCode)) {
            if (resultCode == Activity.RESULT_OK) {
                val sessionViewModel = viewModel
                // The status update runs on the IO dispatcher in viewModelScope, so it keeps going
                // after the view goes away.
                sessionViewModel.viewModelScope.launch(Dispatchers.IO) {
                    sessionViewModel.updateSwiftLoginStatus()
                }
                val swiftLogin = when (requestCode) {
                    70071, 70101 -> SwiftLogin.BIOMETRICS
                    7007, 7010 -> SwiftLogin.FINGER_PRINT
                    7008, 7011 -> SwiftLogin.CONFIRM_CREDENTIALS
                    7009, 7012 -> SwiftLogin.PIN
                    else -> SwiftLogin.NOTHING
                }
                updateSwiftLoginText(swiftLogin)
            }
            // The pending value and progress flag are cleared whether or not the result was OK, so
            // a cancelled set-up is not left pending.
            clearLiveDataValue(viewModel.logoutLiveData)
            viewModel.logoutInProgress.set(false)
        } else {
            when (requestCode) {
                70101 -> {
                    EventTracker.addEvent(SwiftLogin_Personal.BIOMETRICS.name, SwiftLogin_Personal::class.java.simpleName, HashMap())
                }
                7010 -> {
                    EventTracker.addEvent(SwiftLogin_Personal.FINGERPRINT.name, SwiftLogin_Personal::class.java.simpleName, HashMap())
                }
                7011 -> {
                    EventTracker.addEvent(SwiftLogin_Personal.CONFIRM_CREDENTIAL.name, SwiftLogin_Personal::class.java.simpleName, HashMap())
                }
                7012 -> {
                    EventTracker.addEvent(SwiftLogin_Personal.PIN.name, SwiftLogin_Personal::class.java.simpleName, HashMap())
                }
                // Handles the result for the disable request.
                7005 -> {
                    if (resultCode == Activity.RESULT_OK) {
                        disableSwiftLogin(
                            toSecondaryAuthMode(viewModel.loginLiveData.value ?: return),
                            true
                        )
                    } else {
                        clearLiveDataValue(viewModel.loginLiveData)
                        viewModel.loginInProgress.set(false)
                    }
                    // Returning here skips the personal label update below, which only applies to
                    // the set-up codes.
                    return
                }
                else -> {
                    super.onActivityResult(requestCode, resultCode, data)
                    return
                }
            }
            if (resultCode == Activity.RESULT_OK) {
                val swiftLogin = when (requestCode) {
                    70071, 70101 -> SwiftLogin.BIOMETRICS
                    7007, 7010 -> SwiftLogin.FINGER_PRINT
                    7008, 7011 -> SwiftLogin.CONFIRM_CREDENTIALS
                    7009, 7012 -> SwiftLogin.PIN
                    else -> SwiftLogin.NOTHING
                }
                updatePersonalSwiftLoginText(swiftLogin)
            }
            clearLiveDataValue(viewModel.loginLiveData)
            viewModel.loginInProgress.set(false)
        }
    }

    /**
     * The binding setters run at once, but the switch states are posted to the root view so they
     * are set after the pending bindings run. The isAdded check skips executePendingBindings when
     * the fragment has been removed before the post runs.
     */
    private fun updateSettingsData() {
        val loginName = loginPreferences.userFullName
        binding.setUserFullName(loginName)
        val serverUrl = serverPreferences.serverUrl
        binding.setServerUrl(serverUrl)
        binding.root.post {
            if (isAdded) binding.executePendingBindings()
            // The layout binds the switches off; they show the stored choices.
            binding.screenshotItem.toggleSwitch.isChecked = settingPreferences.isScreenshotsAllowed
            binding.statisticsItem.toggleSwitch.isChecked = settingPreferences.isShareStatistics
            binding.crashReportItem.toggleSwitch.isChecked = settingPreferences.isSendCrashReport
        }
        updateKeepAliveView(settingPreferences.keepAliveTime)
        updateSkipPassphraseView(settingPreferences.skipPassphraseTime)
        updateClipboardTimeout(settingPreferences.clearClipboardSelectedPosition)
        updateSwiftLoginText(toSwiftLogin(swiftLoginCompat.authModeKeyTag(false)))
        updatePersonalSwiftLoginText(toSwiftLogin(swiftLoginCompat.authModeKeyTag(true)))
        applyUiMode(settingPreferences.uiMode)
        // Shows the version name of this app's own package.
        binding.copyRightsText.text = appContext.packageManager.getPackageInfo(appContext.packageName, 0).versionName
    }

    /**
     * Called on every onResume; setOnClickListener replaces the previous listener, so handlers do
     * not pile up.
     */
    private fun setClickListeners() {
        binding.aboutItem.root.setOnClickListener { openAboutApp() }
        binding.settingsQRWebLoginCard.setOnClickListener {
            // Smart login needs a network with internet capability; without one, only a toast is
            // shown.
            if (isInternetConnectivityAvailable) {
                productVersionCompat.supportSmartLogin(requireContext())
            } else {
                showToast(getString(R.string.smart_login_connection_error))
            }
        }
        // The extra button just forwards to the QR card's click handler.
        binding.button.setOnClickListener { binding.settingsQRWebLoginCard.performClick() }
        val crashReportSwitch = binding.crashReportItem.toggleSwitch
        // A switch has already toggled when its click listener runs, so isChecked is the new value
        // to store.
        crashReportSwitch.setOnClickListener {
            settingPreferences.isSendCrashReport = crashReportSwitch.isChecked
            applyTrackingState()
        }
        val shareStatisticsSwitch = binding.statisticsItem.toggleSwitch
        shareStatisticsSwitch.setOnClickListener {
            settingPreferences.isShareStatistics = shareStatisticsSwitch.isChecked
            applyTrackingState()
        }
        binding.uiModeItem.root.setOnClickListener(SettingsClickListener(this, 4))
        binding.screenshotItem.toggleSwitch.setOnClickListener { settingPreferences.isScreenshotsAllowed = binding.screenshotItem.toggleSwitch.isChecked }
        // Labels are built in entries order and the current ordinal is preselected, so
        // onSpinnerItemSelected can map the position back with entries[position].
        binding.keepAliveItem.root.setOnClickListener { showSpinnerDialog(getString(R.string.choose_time), KeepAlivePeriod.entries.map { getString(getKeepAliveLabelRes(it)) }.toCollection(ArrayList()), settingPreferences.keepAliveTime.ordinal, "spinner_keep_alive", "") }
        binding.skipPassphraseItem.root.setOnClickListener { showSpinnerDialog(getString(R.string.choose_skip_passphrase_time), SkipPassphrasePeriod.entries.map { getString(getSkipPassphraseLabelRes(it)) }.toCollection(ArrayList()), settingPreferences.skipPassphraseTime.ordinal, "spinner_skip_passphrase", "") }
        binding.clipboardItem.root.setOnClickListener { showSpinnerDialog(getString(R.string.choose_time), ClipboardTimeout.entries.map { getString(getClipboardTimeoutRes(it)) }.toCollection(ArrayList()), settingPreferences.clearClipboardSelectedPosition, "spinner_clear_clipboard", "") }
        binding.swiftLoginItem.root.setOnClickListener {
            val swiftLogins = SwiftLogin.getAvailableSwiftLogins()
            // indexOf returns -1 when the current mode is not in the available list, and that -1
            // is passed as the selected position.
            val selectedPosition = swiftLogins.indexOf(toSwiftLogin(swiftLoginCompat.authModeKeyTag(false)))
            showSpinnerDialog(getString(R.string.swift_login), swiftLogins.map { getString(getSwiftLoginLabelRes(it)) }.toCollection(ArrayList()), selectedPosition, "spinner_swift_login", "")
        }
        // The personal swift-login picker opens only when online, unlike the other swift-login
        // row.
        binding.swiftPersonalItem.root.setOnClickListener {
            if (isInternetConnectivityAvailable) {
                val swiftLogins = SwiftLogin.getAvailableSwiftLogins()
                val titles = swiftLogins.map { swiftLogin -> getString(getSwiftLoginLabelRes(swiftLogin)) }
                val selectedPosition = swiftLogins.indexOf(toSwiftLogin(swiftLoginCompat.authModeKeyTag(true)))
                showSpinnerDialog(getString(R.string.swift_login), titles.toCollection(ArrayList()), selectedPosition, "spinner_swift_login_personal", "")
            } else {
                showToast(getString(R.string.smart_login_connection_error))
            }
        }
        binding.lockItem.root.setOnClickListener { lockApp() }
        binding.feedbackItem.root.setOnClickListener { sendQuickFeedback() }
        val rateUsItem = binding.rateUsItem.root
        val context = requireContext()
        // The rate-us row is shown only when Google Play services reports SUCCESS for the required
        // version.
        rateUsItem.isVisible = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context, GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE) == ConnectionResult.SUCCESS
        rateUsItem.setOnClickListener { openGooglePlay(requireContext()) }
        binding.privacyPolicyItem.root.setOnClickListener { openPrivacyPolicy() }
        binding.clearCacheItem.root.setOnClickListener { clearCache(false) }
        binding.clearPersonalCacheItem.root.setOnClickListener { clearCache(true) }
        binding.passphraseResetItem.root.setOnClickListener { if (isInternetConnectivityAvailable) requireActivity().resetPassphrase() else showToast(getString(R.string.smart_login_connection_error)) }
        binding.logoutItem.root.setOnClickListener { logout() }
        binding.openSourceItem.root.setOnClickListener { openLicenses() }
    }

    /**
     * Data is loaded first, then listeners are bound, then enabled and visible states are set, so
     * every resume reflects preferences changed elsewhere.
     */
    override fun onResume() {
        super.onResume()
        updateSettingsData()
        setClickListeners()
        updateSettingsEnabledState()
        if (openSmartLogin) {
            openSmartLogin = false
            showServerUpdateAlert()
        }
    }

    /**
     * Routes a picker choice by the requestCode string given when it opened; an unknown code is
     * ignored.
     */
    override fun onSpinnerItemSelected(position: Int, spinnerText: String, requestCode: String) {
        when (requestCode) {
            "spinner_ui_mode" -> {
                val selectedMode = UIMode.getUiModes()[position]
                // The mode's ordinal is stored rather than the picker position, while applyUiMode
                // is given the picker position.
                settingPreferences.uiMode = selectedMode.ordinal
                applyUiMode(position)
                val nightMode = when (selectedMode) {
                    UIMode.SYSTEM -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
                    UIMode.LIGHT -> AppCompatDelegate.MODE_NIGHT_NO
                    UIMode.NIGHT -> AppCompatDelegate.MODE_NIGHT_YES
                    UIMode.BATTERY -> AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY
                }
                // setDefaultNightMode applies to the whole app, and AppCompat recreates running
                // activities when the mode changes.
                AppCompatDelegate.setDefaultNightMode(nightMode)
            }
            "spinner_keep_alive" -> {
                val keepAlivePeriod = KeepAlivePeriod.entries[position]
                settingPreferences.keepAliveTime = keepAlivePeriod
                updateKeepAliveView(keepAlivePeriod)
            }
            "spinner_skip_passphrase" -> {
                val skipTime = SkipPassphrasePeriod.entries[position]
                settingPreferences.skipPassphraseTime = skipTime
                updateSkipPassphraseView(skipTime)
            }
            "spinner_clear_clipboard" -> {
                settingPreferences.clearClipboardSelectedPosition = position
                updateClipboardTimeout(position)
            }
            "spinner_swift_login" -> {
                val swiftLogin = SwiftLogin.getAvailableSwiftLogins()[position]
                // Setting the LiveData value triggers the matching SwiftLoginObserver, which
                // starts set-up or turns the mode off.
                viewModel.logoutLiveData.value = swiftLogin
                updateSwiftLoginText(swiftLogin)
            }
            "spinner_swift_login_personal" -> {
                val swiftLogin = SwiftLogin.getAvailableSwiftLogins()[position]
                viewModel.loginLiveData.value = swiftLogin
                updatePersonalSwiftLoginText(swiftLogin)
            }
        }
    }

    // The settings rows hand on to SettingsClickListener's actions (its kinds), which read these two.
    @get:JvmName("settingsPreferencesOf")
    val settingsPreferences get() = settingPreferences
    /**
     * The about sheet is created on first use and then reused.
     */
    val lazyDefault = lazy { AboutBottomSheet() }
    // The logout progress dialog (DispatchingTask kind 25) that NetworkStateCallback shows and dismisses.
    val lazyTracker = lazy { app.tasks.DispatchingTask(this, 25)() as android.app.ProgressDialog }

    /**
     * Each helper below builds a SettingsClickListener of one kind and runs it at once with a null
     * view.
     */
    private fun openAboutApp() = SettingsClickListener(this, 0).onClick(null)
    private fun logout() = SettingsClickListener(this, 1).onClick(null)
    private fun openLicenses() = SettingsClickListener(this, 3).onClick(null)
    private fun lockApp() = SettingsClickListener(this, 11).onClick(null)
    private fun sendQuickFeedback() = SettingsClickListener(this, 12).onClick(null)
    private fun openGooglePlay(context: Context) = SettingsClickListener(this, 13).onClick(null)
    private fun openPrivacyPolicy() = SettingsClickListener(this, 14).onClick(null)
    private fun clearCache(personal: Boolean) = SettingsClickListener(this, if (personal) 16 else 15).onClick(null)
    private fun Activity.resetPassphrase() = SettingsClickListener(this@SettingsFragment, 17).onClick(null)

    private fun showToast(message: String) = Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()

    /**
     * False when there is no active network or it lacks internet capability; this checks the
     * capability only, not that the server can be reached.
     */
    private val isInternetConnectivityAvailable: Boolean
        get() = (requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).let { cm ->
            cm.getNetworkCapabilities(cm.activeNetwork)?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
        }

    companion object {
        /**
         * Key for the extra that openPassphraseSettings adds to the SettingsActivity intent.
         */
        private const val PASSPHRASE_INTENT_KEY = "passphrase_intent_key"
    }
}
