/*
 * Maps the other-details layout into OtherDetailsLayoutBinding: a FrameLayout root plus
 * other_details_frame, diagnostic_info_list and log_progress. It keeps a single dirty bit under
 * the instance lock. invalidateAll() sets the bit and requests a rebind, executeBindings() clears
 * it, and hasPendingBindings() reports whether it is set. None of them writes to a view.
 */
package com.zoho.zanalytics.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calvodex.pmp.R;

public class OtherDetailsLayoutBindingImpl extends OtherDetailsLayoutBinding  {

    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // other_details_frame takes slot 1 and becomes detailsLayout; slot 0 is the FrameLayout
        // root, whose tag is cleared in the constructor, giving 4 slots in all.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.other_details_frame, 1);
        sViewsWithIds.put(R.id.diagnostic_info_list, 2);
        sViewsWithIds.put(R.id.log_progress, 3);
    }
    /**
     * Starts all ones; invalidateAll() in the constructor narrows it to 0x1.
     */
    public long mDirtyFlags = -1L;

    public OtherDetailsLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }
    private OtherDetailsLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable is registered, so onFieldChange returning
        // false for every id is consistent.
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (android.widget.ProgressBar) bindings[3]
            , (android.widget.LinearLayout) bindings[1]
            );
        ((android.widget.FrameLayout) bindings[0]).setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            this.mDirtyFlags = 0x0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x1 is the only dirty bit here. hasPendingBindings() reports work until executeBindings() clears it.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object variable, int variableId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

}
