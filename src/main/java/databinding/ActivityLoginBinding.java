/*
 * Keeps the login activity's fragment container, which is set once by a subclass's constructor
 * after q5.h_2 receives the component, root and field count.
 */
package databinding;

import android.view.View;
import android.widget.FrameLayout;
import androidx.databinding.ViewDataBinding;

/** Binding of layout/activity_login. */
public abstract class ActivityLoginBinding extends q5.h_2 {

  public final FrameLayout fragmentContainer;

  protected ActivityLoginBinding(Object component, View root, int localFieldCount,
      FrameLayout fragmentContainer) {
    super(component, root, localFieldCount);
    this.fragmentContainer = fragmentContainer;
  }
}
