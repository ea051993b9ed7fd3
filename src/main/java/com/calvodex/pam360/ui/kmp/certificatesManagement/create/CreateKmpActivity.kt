/*
 * Hosts a single CreateKmpFragment in the layout's fragment container and passes it the launching
 * intent's create_title extra as an argument under the same key.
 */
package com.calvodex.pam360.ui.kmp.certificatesManagement.create

import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.commit
import com.calvodex.pmp.R
import databinding.ActivityCreateKmpBinding
import ui.BaseActivity
import ui.CreateKmpFragment

class CreateKmpActivity : BaseActivity() {

    private lateinit var binding: ActivityCreateKmpBinding
    private lateinit var title: String

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_create_kmp)
        // If the extra is missing, toString on the null value gives the text "null", and the
        // fragment receives that text.
        title = intent.getStringExtra("create_title").toString()

        // Runs only on first creation, because after a configuration change the fragment manager
        // restores the existing fragment and a second replace would rebuild it.
        if (savedInstanceState == null) {
            supportFragmentManager.commit {
                replace(binding.fragmentContainer.id, CreateKmpFragment().apply {
                    arguments = Bundle().apply {
                        putString("create_title", title)
                    }
                })
            }
        }
    }
}
