/*
 * Binds the portrait-style feedback layout by mapping its inflated views through a fixed
 * id-to-slot table and handing them to FeedbackLayoutBinding. It also tracks a 64-bit dirty mask
 * under the instance lock. Construction maps the tree, tags the root with this binding and calls
 * s(), which sets bit 0x2. w() routes changes of observed field 0 to onChangeModel, which sets bit
 * 0x1 for property id 0. q() reports whether any bit is set, and n() clears the mask without
 * writing to any view.
 */
package com.zoho.zanalytics.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calvodex.pmp.R;
import com.zoho.zanalytics.SupportModel;

public class FeedbackLayoutBindingImpl extends FeedbackLayoutBinding  {

    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Each layout id gets a fixed array slot from 1 to 18; slot 0 is not in the table and is
        // taken by the constructor as feedbackMainLayout, which is why mapBindings is asked for 19
        // slots.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.email_id_spinner, 1);
        sViewsWithIds.put(R.id.email_id_divider, 2);
        sViewsWithIds.put(R.id.feedback_layout, 3);
        sViewsWithIds.put(R.id.feedback_scroll_view, 4);
        sViewsWithIds.put(R.id.feedback, 5);
        sViewsWithIds.put(R.id.recycler_view_layout, 6);
        sViewsWithIds.put(R.id.attachments_title, 7);
        sViewsWithIds.put(R.id.recycler_view, 8);
        sViewsWithIds.put(R.id.diagnostic_divider, 9);
        sViewsWithIds.put(R.id.diagnostic_view, 10);
        sViewsWithIds.put(R.id.diagnostic_text, 11);
        sViewsWithIds.put(R.id.include_diagnostic, 12);
        sViewsWithIds.put(R.id.diagnostic_action, 13);
        sViewsWithIds.put(R.id.logcat_divider, 14);
        sViewsWithIds.put(R.id.logcat_view, 15);
        sViewsWithIds.put(R.id.logcat_text, 16);
        sViewsWithIds.put(R.id.include_logcat, 17);
        sViewsWithIds.put(R.id.logcat_info, 18);
    }
    /**
     * Starts with every bit set; the constructor's call to s() then replaces it with 0x2.
     */
    public long mDirtyFlags = -1L;

    public FeedbackLayoutBindingImpl(@Nullable androidx.databinding.e_2 bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, null, sViewsWithIds));
    }
    private FeedbackLayoutBindingImpl(androidx.databinding.e_2 bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 matches the single observable handled in w(). Each cast picks
        // the slot given by sViewsWithIds, e.g. R.id.feedback maps to 5, so bindings[5] becomes
        // the EditText feedback.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[13]
            , (android.view.View) bindings[9]
            , (android.widget.TextView) bindings[11]
            , (android.widget.LinearLayout) bindings[10]
            , (android.view.View) bindings[2]
            , (android.widget.Spinner) bindings[1]
            , (android.widget.EditText) bindings[5]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.ScrollView) bindings[4]
            , (com.zoho.zanalytics.ZAnalyticsSwitch) bindings[12]
            , (com.zoho.zanalytics.ZAnalyticsSwitch) bindings[17]
            , (android.view.View) bindings[14]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[16]
            , (android.widget.LinearLayout) bindings[15]
            , (androidx.recyclerview.widget.RecyclerView) bindings[8]
            , (android.widget.LinearLayout) bindings[6]
            );
        this.feedbackMainLayout.setTag(null);
        // Storing this binding under R.id.dataBinding on the root is how the data binding library
        // finds the binding already attached to a view.
        root.setTag(R.id.dataBinding, this);
        s();
    }

    @Override
    public void n() {
        synchronized(this) {
            this.mDirtyFlags = 0x0L;
        }
    }

    @Override
    public boolean q() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void s() {
        synchronized(this) {
            mDirtyFlags = 0x2L;
        }
        z();
    }

    @Override
    public boolean w(int localFieldId, Object variable, int variableId) {
        switch (localFieldId) {
            case 0 :
                return onChangeModel((SupportModel) variable, variableId);
        }
        return false;
    }
    /**
     * Only property id 0 raises bit 0x1 and returns true; every other id returns false and leaves
     * the mask unchanged.
     */
    private boolean onChangeModel(SupportModel Variable, int variableId) {
        switch(variableId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
}
