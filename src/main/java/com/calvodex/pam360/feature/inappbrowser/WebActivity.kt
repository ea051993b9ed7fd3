/*
 * Hosts a WebFragment and passes it the URL from the launching intent under the same argument_url
 * key.
 */
package com.calvodex.pam360.feature.inappbrowser

import app.back.HiltActivity
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import app.back.ActivityBackHandler
import app.ui2.SecureActivity
import com.calvodex.pmp.R
import dagger.hilt.android.AndroidEntryPoint
import app.web.WebFragment
import databinding.fragment.FragmentContainerBindingBase

@AndroidEntryPoint
class WebActivity : HiltActivity(4) {

    lateinit var binding: FragmentContainerBindingBase
    lateinit var url: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_web)
        val arguments = intent.extras
        // The !! throws if the intent has no extras, and a missing key becomes the text "null"
        // because toString is called on a null String?.
        url = arguments!!.getString("argument_url").toString()

        // After recreation the fragment manager restores the existing fragment, so adding one
        // again would stack a second copy.
        if (savedInstanceState == null) {
            val fragment = WebFragment()
            fragment.arguments = Bundle().apply {
                putString("argument_url", url)
            }
            supportFragmentManager.beginTransaction().add(
                binding.fragmentContainer.id, fragment, null
            ).commit()
        }
        onBackPressedDispatcher.addCallback(
            this,
            ActivityBackHandler(this, 3)
        )

    }

}
