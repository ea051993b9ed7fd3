/*
 * Hosts a QR scanner fragment and returns the scanned value to its caller as an activity result.
 * The fragment is added only on a fresh start, because the fragment manager restores it after
 * recreation. A successful scan sets RESULT_OK with the raw value under "qr_data" and closes the
 * activity. Mode changes are ignored.
 */
package com.calvodex.pam360.ui.totp

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import androidx.databinding.DataBindingUtil
import androidx.fragment.app.commit

import com.calvodex.pmp.R

import barcode.ScanResult

import base.BaseActivity

import binding.ActivityTotpConfigurationBinding

import listener.ScannerFragmentListener

import scanmode.ScannerMode

import scanner.ScannerListener

import scanview.ScannerFragment

class TotpConfigurationActivity : BaseActivity(13), ScannerListener {

    private lateinit var binding: ActivityTotpConfigurationBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_totp_configuration)

        // Adding the fragment again after a restore would put a second scanner into the same
        // container.
        if (savedInstanceState == null) {
            supportFragmentManager.commit {
                add(binding.scannerContainer.id, ScannerFragment().apply { arguments = Bundle() }, "scanner_fragment_tag")
            }
        }

        with(binding.actionButton) {
            // The action button and this activity are wrapped in a ScannerFragmentListener, which
            // is passed to the fragment manager.
            supportFragmentManager.b(ScannerFragmentListener(this, this@TotpConfigurationActivity))
        }
    }

    override fun onScannerModeChanged(currentScannerMode: ScannerMode) {
        // No-op
    }

    override fun onQrCodeScanned(rawValue: ScanResult) {
        val intent = Intent().apply {
            putExtra("qr_data", rawValue.value)
        }
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun onScanError(e: Exception) {
    }
}
