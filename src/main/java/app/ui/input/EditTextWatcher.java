/*
 * Connects an EditText to a FormTextField, with one watcher per behaviour chosen by kind. The
 * required check runs in onTextChanged, while the value is copied in afterTextChanged once the
 * Editable holds its final content. The handle methods are not called from the callbacks.
 */
package app.ui.input;

import android.text.Editable;
import android.text.TextWatcher;

import com.calvodex.pmp.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * TextWatcher for a FormTextField.
 *
 * kind 0 shows or clears the required-field error;
 * any other kind stores the text and passes it to the field's listener.
 */
public final class EditTextWatcher
        implements TextWatcher {

    public final FormTextField holder;
    /**
     * Only 0 is told apart; every other value takes the value-copy path.
     */
    public final int kind;

    private void handleAfterChanged(Editable s) {
    }

    private void handleRequired(int start, int count, int after, CharSequence s) {

    }

    private void handleOnValue(int start, int count, int after, CharSequence s) {
    }

    private void handleFinishedState(int start, int count, int after, CharSequence s) {
    }


    public EditTextWatcher(FormTextField passthru, int kind) {
        this.holder= passthru;
        this.kind= kind;
    }

    @Override  // TextWatcher
    public final void afterTextChanged(Editable s) {
        switch (kind) {
            // Kind 0 does its work in onTextChanged instead.
            case 0 -> {

            }
            default -> {
                // A null Editable is stored as the empty string.
                String input = "";
                if (s != null && (input = s.toString()) == null) {
                    input = "";
                }
                // The field is updated before the listener runs, so the listener sees the field
                // already holding the new text.
                holder.setText(input);
                Function1<String, Unit> callback0 = holder.getOnTextChanged();
                if (callback0 != null) {
                    // The listener gets the same text, read again from s, with "" for null.
                    String awaitingPayload = "";
                    if (s != null && (awaitingPayload = s.toString()) == null) {
                        awaitingPayload = "";
                    }
                    callback0.invoke(awaitingPayload);
                }
                break;
            }
        }
    }

    @Override  // TextWatcher
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override  // TextWatcher
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        switch (kind) {
            case 0 -> {
                // A null or empty sequence counts as missing, so clearing the field shows the
                // mandatory message.
                if (s == null || s.length() == 0) {
                    holder.setIsRequired(R.string.edit_text_mandatory_message);
                }
                else {
                    // Any non-empty text turns off the error on the field's layout.
                    FormTextField.layoutOf(holder).setErrorEnabled(false);
                }
            }
            // Value-copy watchers ignore this callback.
            default -> {
            }
        }
    }

}
