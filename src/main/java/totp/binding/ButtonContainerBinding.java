/*
 * Abstract binding base that keeps a button and a fragment container view as final fields for
 * subclasses.
 */
package totp.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import com.google.android.material.button.MaterialButton;

public abstract class ButtonContainerBinding extends q5.h_2 {
    public final MaterialButton button;
    public final FragmentContainerView container;

    public ButtonContainerBinding(DataBindingComponent dataBindingComponent, View view, MaterialButton materialButton, FragmentContainerView fragmentContainerView) {
        // The superclass constructor runs before these fields are assigned, so it cannot see
        // button or container.
        super(dataBindingComponent, view, 0);
        this.button = materialButton;
        this.container = fragmentContainerView;
    }
}
