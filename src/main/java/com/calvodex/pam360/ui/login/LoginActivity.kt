/*
 * Hosts the login flow in one activity that swaps fragments in a single container: the passphrase
 * screen first, then the login or SAML screen, and it hands off to MainActivity once any success
 * callback fires. Dependencies are injected once, through a lazily built component manager, when
 * the context becomes available. onCreate reads the passphrase-revalidate, smart-login and
 * shortcut extras, sets up NFC foreground dispatch and asks once for notification and nearby Wi-Fi
 * permissions. A scanned NDEF tag comes back through onNewIntent and fills the YubiKey
 * second-factor field.
 */
package com.calvodex.pam360.ui.login

import android.Manifest
import android.app.PendingIntent
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.nfc.NdefMessage
import android.nfc.NfcAdapter
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.ViewModelProvider
import app.login2.LoginFragment
import app.login2.LoginFragmentClickListener
import app.login2.SamlLoginFragment
import app.back.ActivityBackHandler
import app.ui2.SecureActivity
import com.google.android.material.snackbar.Snackbar
import com.calvodex.pam360.core.zennonix.Shortcut
import com.calvodex.pam360.core.preferences.LoginPreferences
import com.calvodex.pam360.ui.MainActivity
import com.calvodex.pmp.R
import databinding.ActivityLoginBinding
import events.EventTracker
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.login.LoginNavigator
import dagger.hilt.android.internal.managers.SavedStateHandleHolder
import session.OptionalModuleUtils.Companion.newPassphraseFragment
import app.paging2.getSecondFactorNameRes
import shortcut.ShortcutDestination
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories

class LoginActivity : SecureActivity(), LoginNavigator, ol.b_2 {
    private var shortcutDestination: ShortcutDestination? = null
    private var insetsHolder: SavedStateHandleHolder? = null

    /**
     * Volatile so that the unlocked null check in getComponentManager sees an instance that
     * another thread has fully published.
     */
    @Volatile
    private var componentManager: ml.b_2? = null
    private val lock = Any()
    /**
     * Guards injection so that it runs only once per instance, even if the context-available
     * listener fires again.
     */
    @JvmField
    var injected = false

    lateinit var binding: ActivityLoginBinding
    lateinit var loginActivityPreferences: LoginPreferences

    /**
     * Read from the launch intent in onCreate and passed on to the passphrase fragment.
     */
    private var passphraseRevalidate: Boolean = false
    private var isSmartLogin: Boolean = false

    private lateinit var pendingIntent: PendingIntent
    private var nfcAdapter: NfcAdapter? = null

    init {
        // Inject dependencies once the context is available
        addOnContextAvailableListener {
            if (!injected) {
                injected = true
                (c() as LoginActivityComponent).injectLoginActivity(this)
            }
        }
    }

    /**
     * Returns whatever the component manager's c() yields; the init block casts that result to
     * LoginActivityComponent for injection.
     */
    override fun c(): Any {
        return getComponentManager().c()
    }

    /**
     * Uses double-checked locking. The second null check inside the lock stops two racing threads
     * from each creating a manager.
     */
    fun getComponentManager(): ml.b_2 {
        if (componentManager == null) {
            synchronized(lock) {
                if (componentManager == null) {
                    componentManager = ml.b_2(this)
                }
            }
        }
        return componentManager!!
    }

    /**
     * Calls super.onCreate itself, so onCreate must call this before setContentView. A holder
     * reported as invalid receives the default view-model creation extras.
     */
    private fun initHolder(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        insetsHolder = getComponentManager().b()
        if (insetsHolder!!.isInvalid) {
            insetsHolder!!.setExtras(defaultViewModelCreationExtras)
        }
    }

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getActivityFactory(this, super.defaultViewModelProviderFactory)

    override fun onCreate(savedInstanceState: Bundle?) {
        initHolder(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_login)

        // Both flags default to false when the extra is missing.
        passphraseRevalidate = intent.getBooleanExtra("intent_passphrase_revalidate", false)
        isSmartLogin = intent.getBooleanExtra("is_smart_login", false)

        intent.takeIf { it.hasExtra("shortcut_destination") }?.run {
            shortcutDestination =
                ShortcutDestination.fromValue(getStringExtra("shortcut_destination")!!)
            // Only three destinations are mapped to a Shortcut for tracking; for example,
            // SMART_LOGIN logs an event named "SMART_LOGIN" under the category "Shortcut". Any
            // other destination is kept but not tracked.
            when (shortcutDestination) {
                ShortcutDestination.SMART_LOGIN -> Shortcut.SMART_LOGIN
                ShortcutDestination.ACCESS_REQUEST -> Shortcut.ACCESS_REQUEST
                ShortcutDestination.ADVANCE_SEARCH -> Shortcut.ADVANCE_SEARCH
                else -> null
            }?.run { EventTracker.trackEvent(this.name, Shortcut::class.java.simpleName, HashMap()) }
        }

        // Acts only on a true consent result. Key generation opens only when the first successful
        // decryption was at least one day ago: 25 hours qualifies, while 23 hours or a null
        // timestamp does not. isDialogShown is set on every accepted consent either way.
        supportFragmentManager.setFragmentResultListener("privacy_policy_consent_dialog_result_key", this) { _, result ->
            result.getBoolean(Constants.BUNDLE_KEY_PRIVACY_POLICY_CONSENT_RESULT).takeIf { it }?.run {
                loginPreferences.firstDecryptionSuccessTimeStamp?.takeIf { timeMillis ->
                    (System.currentTimeMillis() - timeMillis) >= TimeUnit.DAYS.toMillis(1)
                }?.run {
                    startActivity(
                        Intent(this@LoginActivity, KeyGenerationActivity::class.java)
                            .putExtra(
                                KeyGenerationActivity.INTENT_KEY_GENERATION_INTENT_ORIGIN,
                                KeyGenerationActivity.INTENT_KEY_GENERATION_ORIGIN_SETTINGS
                            )
                    )
                }
                loginPreferences.isDialogShown = true
            }
        }

        // Runs only on first creation, so the passphrase fragment is not added a second time after
        // a configuration change.
        if (savedInstanceState == null) {
            lifecycleScope.launch(Dispatchers.IO) {
                withContext(Dispatchers.Main) {
                    showPassphraseFragment()
                }
            }
        }

        NfcAdapter.getDefaultAdapter(this)?.let { nfcAdapter ->
            this.nfcAdapter = nfcAdapter
            // SINGLE_TOP sends a scanned tag to this running instance through onNewIntent instead
            // of stacking a new LoginActivity. From Android 12 (S) a PendingIntent must state its
            // mutability, hence FLAG_MUTABLE there, so the system can fill in the tag data.
            pendingIntent =
                PendingIntent.getActivity(
                    this,
                    0,
                    Intent(this, LoginActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP),
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                        PendingIntent.FLAG_CANCEL_CURRENT
                    } else {
                        PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_MUTABLE
                    }
                )
        }
        // Applies only from Android 13 up. Each flag is set when the request is made, not when it
        // is answered, so each permission is asked for at most once across launches. Both
        // permissions go out in one request with code 1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val permissionsToRequest = arrayListOf<String>()
            if (loginPreferences.isPostNotificationRequestPopupShown.not() && checkSelfPermission(
                    Manifest.permission.POST_NOTIFICATIONS
                ) == PackageManager.PERMISSION_DENIED
            ) {
                permissionsToRequest.add(Manifest.permission.POST_NOTIFICATIONS)
                loginPreferences.isPostNotificationRequestPopupShown = true
            }
            if (loginPreferences.isLocalNetworkPermissionRequestShown.not() && checkSelfPermission(
                    Manifest.permission.NEARBY_WIFI_DEVICES
                ) == PackageManager.PERMISSION_DENIED
            ) {
                permissionsToRequest.add(Manifest.permission.NEARBY_WIFI_DEVICES)
                loginPreferences.isLocalNetworkPermissionRequestShown = true
            }
            if (permissionsToRequest.isNotEmpty()) {
                requestPermissions(permissionsToRequest.toTypedArray(), 1)
            }
        }

        // Sends back presses to ActivityBackHandler for as long as this activity's lifecycle is
        // active.
        onBackPressedDispatcher.addCallback(this, ActivityBackHandler(this))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the saved-state holder that initHolder obtained.
        insetsHolder?.clear()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Tags are handled only while the top fragment is a LoginFragment. Only the first NDEF
        // message is read, its bytes after the fixed offset are decoded as UTF-8, and the text is
        // written only if the fragment's second factor resolves to the YubiKey display name.
        if (supportFragmentManager.fragments.last() is LoginFragment) {
            NfcAdapter.ACTION_NDEF_DISCOVERED.takeIf {
                it == intent.action
            }?.run {
                intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES)?.takeIf {
                    it.isNotEmpty()
                }?.run {
                    // Skip the 23 leading record bytes before the one-time password
                    (this[0] as NdefMessage).toByteArray().let { it.copyOfRange(23, it.size) }
                        .run { String(this, charset = Charsets.UTF_8) }
                }?.let { yubiKeyPassword ->
                    (supportFragmentManager.fragments
                        .last() as? LoginFragment)?.takeIf { fragment ->
                        R.string.second_factor_yubikey_auth_display_name == fragment.viewModel.secondFactor
                            .getSecondFactorNameRes()
                    }?.binding?.secondFactorView?.secondFactorField?.setText(yubiKeyPassword)
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Pairs with onResume, so tags are routed to this activity only while it is in the
        // foreground.
        nfcAdapter?.disableForegroundDispatch(this)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        when (requestCode) {
            // Code 1 matches the request made in onCreate. Only a denied NEARBY_WIFI_DEVICES shows
            // a rationale; a denied POST_NOTIFICATIONS is ignored.
            1 -> {
                permissions.forEachIndexed { index, permission ->
                    when (permission) {

                        Manifest.permission.NEARBY_WIFI_DEVICES -> {
                            // getOrNull returns null if grantResults is shorter than permissions
                            // (for example, empty when the dialog is dismissed), and a null result
                            // shows no Snackbar.
                            val result = grantResults.getOrNull(index)

                            if (result == PackageManager.PERMISSION_DENIED) {
                                Snackbar.make(
                                    binding.root,
                                    getString(R.string.local_network_permission_denied_rationale),
                                    Snackbar.LENGTH_LONG
                                ).setAction(getString(R.string.local_network_permission_settings_action)) {
                                    // Opens the system app-details screen for this package, where
                                    // the user can grant the permission by hand.
                                    val intent = Intent(
                                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                        Uri.fromParts("package", packageName, null)
                                    )
                                    startActivity(
                                        intent
                                    )
                                }.show()
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // pendingIntent is set only when an NFC adapter exists, and it is used here only through
        // that non-null adapter.
        nfcAdapter?.enableForegroundDispatch(this, pendingIntent, null, null)
    }

    fun launchMainActivity() {
        val intent = Intent(this, MainActivity::class.java)
        // CLEAR_TASK together with NEW_TASK removes this login task, so going back from
        // MainActivity does not return here; finish() closes this instance as well.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        // Forwards the shortcut's raw value so that MainActivity can open the requested
        // destination.
        shortcutDestination?.run { intent.putExtra("shortcut_destination", value) }
        startActivity(intent)
        finish()
    }

    /**
     * Replaces the container's content, leaving only the login form on screen.
     */
    override fun startLogin() = showFragment(LoginFragment())

    // The general settings after a login are in (LoginFragmentObserver case 4): on to the main screen.
    fun openLogin() = onLoginSucceeded()

    fun openSamlLogin() = onSamlLoginSucceeded()

    // The server's SAML sign-in page (ConstraintAction kind 13, after the server details).
    fun showSamlLogin() = showFragment(SamlLoginFragment())

    override fun launchHomeScreen() = launchMainActivity()

    fun onLoginSuccess() = launchMainActivity()

    fun onLoginSucceeded() = launchMainActivity()

    fun onSamlLoginSucceeded() = launchMainActivity()

    fun onSuccessfulLoginResolved() = launchMainActivity()

    // Logged in but the server is out of reach: the app goes on in offline mode.
    override fun onOfflineMode() {
        // The offline flag is stored before MainActivity starts, so the main screen opens already
        // in offline mode.
        settingsPreferences.offlineMode = true
        launchMainActivity()
    }

    // The login form's buttons, served by the login screen's own click actions.
    override fun onLogout() = loginFragmentAction(0)

    override fun onLoginSettings() = loginFragmentAction(2)

    override fun onLoginInfo() = loginFragmentAction(4)

    override fun onLoginTermsAndCondition() = loginFragmentAction(5)

    override fun onLoginPrivacySettingsViewPage() = loginFragmentAction(6)

    /**
     * Turns an action code into a click on the current LoginFragment's listener. Nothing happens
     * when the top fragment is not a LoginFragment or when there are no fragments.
     */
    private fun loginFragmentAction(action: Int) {
        (supportFragmentManager.fragments.lastOrNull() as? LoginFragment)?.let {
            LoginFragmentClickListener(it, action).onClick(binding.root)
        }
    }

    /**
     * replace() removes whatever fragment the container held, so only one screen is shown at a
     * time.
     */
    private fun showFragment(fragment: androidx.fragment.app.Fragment) {
        supportFragmentManager.beginTransaction().replace(binding.fragmentContainer.id, fragment).commit()
    }

    /**
     * Passes the two intent flags read in onCreate, so a revalidation or smart-login launch
     * configures the passphrase screen accordingly.
     */
    fun showPassphraseFragment() {
        supportFragmentManager.beginTransaction().replace(
            binding.fragmentContainer.id, newPassphraseFragment(
                1, passphraseRevalidate, isSmartLogin
            )
        ).commit()
    }
}
