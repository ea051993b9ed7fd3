/*
 * Exposes a single FrameLayout named container as a typed field, set once through the constructor.
 * ContainerLayoutBindingImpl provides the binding behaviour.
 */
package ui.binding2;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

public abstract class ContainerLayoutBinding extends q5.h_2 {

    public final FrameLayout container;

    public ContainerLayoutBinding(DataBindingComponent _bindingComponent, View _root,
                                  FrameLayout container) {
        // Passes 0 where CertificateFormBinding passes 1; the implementation's onFieldChange
        // handles no field id at all.
        super(_bindingComponent, _root, 0);
        this.container = container;
    }

}
