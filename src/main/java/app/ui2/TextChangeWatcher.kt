/*
 * Passes EditText text changes to a target chosen by key. onTextChanged serves keys 0 and the
 * default case; afterTextChanged serves keys 1 and 2. So each key acts in only one of the two
 * callbacks, and beforeTextChanged does nothing. For the PIN dialog it turns the second button on
 * or off by PIN length and stage, and updates the description text. For the chips view it releases
 * a selected chip and turns text that ends in a comma into a chip.
 */
package app.ui2

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

import com.calvodex.pmp.R
import com.fensaza.views.ChipsView

import androidx.databinding.InverseBindingListener
import app.pin.PinDialogFragment

import kotlin.text.last

/**
 * key picks the target: 0 calls a () -> Unit, 1 drives a PinDialogFragment, 2 a ChipsView, and any
 * other value a nullable InverseBindingListener.
 */
class TextChangeWatcher(private val param:Any?,private val key:Int) : TextWatcher {


    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        when(key){
            0->{
                // The cast is checked only when the text first changes, so a param of another type
                // throws here rather than at construction.
                val callback = param as() -> Unit
                callback.invoke()
            }
            1->{
                // No action needed
            }
            2->{
                // No action needed
            }
            else->{
                // A null listener is accepted and simply skipped.
                val callback = param as InverseBindingListener?
                callback?.onChange()
            }
        }
    }

    override fun afterTextChanged(s: Editable?) {
        when(key){
            0->{
                // No action needed
            }
            1->{
                val pinDialogFragment = param as PinDialogFragment
                // Length is counted in chars; for example, with mMinPinLength 4, "123" takes the
                // else branch and "1234" this one.
                if (pinDialogFragment.mPassword!!.text.toString().length >= (pinDialogFragment.mMinPinLength)) {
                    when (pinDialogFragment.mStage) {
                        // In LOGIN the button is enabled only once istimeOutComplete is true;
                        // until then it keeps its current state, and a later keystroke checks
                        // again.
                        PinDialogFragment.Stage.LOGIN -> if (pinDialogFragment.istimeOutComplete) {
                            pinDialogFragment.isSecondaryButtonEnabled = true
                            pinDialogFragment.mSecondDialogButton!!.isEnabled = true
                        }

                        PinDialogFragment.Stage.SIGN_UP -> {
                            // An EditText description is left as it is; any other view gets the
                            // text that leads on to the confirmation step.
                            if(pinDialogFragment.mPinRequestDescription !is EditText) {
                                pinDialogFragment.mPinRequestDescription!!.text =
                                    pinDialogFragment.resources.getString(R.string.continue_to_pin_confirmation_text)
                            }
                            pinDialogFragment.isSecondaryButtonEnabled = true
                            pinDialogFragment.mSecondDialogButton!!.isEnabled = true
                        }

                        PinDialogFragment.Stage.SIGN_UP_CONFIRMATION -> {
                            pinDialogFragment.isSecondaryButtonEnabled = true
                            pinDialogFragment.mSecondDialogButton!!.isEnabled = true
                        }
                    }
                } else {
                    // Below the minimum, the stage-specific description update runs first, and the
                    // second button is then disabled in every stage.
                    when (pinDialogFragment.mStage) {
                        PinDialogFragment.Stage.LOGIN -> {}
                        PinDialogFragment.Stage.SIGN_UP -> {
                            // An empty field clears the description: the hint for an EditText, the
                            // text otherwise.
                            if (pinDialogFragment.mPassword!!.text.toString().isEmpty()) {
                                if (pinDialogFragment.mPinRequestDescription is EditText) {
                                    pinDialogFragment.mPinRequestDescription!!.hint = ""
                                } else {
                                    pinDialogFragment.mPinRequestDescription!!.text = ""
                                }
                            } else {
                                if (pinDialogFragment.mPinRequestDescription !is EditText) {
                                    // Equal min and max shows the exact-length message, otherwise
                                    // the minimum-length one; both are formatted with
                                    // mMinPinLength, so a 4 to 6 range shows the minimum message
                                    // with 4.
                                    if(pinDialogFragment.mMinPinLength == pinDialogFragment.mMaxPinLength) {
                                        pinDialogFragment.mPinRequestDescription!!.text =
                                            String.format(
                                                pinDialogFragment.resources.getString(R.string.pin_length_description),
                                                pinDialogFragment.mMinPinLength
                                            )
                                    }else{
                                        pinDialogFragment.mPinRequestDescription!!.text =
                                            String.format(
                                                pinDialogFragment.resources.getString(R.string.min_pin_length_description),
                                                pinDialogFragment.mMinPinLength
                                            )
                                    }
                                }
                            }
                        }

                        PinDialogFragment.Stage.SIGN_UP_CONFIRMATION -> {}
                    }
                    pinDialogFragment.isSecondaryButtonEnabled = false
                    pinDialogFragment.mSecondDialogButton!!.isEnabled = false
                }
            }
            2->{
                // Only this key reads s, so a null Editable ends the call here.
                if(s==null) return
                val chipsView = param as ChipsView
                // Any change while a chip is selected passes that chip to replaceChip with false,
                // clears the selection and shows the cursor again.
                val selectedChip = chipsView.selectedChip
                if (selectedChip != null) {
                    chipsView.replaceChip(selectedChip, false)
                    chipsView.selectedChip = null
                    chipsView.isCursorVisible = true
                }
                // Only a trailing comma triggers chip handling; trailingStart marks where the text
                // after the existing chips begins.
                if (s.length > 0 && s.last() == ',') {
                    // Example: with trailingStart 5 and a 6-char text, the comma stands alone
                    // after the chips and is deleted; a text that is just "," with trailingStart 0
                    // is deleted the same way.
                    if (chipsView.trailingStart < s.length && (s.length == 1 || s.length - chipsView.trailingStart == 1)) {  // Avoid the change that user can only type ','
                        s.delete(chipsView.trailingStart, s.length)
                    } else if (chipsView.trailingStart > s.length) {
                        // When trailingStart lies beyond the text, a space is appended and
                        // trailingStart moves to the new end.
                        chipsView.text.append(' ')
                        chipsView.trailingStart = chipsView.text.length
                    } else {  // Turn the text typed before the comma into a chip
                        // Example: "abc,de," with trailingStart 4 gives "de", the comma excluded.
                        ChipsView.setChipOf(
                            chipsView,
                            s.subSequence(chipsView.trailingStart, s.length - 1).toString()
                        )
                    }
                }
            }
            else->{
                // No action needed
            }
        }
    }
}
