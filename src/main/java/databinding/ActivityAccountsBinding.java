/*
 * Holds the accounts activity's fragment container view. A subclass supplies it through the
 * constructor, along with the values passed on to q5.h_2.
 */
package databinding;

import android.view.View;
import android.widget.FrameLayout;

public abstract class ActivityAccountsBinding extends q5.h_2 {
    public final FrameLayout fragmentContainer;

    protected ActivityAccountsBinding(Object bindingComponent, View root, int localFieldCount, FrameLayout fragmentContainer) {
        super(bindingComponent, root, localFieldCount);
        this.fragmentContainer = fragmentContainer;
    }
}
