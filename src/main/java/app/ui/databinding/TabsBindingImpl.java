/*
 * Tabs binding with one dirty bit: g() sets it to 1 under the lock and then calls l(), e() reports
 * whether it is set, b() clears it, and j() never reports a change.
 */
package app.ui.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.calvodex.pmp.R;

import androidx.databinding.DataBindingComponent;

public final class TabsBindingImpl extends TabsBindingBase {
    public static final SparseIntArray viewIdMap = new SparseIntArray();
    public long dirtyFlags;

    @Override
    public final void g() {
        synchronized (this) {
            // Always exactly 1, whatever was pending before.
            this.dirtyFlags = 1L;
        }
        l();
    }

    @Override
    public final boolean e() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    static {
        // Maps six layout ids, from toolbarGuideLine to passwordRequestViewPager, to 1 through 6.
        // The map is filled once when the class is initialized.
        viewIdMap.put(R.id.toolbarGuideLine, 1);
        viewIdMap.put(R.id.startSpacer, 2);
        viewIdMap.put(R.id.endSpacer, 3);
        viewIdMap.put(R.id.textView, 4);
        viewIdMap.put(R.id.passwordRequestTabLayout, 5);
        viewIdMap.put(R.id.passwordRequestViewPager, 6);
    }

    @Override
    public final void b() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }

    @Override
    public final boolean j(int localFieldId, Object object) {
        return false;
    }

    /**
     * The arguments must stay in TabsBindingBase's order (root, pager, tabs, component), since
     * swapping them would assign the wrong fields.
     */
    public TabsBindingImpl(View root, ViewPager2 pager, TabLayout tabs, DataBindingComponent bindingComponent) {
        super(root, pager, tabs, bindingComponent);
    }
}
