/*
 * Holds an avatar image view and a message text view as final fields. Each view is also returned
 * by two more getters, so callers can reach the same two objects under any of three names.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;

import com.google.android.material.textview.MaterialTextView;

public abstract class AvatarMessageBinding extends q5.h_2 {

    public final AppCompatImageView avatar;

    public final MaterialTextView message;

    public AvatarMessageBinding(DataBindingComponent component,
                                View root,
                                AppCompatImageView avatar,
                                MaterialTextView message) {

        // Passes 0 as the third superclass argument, as every layout here does except the search
        // spinner, which passes 1.
        super(component, root, 0);
        this.avatar = avatar;
        this.message = message;

    }

    /** The image and text under the names the empty-state screens use. */
    public AppCompatImageView getEmptyImage() { return avatar; }

    /**
     * Returns the same view as getEmptyImage; both getters read the avatar field.
     */
    public AppCompatImageView getEmptyImageView() { return avatar; }

    public MaterialTextView getEmptyText() { return message; }

    public MaterialTextView getEmptyView() { return message; }
}
