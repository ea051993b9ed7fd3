/*
 * Hosts a single settings screen chosen by the string extra "passphrase_intent_key".
 * "passphrase_reset" adds a PassphraseFragment created with true, and "privacy_policy" adds a
 * PrivacyPolicyFragment, both into settingsFragmentContainer.
 */
package com.calvodex.pam360.ui.setttings

import android.os.Bundle
import android.widget.FrameLayout
import com.calvodex.pmp.R
import passphrase.PassphraseFragment
import settings.BaseActivity
import settings.PrivacyPolicyFragment

class SettingsActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)
        // Null when the extra is absent; null or any other value matches neither branch and leaves
        // the container empty.
        val passphraseValue = intent.getStringExtra("passphrase_intent_key")

        // Fragments are added only on first creation, because on recreation the fragment manager
        // restores the fragment it already holds and adding again would stack a second copy.
        if (savedInstanceState == null) {
            if(passphraseValue == "passphrase_reset"){
                supportFragmentManager.beginTransaction()
                    .add(
                        findViewById<FrameLayout>(R.id.settingsFragmentContainer).id,
                        PassphraseFragment.newInstance(true),
                        null
                    )
                    .commit()
            }
            else if(passphraseValue == "privacy_policy"){
                supportFragmentManager.beginTransaction()
                    .add(
                        findViewById<FrameLayout>(R.id.settingsFragmentContainer).id,
                        PrivacyPolicyFragment(),
                        null
                    )
                    .commit()
            }
        }
    }
}
