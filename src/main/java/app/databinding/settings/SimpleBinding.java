package app.databinding.settings;

import android.view.View;
import android.widget.FrameLayout;

import binding.BaseBinding;
import binding.BindingComponent;

/**
 * Base for layouts whose binding exposes only the root FrameLayout and declares no bound
 * variables.
 */
public abstract class SimpleBinding extends BaseBinding {

    // Fields

    public final FrameLayout rootLayout;

    public SimpleBinding(BindingComponent bindingComponent, View root, FrameLayout rootLayout) {
        super(bindingComponent, root, 0);
        this.rootLayout = rootLayout;
    }
}
