/*
 * Shows a web page in a screen that holds a single fragment. onCreate reads the required URL extra
 * and adds a WebFragment for it, but only on first creation, so a restored fragment is kept. Back
 * presses go first to the visible fragment if it can consume them, and otherwise to default
 * handling.
 */
package com.calvodex.pam360.ui.inAppBrowser

import android.os.Bundle
import androidx.databinding.DataBindingUtil
import backpress.ConsumableBackFragment
import com.calvodex.pmp.R
import databinding.ActivityWebBinding
import web.BaseActivity
import web.WebFragment

class WebActivity : BaseActivity() {

    lateinit var binding: ActivityWebBinding
    lateinit var url: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView(this, R.layout.activity_web)

        // This throws if the activity has no extras, and a missing "argument_url" key becomes the
        // text "null" through toString.
        url = intent.extras!!.getString("argument_url").toString()

        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(binding.fragmentContainer.id, WebFragment.newInstance(url))
                .commit()
        }
    }

    override fun onBackPressed() {
        // The visible fragment gets the first chance to handle the back press.
        val visibleFragment = supportFragmentManager.fragments.firstOrNull { it.isVisible }
        if (visibleFragment is ConsumableBackFragment && visibleFragment.consumeBack()) {
            return
        }

        super.onBackPressed()
    }
}
