/*
 * Long-click listener that always returns false, leaving the press unhandled.
 */
package app.ui.input;

import android.view.View;

public final class NoOpLongClickListener
        implements View.OnLongClickListener {


    @Override  // View.OnLongClickListener
    public final boolean onLongClick(View view) {
        int inputMode = FormTextField.DEFAULT_INPUT_MODE;
        return false;
    }
}
