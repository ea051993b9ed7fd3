/*
 * Holds a single text view for a spinner entry; a static inflate method builds it from
 * spinner_list with the caller's parent and attach flag.
 */
package app.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

import com.google.android.material.textview.MaterialTextView;

public abstract class SpinnerTextBinding extends q5.h_2 {

    public static final int NONE;

    public final MaterialTextView spinnerText;

    static {
        NONE = 0;
    }

    public SpinnerTextBinding(DataBindingComponent component,
                              View root,
                              MaterialTextView spinnerText) {

        super(component, root, 0);
        this.spinnerText = spinnerText;

    }

    /**
     * The parent and attachToParent are passed to f unchanged, together with a null component.
     */
    public static SpinnerTextBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
        return q5.h_2.f(inflater, com.calvodex.pmp.R.layout.spinner_list, parent, attachToParent, null);
    }
}
