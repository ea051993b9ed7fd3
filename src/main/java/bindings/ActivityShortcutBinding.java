/*
 * Base binding that holds one ProgressBar, progressBar, and passes the component, root and local
 * field count unchanged to q5.h_2.
 */
package bindings;

import android.view.View;
import android.widget.ProgressBar;

public abstract class ActivityShortcutBinding extends q5.h_2 {
    public final ProgressBar progressBar;

    protected ActivityShortcutBinding(Object bindingComponent, View root, int localFieldCount, ProgressBar progressBar) {
        super(bindingComponent, root, localFieldCount);
        this.progressBar = progressBar;
    }
}
