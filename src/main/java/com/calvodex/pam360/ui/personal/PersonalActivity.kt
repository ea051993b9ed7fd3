/*
 * Hosts the personal section as a single container that the PersonalNavigator methods fill by
 * replacing fragments, passing data through argument bundles. onCreate picks the first screen from
 * whether the passphrase was validated this session. Back presses go first to a fragment that can
 * consume them, and the activity finishes on the category list instead of popping to an empty
 * container.
 */
package com.calvodex.pam360.ui.personal

import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.commit
import com.calvodex.pam360.data.model.PersonalCategoryDetails
import com.calvodex.pam360.data.util.GsonUtil
import com.calvodex.pam360.preferences.PersonalPreferences
import com.calvodex.pmp.R
import dagger.hilt.android.AndroidEntryPoint
import e8.BaseActivity
import e8.PersonalNavigator
import f8.AccountsFragment
import g8.AddAccountsFragment
import i7.ConsumableBackFragment
import i8.CategoryListFragment
import j8.CategoriesFragment
import y6.ActivityPersonalBinding
import javax.inject.Inject

@AndroidEntryPoint
class PersonalActivity : BaseActivity(), PersonalNavigator {

    /**
     * Assigned in onCreate, and every navigation method uses its container id, so none may run
     * before onCreate.
     */
    lateinit var binding: ActivityPersonalBinding

    @Inject
    lateinit var gsonUtil: GsonUtil

    @Inject
    lateinit var personalPreferences: PersonalPreferences

    /**
     * In edit mode, a null accountDetailsRaw makes require throw IllegalArgumentException before
     * the commit. A given itemView becomes a shared element under its own transitionName.
     */
    override fun openAddAccounts(categoryId: String, categoryName: String, itemView: View?, editMode: Boolean, accountDetailsRaw: String?) {
        supportFragmentManager.commit {

            replace(binding.fragmentContainer.id, AddAccountsFragment().apply {
                arguments = Bundle().apply {
                    putString("category_id", categoryId)
                    putString("category_name", categoryName)
                    putBoolean("edit_mode", editMode)
                    if (editMode) {
                        require(accountDetailsRaw != null) { "account details are required in edit mode" }
                        putString("account_details_raw", accountDetailsRaw)
                    }
                }
            })
            addToBackStack("add_accounts_fragment")
            itemView?.let {
                addSharedElement(itemView, itemView.transitionName)
            }
        }
    }

    override fun showAccounts(categoryDetails: PersonalCategoryDetails) {
        supportFragmentManager.commit {
            // The details travel as a JSON string because the bundle holds only a string here.
            val json = gsonUtil.getGson().toJson(categoryDetails, PersonalCategoryDetails::class.java)
            val fragment = AccountsFragment().apply {
                arguments = Bundle().apply {
                    putString("arg_category_details", json)
                }
            }
            replace(binding.fragmentContainer.id, fragment)
            addToBackStack("accounts_fragment")
        }
    }

    override fun showCategories() {
        supportFragmentManager.commit {
            // Even this first screen is added to the back stack, which is why onBackPressed
            // finishes on it rather than popping.
            replace(binding.fragmentContainer.id, CategoryListFragment())
            addToBackStack("categories_fragment")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_personal)
        // On recreation the fragment manager restores its fragments, so the start screen is only
        // chosen on first creation.
        if (savedInstanceState == null) {
            val isPassphraseValidated = personalPreferences.isPassphraseValidatedForThisSession()
            if (isPassphraseValidated) {
                showCategories()
            } else {
                // Without a validated passphrase, CategoriesFragment is shown without a back stack
                // entry.
                supportFragmentManager.commit {
                    replace(binding.fragmentContainer.id, CategoriesFragment())
                }
            }
        }
    }

    override fun onBackPressed() {
        // Assumes at least one fragment is attached, because last() throws on an empty list.
        val currentFragment = supportFragmentManager.fragments.last()
        //Fragments which overrides ConsumableBackFragment should have the control over onBackPress
        if (currentFragment is ConsumableBackFragment) {
            val handleBackPress = currentFragment.handleBackPress()
            if (handleBackPress) return
        }
        // Popping the categories entry would undo its replace and leave an empty container, so the
        // activity finishes instead.
        val hasReachedRoot = currentFragment is CategoryListFragment
        if (hasReachedRoot) finish()
        else super.onBackPressed()
    }
}
