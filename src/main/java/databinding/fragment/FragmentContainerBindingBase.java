/*
 * Binding base that holds a single FrameLayout used as a fragment container, passing the binding
 * component and root view up to h_2.
 */
package databinding.fragment;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import q5.h_2;

public abstract class FragmentContainerBindingBase extends h_2 {
  public final FrameLayout fragmentContainer;

  public FragmentContainerBindingBase(DataBindingComponent _bindingComponent, View _root,
      FrameLayout fragmentContainer) {
    super(_bindingComponent, _root, 0);
    this.fragmentContainer = fragmentContainer;
  }

}
