package tasks

import app.personal.accounts.PersonalAccountsAddFragment
import com.fensaza.views.ChipsView

/**
 * Puts a form's saved tags back as chips once the view is in place (kind 12: the personal account
 * form), without telling the chip watcher, then the text typed after the last chip.
 */
class ChipsRestoreAction(
    private val view: ChipsView,
    private val chips: List<String>,
    private val fragment: PersonalAccountsAddFragment,
    private val kind: Int
) : Runnable {
    override fun run() {
        view.setChipsSilently(chips)
        if (fragment.trailingText.isNotEmpty()) view.append(fragment.trailingText)
    }
}
