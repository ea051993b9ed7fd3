/*
 * Binding that wraps one included binding, exceptionLayout, plus three buttons, and folds that
 * binding's state into its own. g() sets bit 2 of dirtyFlags, and a change to local field 0 sets
 * bit 1. e() is true if either bit is set or exceptionLayout.e() is true. b() clears both bits and
 * then calls exceptionLayout.c().
 */
package binding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.databinding.DataBindingComponent;

import com.calvodex.pmp.R;
import app.databinding.AvatarMessageBinding;
import com.google.android.material.button.MaterialButton;

public class ActivityImpl extends databinding.ActivityExceptionBinding {
    public static final m0.b_2 includes = new m0.b_2(9);
    public static final SparseIntArray viewsWithIds = new SparseIntArray();

    static {
        includes.a0(0, new String[]{"layout_empty_view"}, new int[]{1}, new int[]{R.layout.layout_empty_view});
        viewsWithIds.put(R.id.closeBtn, 6);
        viewsWithIds.put(R.id.feedbackBtn, 7);
        viewsWithIds.put(R.id.primaryActionBtn, 8);
    }

    public long dirtyFlags;

    public ActivityImpl(DataBindingComponent bindingComponent, View root, AvatarMessageBinding exceptionLayout, MaterialButton closeBtn, MaterialButton feedbackBtn, MaterialButton primaryActionBtn) {
        super(bindingComponent, root, 1, exceptionLayout, closeBtn, feedbackBtn, primaryActionBtn);
    }

    @Override
    public void g() {
        synchronized (this) {
            dirtyFlags = 2L;
        }
        exceptionLayout.g();
        l();
    }

    @Override
    public boolean e() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // The included binding is asked only once this one's own flags are zero, and the lock is
        // already released at that point.
        return exceptionLayout.e();
    }

    @Override
    public boolean j(int localFieldId, Object object) {
        // For example, after g() the flags are 2; a call with id 0 ORs in 1 to give 3 and returns
        // true, while any other id leaves the flags unchanged and returns false.
        if (localFieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void b() {
        synchronized (this) {
            dirtyFlags = 0L;
        }
        exceptionLayout.c();
    }
}
