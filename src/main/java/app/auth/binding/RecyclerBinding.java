/*
 * Abstract base that keeps one RecyclerView as a final field and passes 0 to the base constructor;
 * subclasses add the flag handling.
 */
package app.auth.binding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

public abstract class RecyclerBinding extends q5.h_2 {
    public static final int DEFAULT_VALUE = 0;
    public final androidx.recyclerview.widget.RecyclerView recyclerView;

    public RecyclerBinding(DataBindingComponent dataBindingComponent, View view, androidx.recyclerview.widget.RecyclerView recyclerView) {
        super(dataBindingComponent, view, 0);
        this.recyclerView = recyclerView;
    }
}
