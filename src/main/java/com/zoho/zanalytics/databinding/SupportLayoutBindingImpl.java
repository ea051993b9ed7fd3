/*
 * Binds a SupportModel to a support screen layout: the three ImageViews get click listeners that
 * call into the model, and the toolbar, title, progress bar and frame are only exposed as fields.
 * Setting the model or invalidating records bits in mDirtyFlags and requests a rebind;
 * executeBindings later reads and clears those bits under the same lock and wires the listeners.
 * The model is observed through local field slot 0, so an all-fields change notification from it
 * marks the binding dirty again and triggers another rebind.
 */
package com.zoho.zanalytics.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;

import com.calvodex.pmp.R;
import com.zoho.zanalytics.SupportModel;

public class SupportLayoutBindingImpl extends SupportLayoutBinding  {

    /**
     * Views found by resource ID, keyed to their slot in the bindings array; slots 0 to 3 are the
     * tagged root and icons, so the nine slots passed to mapBindings cover 0 to 8.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.sentiment_toolbar, 4);
        sViewsWithIds.put(R.id.main_toolbar_layout, 5);
        sViewsWithIds.put(R.id.main_toolbar_title, 6);
        sViewsWithIds.put(R.id.progressBar, 7);
        sViewsWithIds.put(R.id.sentiment_frame, 8);
    }
    // listeners
    public OnClickListenerImpl mAndroidViewViewOnClickListener;
    public OnClickListenerImpl1 mAndroidViewViewOnClickListener1;
    public OnClickListenerImpl2 mAndroidViewViewOnClickListener2;

    public SupportLayoutBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, null, sViewsWithIds));
    }
    private SupportLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The localFieldCount of 1 reserves the one observable slot that setSupportVar registers
        // the model in with updateRegistration(0, ...).
        super(bindingComponent, root, 1
            , (ImageView) bindings[1]
            , (ImageView) bindings[2]
            , (ImageView) bindings[3]
            , (RelativeLayout) bindings[5]
            , (TextView) bindings[6]
            , (ProgressBar) bindings[7]
            , (FrameLayout) bindings[8]
            , (Toolbar) bindings[4]
            );
        // The layout tags that mapBindings used to locate these views are cleared once the views
        // have been captured.
        this.leftArrowIcon.setTag(null);
        this.rightIcon.setTag(null);
        this.sentimentBack.setTag(null);
        ((LinearLayout) bindings[0]).setTag(null);
        // Stores this binding on the root view so the data binding library can find the existing
        // binding for that view.
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces rather than ORs the flags: bit 0x2 alone still satisfies the 0x3 test
                // in executeBindings, so all three listeners are re-evaluated.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the all-ones initial value of the field.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setSupportVar(SupportModel SupportVar) {
        // Registering slot 0 lets property changes of the new model reach onFieldChange, which
        // routes slot 0 to onChangeSupportVar.
        updateRegistration(0, SupportVar);
        this.mSupportVar = SupportVar;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // binding id of this variable
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeSupportVar((SupportModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeSupportVar(SupportModel SupportVar, int fieldId) {
        // field id 0 stands for all fields
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing under the lock means a setter that runs while bindings execute
            // sets fresh bits that cause another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SupportModel supportVar = mSupportVar;
        OnClickListenerImpl supportVarShowReportBugLoaderAndroidViewViewOnClickListener = null;
        OnClickListenerImpl1 supportVarSubmitFeedbackAndroidViewViewOnClickListener = null;
        OnClickListenerImpl2 supportVarPickImageAndroidViewViewOnClickListener = null;

        // Mask 0x3 covers both the model bit and the invalidate bit; after setSupportVar the flags
        // are 0x1, after invalidateAll 0x2, and either passes.
        if ((dirtyFlags & 0x3L) != 0) {
                // With a null model the three listener locals stay null, so the icons below lose
                // their click handlers.
                if (supportVar != null) {
                    // Each listener object is created on the first bind with a non-null model and
                    // reused afterwards; only its value is pointed at the current model.
                    supportVarShowReportBugLoaderAndroidViewViewOnClickListener = ((mAndroidViewViewOnClickListener == null) ? (mAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mAndroidViewViewOnClickListener);
                    supportVarShowReportBugLoaderAndroidViewViewOnClickListener.value = supportVar;
                    supportVarSubmitFeedbackAndroidViewViewOnClickListener = ((mAndroidViewViewOnClickListener1 == null) ? (mAndroidViewViewOnClickListener1 = new OnClickListenerImpl1()) : mAndroidViewViewOnClickListener1);
                    supportVarSubmitFeedbackAndroidViewViewOnClickListener.value = supportVar;
                    supportVarPickImageAndroidViewViewOnClickListener = ((mAndroidViewViewOnClickListener2 == null) ? (mAndroidViewViewOnClickListener2 = new OnClickListenerImpl2()) : mAndroidViewViewOnClickListener2);
                    supportVarPickImageAndroidViewViewOnClickListener.value = supportVar;
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // leftArrowIcon calls pickImage, rightIcon showReportBugLoader and sentimentBack
            // submitFeedback on the bound model.
            this.leftArrowIcon.setOnClickListener(supportVarPickImageAndroidViewViewOnClickListener);
            this.rightIcon.setOnClickListener(supportVarShowReportBugLoaderAndroidViewViewOnClickListener);
            this.sentimentBack.setOnClickListener(supportVarSubmitFeedbackAndroidViewViewOnClickListener);
        }
    }
    /**
     * Forwards a click to showReportBugLoader on value; value must have been set by
     * executeBindings before a click arrives, or onClick throws NullPointerException.
     */
    public static class OnClickListenerImpl implements View.OnClickListener{
        public SupportModel value;
        @Override
        public void onClick(View view) {
            this.value.showReportBugLoader();
        }
    }
    /**
     * Passes the clicked view on to submitFeedback, unlike the other two listeners, which ignore
     * it.
     */
    public static class OnClickListenerImpl1 implements View.OnClickListener{
        public SupportModel value;
        @Override
        public void onClick(View view) {
            this.value.submitFeedback(view);
        }
    }
    /**
     * Forwards a click to pickImage on the bound model.
     */
    public static class OnClickListenerImpl2 implements View.OnClickListener{
        public SupportModel value;
        @Override
        public void onClick(View view) {
            this.value.pickImage();
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): supportVar
        flag 1 (0x2L): null
    flag mapping end*/
}
