/*
 * Base type that holds the profile header's avatar, edit button, fields container and circular
 * progress indicator in public final fields, each set once by the constructor.
 */
package app.databinding4;

import android.view.View;
import androidx.databinding.DataBindingComponent;

public abstract class ProfileHeaderBindingBase extends q5.h_2 {

    public static final int DEFAULT_VALUE;
    public final androidx.appcompat.widget.AppCompatImageView avatar;
    public final com.google.android.material.button.MaterialButton editButton;
    public final android.widget.LinearLayout fieldsContainer;
    public final com.google.android.material.progressindicator.CircularProgressIndicator progressBar;

    static {
        DEFAULT_VALUE = 0;
    }

    /**
     * Arguments are stored exactly as given, with no null checks.
     */
    public ProfileHeaderBindingBase(DataBindingComponent bindingComponent, View root
        , androidx.appcompat.widget.AppCompatImageView avatar, com.google.android.material.button.MaterialButton editButton
        , android.widget.LinearLayout fieldsContainer, com.google.android.material.progressindicator.CircularProgressIndicator progressBar
    ) {
        // The 0 matches the subclass's j, which accepts no local field id.
        super(bindingComponent, root, 0);
        this.avatar = avatar;
        this.editButton = editButton;
        this.fieldsContainer = fieldsContainer;
        this.progressBar = progressBar;
    }
}
