/*
 * Abstract base that holds one MaterialTextView as textView, set once in the constructor, for
 * bindings such as DomainTextBinding.
 */
package app.auth.binding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

import com.google.android.material.textview.MaterialTextView;

public abstract class TextBinding extends q5.h_2 {
    public static final int DEFAULT_VALUE = 0;
    public final MaterialTextView textView;

    public TextBinding(DataBindingComponent dataBindingComponent, View view, MaterialTextView materialTextView) {
        super(dataBindingComponent, view, 0);
        this.textView = materialTextView;
    }
}
