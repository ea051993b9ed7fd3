/*
 * Concrete binding of the remote session screen, with no variables or observed fields. It
 * registers the ids of the web view and the terminate button, and keeps one dirty flag that
 * records whether a rebind is pending.
 */
package remotesession;

import android.util.SparseIntArray;
import android.view.View;
import androidx.databinding.DataBindingComponent;

import com.calvodex.pam360.feature.common.view.RemoteSessionView;
import com.calvodex.pmp.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import sessionbinding.RemoteSessionActivityBinding;

public class ActivityRemoteSessionBinding extends RemoteSessionActivityBinding {
    /**
     * The id-to-index table is filled once per class: index 1 is the web view and index 2 is the
     * terminate button.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.webView, 1);
        sViewsWithIds.put(R.id.terminateButton, 2);
    }

    /**
     * A value of 1 means a rebind is pending and 0 means none; it is read and written under the
     * instance lock.
     */
    public long mDirtyFlags;

    public ActivityRemoteSessionBinding(DataBindingComponent bindingComponent, View root, FloatingActionButton terminateButton,
            RemoteSessionView webView) {
        super(bindingComponent, root, 0, terminateButton, webView);
    }

    @Override
    public void g() {
        // The flag is set under the lock, and l is then called outside the lock.
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        l();
    }

    @Override
    public boolean e() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean j(int localFieldId, Object object) {
        // With no observed fields, no field change ever asks for a rebind.
        return false;
    }

    @Override
    public void b() {
        // There is nothing to bind, so this only clears the flag, after which e reports no pending
        // work.
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }
}
