/*
 * An abstract binding for an account list item. It holds final references to the avatar image, the
 * favourite view, the field label and value texts, and the tag container and chip group. The
 * component and root go to the superclass with 0 as the third argument. Subclasses such as
 * TaggedAccountItemBinding supply the rebind lifecycle.
 */
package app.databinding4;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.chip.ChipGroup;
import com.google.android.material.textview.MaterialTextView;
import com.calvodex.pam360.feature.common.view.FavouriteView;

public abstract class AccountItemBinding extends q5.h_2 {

    public static final int defaultTag = 0;
    @NonNull
    public final AppCompatImageView avatar;
    @NonNull
    public final FavouriteView favourite;
    @NonNull
    public final MaterialTextView fieldLabel;
    @NonNull
    public final MaterialTextView fieldValue;
    @NonNull
    public final LinearLayout tagsContainer;
    @NonNull
    public final ChipGroup tagsGroup;

    public AccountItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, AppCompatImageView avatar, FavouriteView favourite, MaterialTextView fieldLabel, MaterialTextView fieldValue, LinearLayout tagsContainer, ChipGroup tagsGroup) {
        super(bindingComponent, root, 0);

        // Each view is stored exactly as the caller passes it, and this class does no lookup of
        // its own.
        this.avatar = avatar;
        this.favourite = favourite;
        this.fieldLabel = fieldLabel;
        this.fieldValue = fieldValue;
        this.tagsContainer = tagsContainer;
        this.tagsGroup = tagsGroup;
    }

}
