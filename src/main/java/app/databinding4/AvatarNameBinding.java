/*
 * An abstract binding that exposes an avatar image and a name text view, both supplied by the
 * caller and kept as final fields. The component and root go to the superclass with 0 as the third
 * argument. AvatarNameBindingImpl supplies the lifecycle methods.
 */
package app.databinding4;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textview.MaterialTextView;

public abstract class AvatarNameBinding extends q5.h_2 {

    public static final int defaultTag = 0;
    @NonNull
    public final AppCompatImageView avatar;
    @NonNull
    public final MaterialTextView name;

    public AvatarNameBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, AppCompatImageView avatar, MaterialTextView name) {
        super(bindingComponent, root, 0);

        this.avatar = avatar;
        this.name = name;
    }

}
