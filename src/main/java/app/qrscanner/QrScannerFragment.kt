/*
 * Embeds a ScannerFragment configured for QR codes and, when launched with is_smart_login, shows
 * an extra info text. Arguments are read in onCreate and the binding is built in onCreateView.
 * onViewCreated then shows the text, logs a SmartLogin scan event and adds the child scanner once.
 * Back presses use a two-step confirm: the first is consumed with a toast, and a second within two
 * seconds is let through.
 */
package app.qrscanner

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import androidx.lifecycle.lifecycleScope
import app.dialog.AlertDialogUtil
import app.paging2.showShortToast
import app.ui2.BackPressHandler
import com.calvodex.pam360.core.zennonix.SmartLogin
import com.calvodex.pmp.R
import scanner.ScannerBindingBase
import dagger.hilt.android.AndroidEntryPoint
import events.EventTracker
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import scanner2.ScannerFragment

/**
 * Hosts the [ScannerFragment] used for QR code scanning and shows an info text in smart login mode.
 */
@AndroidEntryPoint
class QrScannerFragment : Fragment(), BackPressHandler {

    /**
     * Only usable from onCreateView onward; reading it earlier throws.
     */
    private lateinit var binding: ScannerBindingBase
    var isSmartLogin = false
    var backPressHandled = false

    @Inject
    lateinit var alertDialogUtil: AlertDialogUtil

    // Hilt's field injection (no processor runs here): the helper built from this fragment and the singleton settings.
    override fun onAttach(context: android.content.Context) {
        super.onAttach(context)
        alertDialogUtil = AlertDialogUtil(this, ((requireActivity().application as ol.b_2).c() as app.di.AppComponent).settingsPreferencesProvider.get() as com.calvodex.pam360.core.preferences.SettingsPreferences)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments or a missing key both give false.
        isSmartLogin = arguments?.getBoolean("is_smart_login") == true
        // Registered in onCreate so it is already listening when onViewCreated adds the scanner
        // child.
        childFragmentManager.addFragmentOnAttachListener(FragmentAttachCallback(0, this))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = ScannerBindingBase.inflate(
            inflater, container, false
        )
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (isSmartLogin) {
            binding.infoTV.visibility = View.VISIBLE
            binding.infoTV.text = getString(R.string.qr_scanner_fragment_info_text)
        }
        EventTracker.trackEvent(SmartLogin.SCAN.name, "SmartLogin", HashMap())

        val scannerFragment = ScannerFragment().apply {
            arguments = Bundle().apply {
                putBoolean("shadeOuterBoundaryOfQR", true)
                putString("applicationName", this@QrScannerFragment.getString(R.string.qr_app_name))
                putString("permissionDeniedMsg", this@QrScannerFragment.requireContext().getString(R.string.qr_scanner_fragment_permission_description_text))
                putBoolean("qrCodeAsDefault", true)
                putBoolean("showFlash", true)
                putBoolean("scanImageFile", false)
                putBoolean("enableZoom", true)
            }
        }

        // After recreation the child manager restores the earlier scanner under this tag, so the
        // instance built above is added only on first creation.
        if (childFragmentManager.findFragmentByTag(SCANNER_FRAGMENT_TAG) == null) childFragmentManager.commit {
            add(binding.scannerFragmentContainer.id, scannerFragment, SCANNER_FRAGMENT_TAG)
        }

        // Sends the on-screen back button through the activity's dispatcher, the same path a
        // system back press takes.
        binding.backNavBtn.setOnClickListener { requireActivity().onBackPressedDispatcher.onBackPressed() }
    }

    override fun onBackPressed(): Boolean {
        // Returning false leaves the press unconsumed; for example a press at 0 s is consumed, one
        // at 1.5 s is not, and after 2 s the next is consumed again.
        if (backPressHandled) return false

        if (!backPressHandled) {
            backPressHandled = true
            requireActivity().showShortToast(
                getString(R.string.qr_scanner_fragment_back_press_close_alert_message)
            )
            // The reset runs in lifecycleScope, so it is cancelled along with the fragment.
            lifecycleScope.launch {
                delay(2000L)
                backPressHandled = false
            }
            return true
        }
        requireActivity().onBackPressedDispatcher.onBackPressed()
        return true
    }

    companion object {
        const val SCANNER_FRAGMENT_TAG = "scanner_fragment_tag"
    }
}
