/*
 * Keeps one message text view as a final field; NONE is a constant fixed at 0.
 */
package app.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

import com.google.android.material.textview.MaterialTextView;

public abstract class ProgressMessageBinding extends q5.h_2 {

    public static final int NONE;

    public final MaterialTextView message;

    static {
        NONE = 0;
    }

    public ProgressMessageBinding(DataBindingComponent component,
                                  View root,
                                  MaterialTextView message) {

        // Passes 0 because no nested binding is held.
        super(component, root, 0);
        this.message = message;

    }
}
