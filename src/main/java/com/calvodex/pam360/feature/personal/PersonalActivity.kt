/*
 * Hosts the personal-area screens in a single overlay container. On a fresh start it shows the
 * categories screen if the passphrase was already validated this session, and the passphrase
 * screen otherwise. Later navigation goes through the presenter methods. Each of them swaps a
 * fragment into the same container and pushes it onto the back stack. The add-accounts screen gets
 * all its inputs as bundle arguments.
 */
package com.calvodex.pam360.feature.personal

import app.back.HiltActivity
import app.personal.accounts.PersonalAccountsAddFragment
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.commit
import app.ui.personal.PersonalCategoriesFragment
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.calvodex.pam360.core.network.util.GsonProvider
import com.calvodex.pam360.core.preferences.PersonalPreferences
import com.calvodex.pmp.R
import app.ui2.SecureActivity
import app.paging2.ProductVersionCompat
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import app.passphrase.PersonalPassphraseFragment
import app.databinding4.ProgressOverlayBinding
import app.back.ActivityBackHandler

@AndroidEntryPoint
class PersonalActivity : HiltActivity(10), PersonalPresenter {

    @Inject
    lateinit var personalPreferences: PersonalPreferences

    @Inject
    lateinit var networkUtils: GsonProvider

    @Inject
    lateinit var productVersionCompat: ProductVersionCompat

    lateinit var binding: ProgressOverlayBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Every fragment transaction below targets binding.overlay, so this assignment must happen
        // before any commit.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_personal)

        // This runs only on first creation. After recreation the fragment manager restores the
        // current fragment itself, so committing again would add a second copy.
        if (savedInstanceState == null) {
            if (personalPreferences.isPassphraseValidatedForThisSession) {
                showCategoriesFragment()
            } else {
                supportFragmentManager.commit {
                    replace(binding.overlay.id, PersonalPassphraseFragment())
                }
            }
        }

        onBackPressedDispatcher.addCallback(this, ActivityBackHandler(this, 7))
    }

    override fun showAddAccountsFragment(
        categoryId: String,
        categoryName: String,
        categoryType: String,
        triggerButton: ExtendedFloatingActionButton?,
        isEdit: Boolean,
        accountDetailsRaw: String?
    ) {
        // TOTP is only offered for web accounts on server builds 12430 and later.
        val isTotpConfigured = categoryType.equals("Web Accounts", ignoreCase = true) &&
                productVersionCompat.getVersionCode() >= 12430

        supportFragmentManager.commit {
            val fragment = PersonalAccountsAddFragment().apply {
                arguments =
                    Bundle().apply {
                        putString("category_id", categoryId)
                        putString("category_name", categoryName)
                        putBoolean("edit_mode", isEdit)
                        putBoolean("is_totp_configured", isTotpConfigured)
                        // In edit mode a null accountDetailsRaw makes require throw
                        // IllegalArgumentException inside the commit block, so the transaction is
                        // never committed.
                        if (isEdit) {
                            require(accountDetailsRaw != null) { "account details are required in edit mode" }
                            putString("account_details_raw", accountDetailsRaw)
                        }
                    }
            }
            replace(binding.overlay.id, fragment)
            // Pushing this entry onto the back stack lets a back press pop the add screen and
            // bring back whatever the overlay held before.
            addToBackStack(ADD_ACCOUNTS_FRAGMENT_TAG)
            // The button is registered as a shared element only when one is passed in, and it is
            // keyed by its own transitionName.
            triggerButton?.let { button -> addSharedElement(button, button.transitionName) }
        }
    }

    override fun showCategoriesFragment() {
        supportFragmentManager.commit {
            replace(binding.overlay.id, PersonalCategoriesFragment())
            addToBackStack(CATEGORIES_FRAGMENT_TAG)
        }
    }

    companion object {
        private const val CATEGORIES_FRAGMENT_TAG = "categories_fragment"
        private const val ADD_ACCOUNTS_FRAGMENT_TAG = "add_accounts_fragment"
    }
}
