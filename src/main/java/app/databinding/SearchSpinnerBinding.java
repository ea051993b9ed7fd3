/*
 * Binds a bottom-sheet search spinner. It holds a title, an info icon and text, a RecyclerView for
 * the items and a nested avatar-message binding. A static inflate method builds it from
 * bottom_sheet_spinner, passing the caller's parent and attach flag through.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textview.MaterialTextView;

public abstract class SearchSpinnerBinding extends q5.h_2 {

    public static final int NONE;

    /**
     * A binding, not a view; the concrete class passes its clear, check and dirty calls on to it
     * and treats field 0 as this object.
     */
    public final AvatarMessageBinding includedAvatar;

    public final RecyclerView itemList;

    public final AppCompatImageView iconImage;

    public final MaterialTextView infoText;

    public final AppCompatTextView titleText;

    static {
        NONE = 0;
    }

    public SearchSpinnerBinding(DataBindingComponent component,
                                View root,
                                AvatarMessageBinding includedAvatar,
                                AppCompatImageView iconImage,
                                MaterialTextView infoText,
                                AppCompatTextView titleText,
                                RecyclerView itemList) {

        // Passes 1 rather than 0, the only binding here to do so, matching the single nested
        // binding it holds.
        super(component, root, 1);
        this.includedAvatar = includedAvatar;
        this.iconImage = iconImage;
        this.infoText = infoText;
        this.titleText = titleText;
        this.itemList = itemList;

    }

    public static SearchSpinnerBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
        // Unlike the detail row, the caller supplies the parent and whether the root is attached
        // to it.
        return q5.h_2.f(inflater, com.calvodex.pmp.R.layout.bottom_sheet_spinner, parent, attachToParent, null);
    }
}
