/*
 * Holds the views of a resource-group list row and inflates that row layout through h_2.f with no
 * binding component.
 */
package app.groups;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;

import com.google.android.material.button.MaterialButton;

import q5.h_2;

public abstract class GroupItemBindingBase extends h_2 {
    public static final int DEFAULT_VALUE = 0;
    public final AppCompatImageView avatar;
    public final AppCompatTextView groupName;
    public final MaterialButton subGroupNavBtn;

    public GroupItemBindingBase(DataBindingComponent component, View root, AppCompatImageView avatarView2, AppCompatTextView nameView2, MaterialButton navButton2) {
        // 0 pairs with the subclass's j(), which observes nothing.
        super(component, root, 0);
        this.avatar = avatarView2;
        this.groupName = nameView2;
        // The button arrives as navButton2 and is kept in subGroupNavBtn; the fields are final, so
        // the row keeps these views.
        this.subGroupNavBtn = navButton2;
    }

    public static GroupItemBindingBase inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
        return h_2.f(inflater, com.calvodex.pmp.R.layout.recycler_item_resource_group, parent, attachToParent, null);
    }
}
