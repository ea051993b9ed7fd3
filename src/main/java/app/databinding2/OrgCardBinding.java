/*
 * Abstract data binding for one item of the organization_list_item layout, holding its card, title
 * text and icon views.
 */
package app.databinding2;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

public abstract class OrgCardBinding
        extends
        q5.h_2 {

    public static final int defaultFlag = 0;

    public final MaterialCardView card;

    public final MaterialTextView title;

    public final AppCompatImageView icon;

    public OrgCardBinding(DataBindingComponent bindingComponent, View root,
            MaterialCardView card, MaterialTextView title, AppCompatImageView icon) {
        super(bindingComponent, root, 0);
        this.card = card;
        this.title = title;
        this.icon = icon;
    }

    public static OrgCardBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
        // Inflates organization_list_item through q5.h_2.f, passing parent and attachToParent
        // through unchanged and null as the final argument.
        return q5.h_2.f(inflater, com.calvodex.pmp.R.layout.organization_list_item, parent, attachToParent, null);
    }
}
