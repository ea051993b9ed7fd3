/*
 * Base binding of the remote session screen, holding the terminate button and the custom web view.
 * A subclass finds both views and passes them into the constructor.
 */
package sessionbinding;

import android.view.View;

import com.calvodex.pam360.feature.common.view.RemoteSessionView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public abstract class RemoteSessionActivityBinding extends q5.h_2 {
    public final FloatingActionButton terminateButton;
    public final RemoteSessionView webView;

    protected RemoteSessionActivityBinding(Object bindingComponent, View root, int localFieldCount,
            FloatingActionButton terminateButton, RemoteSessionView webView) {
        // The component, root view and field count are handed to q5.h_2 unchanged.
        super(bindingComponent, root, localFieldCount);
        this.terminateButton = terminateButton;
        this.webView = webView;
    }
}
