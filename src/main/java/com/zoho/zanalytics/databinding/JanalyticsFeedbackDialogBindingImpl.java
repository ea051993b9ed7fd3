/*
 * Maps the feedback dialog's views into the JanalyticsFeedbackDialogBinding constructor: the
 * anoyn_switch Switch, the email TextView, the feedback EditText, the mail_detail RelativeLayout
 * and its ScrollView. It keeps a one-bit dirty mask under the instance lock. The constructor ends
 * in s(), which sets 0x1. n() clears it and writes to no view, and q() reports whether it is set.
 */
package com.zoho.zanalytics.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calvodex.pmp.R;

public class JanalyticsFeedbackDialogBindingImpl extends JanalyticsFeedbackDialogBinding  {

    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Five ids take slots 1 to 5; the outer LinearLayout is slot 0, so mapBindings is asked
        // for 6.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.mail_detail, 1);
        sViewsWithIds.put(R.id.anoyn_switch, 2);
        sViewsWithIds.put(R.id.email, 3);
        sViewsWithIds.put(R.id.sv_feedback_text, 4);
        sViewsWithIds.put(R.id.et_janalytics_feedback, 5);
    }
    public long mDirtyFlags = -1L;

    public JanalyticsFeedbackDialogBindingImpl(@Nullable androidx.databinding.e_2 bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }
    private JanalyticsFeedbackDialogBindingImpl(androidx.databinding.e_2 bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means nothing is observed, which matches w() always returning
        // false.
        super(bindingComponent, root, 0
            , (android.widget.Switch) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.EditText) bindings[5]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.ScrollView) bindings[4]
            );
        ((android.widget.LinearLayout) bindings[0]).setTag(null);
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
            // 0x1 is the only bit this class ever sets, so q() is true from construction until the
            // first n().
            mDirtyFlags = 0x1L;
        }
        z();
    }

    @Override
    public boolean w(int localFieldId, Object variable, int variableId) {
        return false;
    }

}
