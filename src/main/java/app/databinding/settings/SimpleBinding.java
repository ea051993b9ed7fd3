/*
 * Keeps the root FrameLayout of a layout as rootLayout and passes 0 as the third argument to the
 * q5.h_2 constructor; SettingsContainerBinding builds on it.
 */
package app.databinding.settings;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

public abstract class SimpleBinding extends q5.h_2 {

    // Fields

    public final FrameLayout rootLayout;

    public SimpleBinding(DataBindingComponent bindingComponent, View root, FrameLayout rootLayout) {
        super(bindingComponent, root, 0);
        this.rootLayout = rootLayout;
    }
}
