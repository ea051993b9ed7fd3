/*
 * Abstract data binding that keeps typed references to an included binding, a button, a recycler
 * view, a container, a search field, a search button and a title text. All of them are passed in
 * through the constructor, along with the binding component and root view.
 */
package app.databinding2;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import app.databinding.AvatarMessageBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textview.MaterialTextView;

public abstract class BaseItemBinding
        extends
        q5.h_2 {

    /**
     * The included binding. OrgListBinding observes it as local field 0 and forwards
     * executeBindings, invalidateAll and pending-binding checks to it.
     */
    public final AvatarMessageBinding item;

    public final MaterialButton button;

    public final RecyclerView recycler;

    public final FrameLayout container;

    public final TextInputEditText searchField;

    public final MaterialButton searchButton;

    public final MaterialTextView titleText;

    public BaseItemBinding(DataBindingComponent bindingComponent, View root,
            AvatarMessageBinding item, MaterialButton button, RecyclerView recycler,
            FrameLayout container, TextInputEditText searchField, MaterialButton searchButton,
            MaterialTextView titleText) {
        super(bindingComponent, root, 1);
        this.item = item;
        this.button = button;
        this.recycler = recycler;
        this.container = container;
        this.searchField = searchField;
        this.searchButton = searchButton;
        this.titleText = titleText;
    }
}
