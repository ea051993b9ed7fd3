/*
 * Handles the keyboard action key for one of two targets chosen by type. With 0, _this must be a
 * ChipsView and GO closes the current chip. With any other value, _this must be a
 * BaseAdvancedSearchFragment and SEARCH hides the keyboard. A mismatched target throws
 * ClassCastException.
 */
package app.chips

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import app.search.BaseAdvancedSearchFragment
import com.fensaza.views.ChipsView
import app.support.hideKeyboard

class EditorActionHandler(private val _this: Any, private val type: Int) : TextView.OnEditorActionListener {
    override fun onEditorAction(
        textView: TextView?,
        actionId: Int,
        event: KeyEvent?
    ): Boolean = when (type) {
        0 -> {
            (_this as ChipsView).run {
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    // Moving the cursor to the end first makes the comma land after all typed
                    // text. Returning true marks GO as handled.
                    setSelection(text.length)
                    text.append(',')
                    true
                } else false
            }
        }
        else -> {
            (_this as BaseAdvancedSearchFragment).run {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    binding.searchField.hideKeyboard()
                    true
                } else false
            }
        }
    }
}
