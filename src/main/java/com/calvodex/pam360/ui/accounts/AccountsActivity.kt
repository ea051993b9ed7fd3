/*
 * Reads a resource's id, name, view type and total account count from the launching intent and, on
 * a fresh start only, passes them to an AccountsFragment placed in the layout's container. The
 * four values flow straight through onCreate: extras to fields, then fields to the fragment's
 * argument bundle under new keys.
 */
package com.calvodex.pam360.ui.accounts

import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.commit
import app.accounts2.AccountsFragment
import app.accounts2.PasswordFetchHandler
import app.back.ActivityBackHandler
import app.back.InjectableActivity
import com.calvodex.pam360.core.model.ResourceFilter
import com.calvodex.pmp.R
import databinding.ActivityAccountsBinding
import kotlin.properties.Delegates

class AccountsActivity : InjectableActivity(2), PasswordFetchHandler {

    private lateinit var binding: ActivityAccountsBinding
    private lateinit var resourceId: String
    private lateinit var resourceName: String
    private lateinit var resourceViewType: ResourceFilter
    /**
     * Delegates.notNull lets this primitive be assigned late, and reading it before onCreate sets
     * it throws IllegalStateException.
     */
    private var totalAccountsCount: Int by Delegates.notNull()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_accounts)
        // The extras and the three object values are required: a launch without them fails here
        // with a NullPointerException, and a view type of another class fails with a
        // ClassCastException.
        val bundle = intent.extras!!
        bundle.run {
            resourceId = getString("extra_resource_id")!!
            resourceName = getString("extra_resource_name")!!
            resourceViewType = getSerializable("extra_resource_view_type")!! as ResourceFilter
            // getInt yields 0 when the count extra is absent, so this assignment never fails.
            totalAccountsCount = getInt("extra_total_accounts_count")
        }
        // After recreation the fragment manager restores the existing fragment with its saved
        // arguments, so it is only created when there is no saved state; replacing it again would
        // discard that state.
        if (savedInstanceState == null) {
            supportFragmentManager.commit {
                replace(binding.fragmentContainer.id, AccountsFragment().apply {
                    arguments = Bundle().apply {
                        putString("arg_resource_id", resourceId)
                        putString("arg_resource_name", this@AccountsActivity.resourceName)
                        putSerializable("arg_resource_view_type", this@AccountsActivity.resourceViewType)
                        putInt("arg_total_count", totalAccountsCount)
                    }
                }, null)
            }
        }
        onBackPressedDispatcher.addCallback(this, ActivityBackHandler(this, 9))
    }
}
