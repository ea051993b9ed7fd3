package app.personal.accounts

import android.content.DialogInterface

/**
 * The personal account form's dialog buttons: 0 reconfigures TOTP (opens the TOTP setup), 1 keeps
 * editing (the discard prompt may show again), any other kind discards the changes and goes back.
 */
class DetailRowClickListener(private val fragment: PersonalAccountsAddFragment, private val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (kind) {
            0 -> fragment.activityResultLauncher.launch(0)
            1 -> fragment.backPressPromptShown = false
            else -> fragment.requireActivity().onBackPressedDispatcher.onBackPressed()
        }
    }
}
