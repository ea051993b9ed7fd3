/*
 * Hosts one of three screens chosen by a string extra in the launch intent: a passphrase-setting
 * fragment, a web page fragment, or a QR scanner for smart login. The chosen fragment is placed in
 * the root layout only on first creation, because after recreation the fragment manager restores
 * it. A scanned QR code is checked and, if it passes, handed to the shared SessionViewModel for
 * smart login. The activity closes when the view model reports offline status, when back is
 * pressed, or when a scanned code is rejected.
 */
package com.calvodex.pam360.feature.settings

import app.back.HiltActivity
import android.app.ProgressDialog
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.viewModelScope
import app.barcode.ScannedBarcode
import app.ui2.SecureActivity
import androidx.databinding.DataBindingUtil
import com.calvodex.pmp.R
import dagger.hilt.android.AndroidEntryPoint
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import androidx.lifecycle.Observer
import session.OptionalModuleUtils.Companion.newPassphraseFragment
import app.activity.ActivityHolder
import app.qrscanner.QrScannerFragment
import kotlinx.coroutines.Job
import app.executor.ScanMode
import scanner2.ErrorCallback
import app.databinding.settings.SimpleBinding
import app.paging2.matchesRegex
import app.paging2.showShortToastFromRes
import app.ui3.SessionViewModel
import app.web.WebFragment

@AndroidEntryPoint
class SettingsActivity : HiltActivity(7), ErrorCallback, scanner2.ScannerActivity {

    /**
     * Restored from saved state in onCreate from what onSaveInstanceState recorded.
     */
    var progressShowing = false
    private lateinit var binding: SimpleBinding
    private var coroutineScope: Job? = null
    /**
     * Holds the screen key read from the intent; if the extra is missing it becomes null and no
     * screen branch matches.
     */
    private var passphrase: String? = ""
    private val viewModel: SessionViewModel by viewModels()

    @Inject
    lateinit var settingsPresenter: ActivityHolder
    /**
     * Guards onQrCodeScanned so only the first scan is processed; it is never reset, so later
     * scans are ignored.
     */
    private val qrHandled = AtomicBoolean(false)

    /**
     * Lazy, so the dialog is built on first access, which onSaveInstanceState causes.
     */
    val progressDialog: ProgressDialog by lazy {
        ProgressDialog(this)
    }

    override fun onScannerModeChanged(currentScannerMode: ScanMode) {
        //do nothing
    }

    override fun onQrScanError(e: Exception) {
        // do nothing
    }

    override fun onQrCodeScanned(rawValue: ScannedBarcode) {
        val qrToken = rawValue.rawValue
        // compareAndSet flips false to true atomically, so concurrent or repeated callbacks cannot
        // both pass.
        if (qrHandled.compareAndSet(false, true)) {
            // Accepts only letters, digits, plus and slash followed by at most two equals signs;
            // for example, "abc+/12==" passes and "abc-1" fails.
            if (qrToken!!.matchesRegex("^[A-Za-z0-9+/]+={0,2}\$")) {
                // smartLogin runs on the IO dispatcher within the view model's scope, so the work
                // is tied to the view model, not to this activity.
                viewModel.viewModelScope.launch(Dispatchers.IO) {
                    viewModel.smartLogin(qrToken)
                }
            } else {
                // A rejected code shows a toast and closes the screen instead of rescanning.
                showShortToastFromRes(R.string.settings_activity_invalid_qr_code_error_string)
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_settings)
        passphrase = intent.getStringExtra(KEY_PASSPHRASE_INTENT_KEY)
        val launchFromShortCut = intent.getBooleanExtra(SMART_LOGIN_REQUEST_CODE, false)
        // After removal, any later read of this intent gets the default false.
        intent.removeExtra(SMART_LOGIN_REQUEST_CODE)
        // On recreation only the progress flag is restored and no fragment is replaced.
        if (savedInstanceState != null) {
            progressShowing = savedInstanceState.getBoolean(SAVED_STATE_IS_PROGRESS_SHOWING)
        } else {
            when (passphrase) {
                KEY_SET_PASSPHRASE -> {
                    // This transaction goes through the injected holder's activity, cast to
                    // FragmentActivity, unlike the other two branches, which use this activity's
                    // own fragment manager.
                    val presenter = settingsPresenter
                    val containerId = binding.rootLayout.id
                    (presenter.activity as FragmentActivity).supportFragmentManager
                        .beginTransaction()
                        .replace(containerId, newPassphraseFragment(6, false, false))
                        .commit()
                }
                KEY_PRIVACY_POLICY -> {
                    val transaction = supportFragmentManager.beginTransaction()
                    val url = "https://www.vendor.example/privacy.html"
                    // WebFragment reads the page address from the "argument_url" argument.
                    val webFragment = WebFragment().apply {
                        arguments = Bundle().apply {
                            putString("argument_url", url)
                        }
                    }
                    transaction.replace(binding.rootLayout.id, webFragment).commit()
                }
                KEY_QR_SCANNER -> {
                    val transaction = supportFragmentManager.beginTransaction()
                    val scannerFragment = QrScannerFragment().apply {
                        arguments = Bundle().apply {
                            // Marks the scanner as running in smart-login mode;
                            // TotpConfigurationActivity passes false.
                            putBoolean("is_smart_login", true)
                        }
                    }
                    transaction.replace(binding.rootLayout.id, scannerFragment).commit()
                }
            }
        }
        // Observing with this activity as owner stops updates once it is destroyed.
        viewModel.offlineStatus.observe(this, Observer<Boolean> { isOffline ->
            if (isOffline) {
                finish()
            }
        })
        // Registered with this activity as owner; because it is enabled, back always finishes the
        // activity.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                finish()
            }
        })
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Records whether the dialog is showing so onCreate can restore it into progressShowing.
        outState.putBoolean(SAVED_STATE_IS_PROGRESS_SHOWING, progressDialog.isShowing)
        super.onSaveInstanceState(outState)
    }

    companion object {
        const val KEY_SET_PASSPHRASE = "passphrase_reset"
        const val KEY_QR_SCANNER = "qr_scanner"
        const val KEY_PRIVACY_POLICY = "privacy_policy"
        const val KEY_PASSPHRASE_INTENT_KEY = "passphrase_intent_key"
        const val SMART_LOGIN_REQUEST_CODE = "smart_login_shortcut"
        private const val SAVED_STATE_IS_PROGRESS_SHOWING = "saved_state_is_progress_showing"
    }
}
