/*
 * Lazily resolves each screen's view model. invoke builds a ViewModelProvider over a chosen
 * ViewModelStore and factory, then returns the model for one class, so creation happens only on
 * the first request per store. owner supplies the store and saved-state scope, and arg becomes the
 * factory's source. Its kinds do not line up with SavedStateViewModelFactory's: 0 maps to 0, 1 and
 * 3 use that factory's activity constructors, 4 maps to 3, any other to 4, and 2 uses
 * AccountViewModelFactory.
 */
package app.certificate.detail

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.accounts2.AccountsFragment
import app.accounts2.AccountsViewModel
import ui.accountdetails.AccountDetailBottomSheet
import ui.accountdetails.AccountDetailsViewModel
import ui.accountdetails.AccountViewModelFactory
import ui.accountdetails.ResourceDetailBottomSheet
import personal.ui.PersonalAccountsFragment
import personal.ui.PersonalCategoryViewModel
import app.personal.accounts.PersonalAccountViewModel
import app.personal.accounts.PersonalAccountsAddFragment

// kind selects which screen's view model is looked up
class ViewModelProviderInitializer(
    private val owner: Fragment,
    private val arg: Fragment,
    private val kind: Int,
) : () -> Any {
    override fun invoke(): Any = when (kind) {
        0 -> {
            val fragment = owner as CertificateDetailFragment
            ViewModelProvider(
                fragment.viewModelStore,
                SavedStateViewModelFactory(fragment, fragment.arguments, arg as CertificateDetailFragment, 0),
                fragment.defaultViewModelCreationExtras
            ).get(CertificateDetailViewModel::class.java)
        }
        // The store and saved-state defaults come from the host activity and its launch intent
        // extras, so the model is shared by every fragment of that activity that asks for it.
        1 -> {
            val fragment = owner as AccountsFragment
            val extras = fragment.requireActivity().intent.extras
            val activity = fragment.requireActivity()
            ViewModelProvider(
                activity.viewModelStore,
                SavedStateViewModelFactory(extras, fragment.requireActivity(), arg as AccountsFragment),
                activity.defaultViewModelCreationExtras
            ).get(AccountsViewModel::class.java)
        }
        // Uses a separate factory class and the bottom sheet's own store and arguments, so this
        // model lives and dies with the sheet.
        2 -> {
            val fragment = owner as AccountDetailBottomSheet
            ViewModelProvider(
                fragment.viewModelStore,
                AccountViewModelFactory(fragment, fragment.arguments, arg as AccountDetailBottomSheet),
                fragment.defaultViewModelCreationExtras
            ).get(AccountDetailsViewModel::class.java)
        }
        3 -> {
            val fragment = owner as ResourceDetailBottomSheet
            val extras = fragment.requireActivity().intent.extras
            val activity = fragment.requireActivity()
            // Same model class and activity store as kind 1, so whichever factory runs first
            // creates the instance, and later requests in that activity get it back without
            // calling the other factory.
            ViewModelProvider(
                activity.viewModelStore,
                SavedStateViewModelFactory(extras, fragment.requireActivity(), arg as ResourceDetailBottomSheet),
                activity.defaultViewModelCreationExtras
            ).get(AccountsViewModel::class.java)
        }
        4 -> {
            val fragment = owner as PersonalAccountsFragment
            ViewModelProvider(
                fragment.viewModelStore,
                SavedStateViewModelFactory(fragment, fragment.arguments, arg as PersonalAccountsFragment, 3),
                fragment.defaultViewModelCreationExtras
            ).get(PersonalCategoryViewModel::class.java)
        }
        else -> {
            // Covers kind 5 and every other unlisted value, all cast to
            // PersonalAccountsAddFragment.
            val fragment = owner as PersonalAccountsAddFragment
            ViewModelProvider(
                fragment.viewModelStore,
                SavedStateViewModelFactory(fragment, fragment.arguments, arg as PersonalAccountsAddFragment, 4),
                fragment.defaultViewModelCreationExtras
            ).get(PersonalAccountViewModel::class.java)
        }
    }
}
