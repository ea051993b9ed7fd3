/*
 * Hosts settings screens in a single fragment container and picks which one to show from a string
 * extra on the launching intent. "passphrase_reset" opens the passphrase screen in reset mode, and
 * "privacy_policy" opens a web view of the privacy page. Any other value, or a missing extra,
 * leaves the container empty.
 */
package com.calvodex.pam360.ui.settings

import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.commit
import base.BaseActivity
import com.calvodex.pmp.R
import databinding.ActivitySettingsBinding
import passphrase.PassphraseFragment
import webview.WebViewFragment

class SettingsActivity : BaseActivity() {

    private lateinit var binding: ActivitySettingsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_settings)

        val intentKey = intent.getStringExtra("passphrase_intent_key")
        // After recreation the fragment manager restores the fragment itself
        if (savedInstanceState == null) {
            when (intentKey) {
                "passphrase_reset" -> showPassphraseDialog(isResetPassphrase = true)
                "privacy_policy" -> showPrivacyPolicyView()
            }
        }
    }

    private fun showPrivacyPolicyView() {
        // The ktx commit runs asynchronously, so the fragment appears after onCreate returns
        // rather than right away.
        supportFragmentManager.commit {
            replace(binding.fragmentContainer.id, WebViewFragment.newInstance("https://www.vendor.example/privacy.html"))
        }
    }

    /**
     * Replacing instead of adding keeps at most one of these screens in the container.
     */
    private fun showPassphraseDialog(isResetPassphrase: Boolean) {
        supportFragmentManager.commit {
            replace(binding.fragmentContainer.id, PassphraseFragment.newInstance(isResetPassphrase))
        }
    }
}
