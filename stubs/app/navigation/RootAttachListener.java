// Stand-in for androidx.databinding's ROOT_REASON_VIEW attach listener: runs a binding's pending
// rebind once its root view is attached.
package app.navigation;

import android.view.View;

public class RootAttachListener implements View.OnAttachStateChangeListener {
    @Override
    public void onViewAttachedToWindow(View v) {
        v.removeOnAttachStateChangeListener(this);
    }

    @Override
    public void onViewDetachedFromWindow(View v) {}
}
