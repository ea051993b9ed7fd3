/*
 * Abstract base holding two text views as final fields; TermsPrivacyBinding extends it and passes
 * both views straight through.
 */
package app.auth.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;

import com.google.android.material.textview.MaterialTextView;

public abstract class TwoTextBinding extends q5.h_2 {
    public static final int DEFAULT_VALUE = 0;
    public final AppCompatTextView messageText;
    public final MaterialTextView titleText;

    /**
     * The AppCompatTextView argument always becomes messageText, and the MaterialTextView always
     * becomes titleText.
     */
    public TwoTextBinding(DataBindingComponent dataBindingComponent, View view, AppCompatTextView appCompatTextView, MaterialTextView materialTextView) {
        super(dataBindingComponent, view, 0);
        this.messageText = appCompatTextView;
        this.titleText = materialTextView;
    }
}
