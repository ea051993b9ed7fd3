/*
 * Holds one text view for a filter name, set once in the constructor; NONE is a static constant
 * fixed at 0.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;

public abstract class FilterNameBinding extends q5.h_2 {

    public static final int NONE;

    public final AppCompatTextView filterName;

    static {
        NONE = 0;
    }

    public FilterNameBinding(DataBindingComponent component,
                             View root,
                             AppCompatTextView filterName) {

        super(component, root, 0);
        this.filterName = filterName;

    }
}
