/*
 * Binds the landscape feedback layout with the same id-to-slot table and constructor wiring as
 * FeedbackLayoutBindingImpl, feeding the views to FeedbackLayoutBinding. A 64-bit dirty mask
 * guarded by the instance lock records pending work. The constructor ends in s(), which sets 0x2.
 * A change to model property 0, reported through w() and onChangeModel, adds 0x1. q() is true
 * while any bit is set, and n() zeroes the mask without touching a view.
 */
package com.zoho.zanalytics.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calvodex.pmp.R;
import com.zoho.zanalytics.SupportModel;

public class FeedbackLayoutBindingLandImpl extends FeedbackLayoutBinding  {

    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Ids occupy slots 1 to 18; slot 0 is outside the table and becomes feedbackMainLayout,
        // giving the 19 slots requested from mapBindings.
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
     * All ones at first, but s() in the constructor overwrites it with 0x2 before the object is
     * used.
     */
    public long mDirtyFlags = -1L;

    public FeedbackLayoutBindingLandImpl(@Nullable androidx.databinding.e_2 bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, null, sViewsWithIds));
    }
    private FeedbackLayoutBindingLandImpl(androidx.databinding.e_2 bindingComponent, View root, Object[] bindings) {
        // One local field is declared, for the SupportModel seen by w(). Casts follow the table
        // above: for instance R.id.recycler_view sits at 8, so bindings[8] becomes recyclerView.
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
        // Tagging the root under R.id.dataBinding lets the data binding library retrieve this
        // binding from the view later.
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
     * Property id 0 sets bit 0x1 and returns true; other ids return false with the mask untouched.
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
