/*
 * Base binding that adds one FrameLayout, container, and passes the component, root and local
 * field count unchanged to q5.h_2.
 */
package bindings;

import android.view.View;
import android.widget.FrameLayout;

public abstract class ActivityResourceGroupsBinding extends q5.h_2 {
    public final FrameLayout container;

    protected ActivityResourceGroupsBinding(Object bindingComponent, View root, int localFieldCount, FrameLayout container) {
        super(bindingComponent, root, localFieldCount);
        this.container = container;
    }
}
