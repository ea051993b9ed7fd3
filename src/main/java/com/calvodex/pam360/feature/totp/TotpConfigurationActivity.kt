/*
 * Opens a QR scanner screen and returns the first decoded code to the caller as an activity
 * result. The scanner fragment is added only on first creation and carries a tag. An attach
 * listener created from TotpButtonBinder with the activity's button is registered on every
 * creation.
 */
package com.calvodex.pam360.feature.totp

import app.back.HiltActivity
import android.content.Intent
import android.os.Bundle

import app.barcode.ScannedBarcode
import app.ui2.SecureActivity
import androidx.databinding.DataBindingUtil
import dagger.hilt.android.AndroidEntryPoint
import totp.ui.TotpButtonBinder
import app.qrscanner.QrScannerFragment
import app.executor.ScanMode
import scanner2.ErrorCallback
import totp.binding.ButtonContainerBinding
import com.calvodex.pmp.R

@AndroidEntryPoint
class TotpConfigurationActivity : HiltActivity(8), ErrorCallback, scanner2.ScannerActivity {

    internal lateinit var binding: ButtonContainerBinding

    override fun onScannerModeChanged(currentScannerMode: ScanMode) {
        //do nothing
    }

    override fun onQrScanError(e: Exception) {
        //do nothing
    }

    override fun onQrCodeScanned(rawValue: ScannedBarcode) {
        // Uses displayValue, whereas SettingsActivity reads rawValue.
        val data = rawValue.displayValue
        // The result holds the decoded text under QR_DATA with RESULT_OK. There is no guard, so
        // each scan callback sets a result and calls finish.
        setResult(RESULT_OK, Intent().apply {
            putExtra(QR_DATA, data)
        })
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_totp_configuration)
        // After recreation the fragment manager restores the tagged scanner, so adding it again
        // would create a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(
                binding.container.id,
                QrScannerFragment().apply {
                    arguments = Bundle().apply {
                        putBoolean("is_smart_login", false)
                    }
                },
                "scanner_fragment_tag"
            ).commit()
        }
        // Fragment manager listeners are not kept across recreation, so this is registered on
        // every onCreate rather than inside the first-creation check.
        supportFragmentManager.addFragmentOnAttachListener(TotpButtonBinder(binding.button, this))
    }

    companion object {
        const val QR_DATA = "qr_data"
    }
}
