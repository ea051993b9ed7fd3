/*
 * Holds the row views for a user list item and inflates the item layout through h_2.f with no
 * binding component.
 */
package app.bindings;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;

import q5.h_2;

public abstract class UserItemBindingBase extends h_2 {
    public static final int DEFAULT_VALUE = 0;
    /**
     * These fields are final and set only in the constructor, so a binding keeps the same views
     * for its whole lifetime.
     */
    public final AppCompatImageView avatarView;
    public final AppCompatTextView nameView;
    public final AppCompatTextView subNameView;

    public UserItemBindingBase(DataBindingComponent component, View root, AppCompatImageView avatarView2, AppCompatTextView nameView2, AppCompatTextView subNameView2) {
        // 0 matches the subclass's j(), which accepts no local id.
        super(component, root, 0);
        this.avatarView = avatarView2;
        this.nameView = nameView2;
        this.subNameView = subNameView2;
    }

    public static UserItemBindingBase inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
        return q5.h_2.f(inflater, com.calvodex.pmp.R.layout.recycler_item_kmp, parent, attachToParent, null);
    }
}
