package input

import android.view.KeyEvent
import android.view.inputmethod.InputConnection
import android.view.inputmethod.InputConnectionWrapper
import com.fensaza.views.ChipsView

/**
 * The chips view's input connection: a backspace with no typed text after the chips removes the
 * selected chip, or else the last one; everything else goes on to the editor's own connection.
 */
class ChipInputConnection(private val view: ChipsView, target: InputConnection) : InputConnectionWrapper(target, true) {

    private fun removeChip(): Boolean {
        if (view.selectionStart > view.trailingStart) return false
        val selected = view.selectedChip
        if (selected != null) view.removeChip(selected) else view.removeLastChip()
        return true
    }

    override fun deleteSurroundingText(beforeLength: Int, afterLength: Int): Boolean =
        (beforeLength == 1 && afterLength == 0 && removeChip()) || super.deleteSurroundingText(beforeLength, afterLength)

    override fun sendKeyEvent(event: KeyEvent): Boolean =
        (event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_DEL && removeChip()) || super.sendKeyEvent(event)
}
