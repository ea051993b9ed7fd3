/*
 * A resource header binding with no bound values of its own, whose state is its dirty flags plus
 * that of the included emptyView binding. b() clears the flags and calls emptyView.c(); e() checks
 * its own flags and then emptyView.e(); g() sets bit 2 and then calls emptyView.g() and l(); j()
 * sets bit 1 for id 0.
 */
package app.databinding3;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.calvodex.pmp.R;

import app.databinding.AvatarMessageBinding;

import androidx.databinding.DataBindingComponent;

import m0.b_2;

public final class ResourceHeaderBinding extends AbstractResourceHeaderBinding {
    public static final b_2 includedLayouts;
    public static final SparseIntArray VIEWS_WITH_IDS;
    public long dirtyFlags;

    static {
        // 12 is one more than the highest index, 11, in these tables.
        b_2 iLayouts = new b_2(12);
        includedLayouts = iLayouts;
        // Index 2 belongs to the included empty layout under parent 1, and the view-id indexes
        // start at 3.
        iLayouts.a0(1, new String[]{"layout_empty_view"}, new int[]{2}, new int[]{R.layout.layout_empty_view});
        SparseIntArray sparseArray = new SparseIntArray();
        VIEWS_WITH_IDS = sparseArray;
        sparseArray.put(R.id.startSpacer, 3);
        sparseArray.put(R.id.endSpacer, 4);
        sparseArray.put(R.id.topSpacer, 5);
        sparseArray.put(R.id.bottomSpacer, 6);
        sparseArray.put(R.id.avatar, 7);
        sparseArray.put(R.id.resourceTitle, 8);
        // titleBarrier has an index but no field in this binding.
        sparseArray.put(R.id.titleBarrier, 9);
        sparseArray.put(R.id.detailContainer, 10);
        sparseArray.put(R.id.progressBar, 11);
    }

    public ResourceHeaderBinding(DataBindingComponent dataBindingComponent, View view, AppCompatImageView appCompatImageView, LinearLayout linearLayout, AvatarMessageBinding avatarMessageBinding, ProgressBar progressBar, AppCompatTextView appCompatTextView) {
        super(dataBindingComponent, view, appCompatImageView, linearLayout, avatarMessageBinding, progressBar, appCompatTextView);
    }

    @Override
    public final void b() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
        this.emptyView.c();
    }

    @Override
    public final boolean e() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        if (emptyView.e()) {
            return true;
        }
        return false;
    }

    @Override
    public final void g() {
        synchronized (this) {
            this.dirtyFlags = 2;
        }
        emptyView.g();
        l();
    }

    @Override
    public final boolean j(int i, Object object) {
        // The cast happens before i is checked, so object must be an AvatarMessageBinding or null.
        AvatarMessageBinding localFieldId1 = (AvatarMessageBinding) object;
        switch (i) {
            case 0: {
                synchronized (this) {
                    this.dirtyFlags |= 1;
                    // Only id 0 changes state; other ids return false and leave the flags
                    // unchanged.
                    return true;
                }
            }
        }
        return false;
    }

}
