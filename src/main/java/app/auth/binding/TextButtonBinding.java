/*
 * Abstract base holding a message text and an action button, both set once in the constructor.
 * inflate builds it from the dialog_privacy_policy_content layout.
 */
package app.auth.binding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

public abstract class TextButtonBinding extends q5.h_2 {
    public static final int DEFAULT_VALUE = 0;
    public final MaterialButton actionButton;
    public final MaterialTextView messageText;

    public TextButtonBinding(DataBindingComponent dataBindingComponent, View view, MaterialTextView materialTextView, MaterialButton materialButton) {
        super(dataBindingComponent, view, 0);
        this.messageText = materialTextView;
        this.actionButton = materialButton;
    }

    /**
     * The generic result of DataBindingUtil.inflate is cast to TextButtonBinding on return; a
     * layout bound to another type throws ClassCastException.
     */
    public static TextButtonBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return androidx.databinding.DataBindingUtil.inflate(inflater, com.calvodex.pmp.R.layout.dialog_privacy_policy_content, root, attachToRoot);
    }
}
