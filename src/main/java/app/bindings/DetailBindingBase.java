/*
 * Declares the detail binding's shared views and its text value, and inflates the detail
 * bottom-sheet layout through h_2.f with no binding component.
 */
package app.bindings;

import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;

import app.databinding.AvatarMessageBinding;

import q5.h_2;

public abstract class DetailBindingBase extends h_2 {
    public static final int DEFAULT_VALUE = 0;
    public final AppCompatImageView avatarView;
    public final LinearLayoutCompat detailContainer;
    public final AvatarMessageBinding emptyView;
    public final ProgressBar progressBar;
    /**
     * Written by the subclass's setText and read in its b() when the message view is bound.
     */
    public String text;

    public DetailBindingBase(DataBindingComponent component, View root, AppCompatImageView avatarView, LinearLayoutCompat detailContainer, AvatarMessageBinding emptyView, ProgressBar progressBar) {
        // The 1 pairs with the single local id, 0, that the subclass's j() accepts for the
        // included binding.
        super(component, root, 1);
        this.avatarView = avatarView;
        this.detailContainer = detailContainer;
        this.emptyView = emptyView;
        this.progressBar = progressBar;
    }

    public abstract void setText(String str);

    public static DetailBindingBase inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
        return q5.h_2.f(inflater, com.calvodex.pmp.R.layout.bottom_sheet_dialog_kmp_detail, parent, attachToParent, null);
    }
}
