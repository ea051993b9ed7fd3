package app.login2

import androidx.fragment.app.Fragment
import com.calvodex.pam360.ui.MainActivity

/**
 * A screen action run later (after a dialog's button or an animation); [kind] picks it: 12 the main
 * screen opens settings (the enhance-security prompt's positive button), 13 the personal add form
 * saves (once its progress dialog has opened), 18 the fragment's screen goes back (the personal
 * passphrase screen's back button, once its avatar animation ends).
 */
class LazyInitAction(private val target: Any, private val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            12 -> (target as MainActivity).showSettings()
            13 -> (target as app.personal.accounts.PersonalAccountsAddFragment).viewModel.saveAccount()
            18 -> (target as Fragment).requireActivity().onBackPressedDispatcher.onBackPressed()
            else -> throw AssertionError(kind)
        }
    }
}
