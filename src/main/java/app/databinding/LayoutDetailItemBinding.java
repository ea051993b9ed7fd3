/*
 * Binds one detail row: a label and value pair of text views, an icon container, a progress
 * indicator, a password toggle, and copy, file and QR buttons, all as final fields set in the
 * constructor. A static inflate method builds the row from layout_detail_item and casts the result
 * to this type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBinderMapperImpl;
import androidx.databinding.DataBindingComponent;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.calvodex.pam360.feature.common.view.PasswordToggleView;
import com.calvodex.pmp.R;

public abstract class LayoutDetailItemBinding extends q5.h_2 {

    public static final int NONE;

    public final MaterialButton copyButton;

    public final ConstraintLayout iconContainer;

    public final AppCompatTextView fieldLabel;

    public final AppCompatTextView fieldValue;

    public final MaterialButton fileButton;

    /**
     * Typed as the app's own PasswordToggleView rather than a Material or AppCompat widget.
     */
    public final PasswordToggleView passwordToggle;

    public final CircularProgressIndicator progressBar;

    public final MaterialButton qrButton;

    static {
        NONE = 0;
    }

    public LayoutDetailItemBinding(DataBindingComponent bindingComponent,
                                   View root,
                                   MaterialButton copyButton,
                                   ConstraintLayout iconContainer,
                                   AppCompatTextView fieldLabel,
                                   AppCompatTextView fieldValue,
                                   MaterialButton fileButton,
                                   PasswordToggleView passwordToggle,
                                   CircularProgressIndicator progressBar,
                                   MaterialButton qrButton) {

        // Passes 0, since the row holds no nested binding; the eight views are then stored under
        // the names the caller gives them.
        super(bindingComponent, root, 0);
        this.copyButton = copyButton;
        this.iconContainer = iconContainer;
        this.fieldLabel = fieldLabel;
        this.fieldValue = fieldValue;
        this.fileButton = fileButton;
        this.passwordToggle = passwordToggle;
        this.progressBar = progressBar;
        this.qrButton = qrButton;

    }

    /**
     * Delegates to f with layout_detail_item, a null parent, false for attaching and a null
     * component, then casts the returned binding to this class.
     */
    public static LayoutDetailItemBinding inflate(LayoutInflater layoutInflater) {
        // Reads the shared mapper before inflating.
        DataBinderMapperImpl mapper = q5.d_2.a;
        return (LayoutDetailItemBinding) q5.h_2.f(layoutInflater, R.layout.layout_detail_item, null, false, null);
    }

}
