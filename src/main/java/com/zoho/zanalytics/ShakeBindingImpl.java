/*
 * Binds a layout with a card face and back, a touch view, feedback fields and navigation buttons
 * to one DefaultFeedbackModel variable. The constructor maps 25 view slots from the root, passes
 * them to ShakeBinding, resets view tags and marks everything dirty. setModel sets a dirty bit and
 * requests a rebind. Later, executeBindings takes and clears the bits under a lock, pulls
 * drawables and backgrounds from the model, and wires six reusable listener objects that forward
 * clicks back to the model. With a null model, every bound listener and drawable is null.
 */
package com.zoho.zanalytics;

import com.calvodex.pmp.R;

import androidx.databinding.ViewDataBinding;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;

public class ShakeBindingImpl extends ShakeBinding  {

    /**
     * There are no included layouts, so mapBindings receives null for them.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views that have ids but no expressions take slots 9 to 24; together with the tagged views in
     * slots 0 to 8, they fill the 25 slots passed to mapBindings.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.main_activity_card_face, 9);
        sViewsWithIds.put(R.id.civ_touchview, 10);
        sViewsWithIds.put(R.id.main_activity_card_back, 11);
        sViewsWithIds.put(R.id.mail_detail, 12);
        sViewsWithIds.put(R.id.anoyn_switch, 13);
        sViewsWithIds.put(R.id.email, 14);
        sViewsWithIds.put(R.id.sv_feedback_text, 15);
        sViewsWithIds.put(R.id.et_feedback, 16);
        sViewsWithIds.put(R.id.hellofab, 17);
        sViewsWithIds.put(R.id.ll_undo, 18);
        sViewsWithIds.put(R.id.iv_undo, 19);
        sViewsWithIds.put(R.id.ll_redo, 20);
        sViewsWithIds.put(R.id.iv_redo, 21);
        sViewsWithIds.put(R.id.iv_send, 22);
        sViewsWithIds.put(R.id.iv_next, 23);
        sViewsWithIds.put(R.id.iv_back, 24);
    }

    // Views
    private final android.widget.LinearLayout rootLayout;
    // Listener Stub Implementations
    private com.zoho.zanalytics.ShakeBindingImpl.OnClickListenerImpl listenerImpl;
    /**
     * Like listenerImpl, each listener field is created lazily on the first bind with a model and
     * then reused, with only its model swapped.
     */
    private com.zoho.zanalytics.ShakeBindingImpl.OnClickListenerImpl1 listenerImpl1;
    private com.zoho.zanalytics.ShakeBindingImpl.OnClickListenerImpl2 listenerImpl2;
    private com.zoho.zanalytics.ShakeBindingImpl.OnClickListenerImpl3 listenerImpl3;
    private com.zoho.zanalytics.ShakeBindingImpl.OnClickListenerImpl4 listenerImpl4;
    private com.zoho.zanalytics.ShakeBindingImpl.OnClickListenerImpl5 listenerImpl5;
    // Dirty Flag
    private long dirtyFlags = -1;

    public ShakeBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the root view and fills a 25-slot array, placing id-only views by
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }
    private ShakeBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the number of locally observed fields. The array indices passed below, which
        // are not in ascending order, must line up with the ShakeBinding constructor's parameter
        // order.
        super(bindingComponent, root, 0
            , (android.widget.Switch) bindings[13]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (com.zoho.zanalytics.TouchView) bindings[10]
            , (android.widget.TextView) bindings[14]
            , (android.widget.EditText) bindings[16]
            , (android.widget.FrameLayout) bindings[0]
            , (com.zoho.zanalytics.JpFab) bindings[17]
            , (android.widget.ImageView) bindings[24]
            , (android.widget.ImageView) bindings[23]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.ImageView) bindings[22]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[20]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.RelativeLayout) bindings[12]
            , (android.widget.RelativeLayout) bindings[11]
            , (android.widget.RelativeLayout) bindings[9]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.ScrollView) bindings[15]
            );
        // The three icon views get fixed string tags, while the other mapped views have their tags
        // reset to null.
        this.arrow.setTag("arrow");
        this.blur.setTag("blur");
        this.scribble.setTag("scribble");
        this.rootFrame.setTag(null);
        this.backLayout.setTag(null);
        this.nextLayout.setTag(null);
        this.sendLayout.setTag(null);
        this.header.setTag(null);
        // Slot 2 is a LinearLayout kept privately rather than exposed by ShakeBinding; it receives
        // the model's layout background.
        this.rootLayout = (android.widget.LinearLayout) bindings[2];
        this.rootLayout.setTag(null);
        // Links the root view to this binding; invalidateAll then schedules the first bind.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 means a full refresh and bit 0x1 means the model changed;
                // executeBindings treats either one the same through the mask 0x3, so overwriting
                // pending bits here loses nothing.
                dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit not yet consumed by executeBindings, from setModel or invalidateAll, counts
            // as pending.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setModel(com.zoho.zanalytics.DefaultFeedbackModel Model) {
        this.mModel = Model;
        synchronized(this) {
            // Only the dirty bit is set under the lock; the views update later, when
            // executeBindings runs after requestRebind.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only BR.model is accepted; any other id returns false and changes nothing, and a value
        // of the wrong type throws ClassCastException on the cast.
        if (BR.model == variableId) {
            setModel((com.zoho.zanalytics.DefaultFeedbackModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed fields registered, there is never a field change to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing the flags in one locked step means a setModel that arrives during
        // binding leaves a fresh bit for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Field Objects
        com.zoho.zanalytics.DefaultFeedbackModel Model = mModel;
        // Field Data or Views
        java.lang.Object modelScribbleDrawable = null;
        java.lang.Object modelBlurDrawable = null;
        java.lang.Object modelLayoutBackground = null;
        java.lang.Object modelArrowDrawable = null;
        java.lang.Object modelHeaderBackground = null;
        // Click listeners, left null when there is no model
        com.zoho.zanalytics.ShakeBindingImpl.OnClickListenerImpl modelOnBlurClicked = null;
        com.zoho.zanalytics.ShakeBindingImpl.OnClickListenerImpl1 modelOnScribbleClicked = null;
        com.zoho.zanalytics.ShakeBindingImpl.OnClickListenerImpl2 modelOnSendClicked = null;
        com.zoho.zanalytics.ShakeBindingImpl.OnClickListenerImpl3 modelOnNextClicked = null;
        com.zoho.zanalytics.ShakeBindingImpl.OnClickListenerImpl4 modelOnArrowClicked = null;
        com.zoho.zanalytics.ShakeBindingImpl.OnClickListenerImpl5 modelOnBackClicked = null;

        // Example: after setModel alone, dirtyFlags is 0x1, and 0x1 & 0x3 is non-zero, so every
        // value is refetched.
        if ((dirtyFlags & 0x3L) != 0) {

                if (Model != null) {
                    modelScribbleDrawable = Model.getScribbleDrawable();
                    modelBlurDrawable = Model.getBlurDrawable();
                    modelLayoutBackground = Model.getLayoutBackground();
                    modelArrowDrawable = Model.getArrowDrawable();
                    modelHeaderBackground = Model.getHeaderBackground();

                    // Each setModel here receives a non-null model and so returns the listener
                    // itself.
                    if (listenerImpl == null) {
                        listenerImpl = new com.zoho.zanalytics.ShakeBindingImpl.OnClickListenerImpl();
                    }
                    modelOnBlurClicked = listenerImpl.setModel(Model);
                    if (listenerImpl1 == null) {
                        listenerImpl1 = new com.zoho.zanalytics.ShakeBindingImpl.OnClickListenerImpl1();
                    }
                    modelOnScribbleClicked = listenerImpl1.setModel(Model);
                    if (listenerImpl2 == null) {
                        listenerImpl2 = new com.zoho.zanalytics.ShakeBindingImpl.OnClickListenerImpl2();
                    }
                    modelOnSendClicked = listenerImpl2.setModel(Model);
                    if (listenerImpl3 == null) {
                        listenerImpl3 = new com.zoho.zanalytics.ShakeBindingImpl.OnClickListenerImpl3();
                    }
                    modelOnNextClicked = listenerImpl3.setModel(Model);
                    if (listenerImpl4 == null) {
                        listenerImpl4 = new com.zoho.zanalytics.ShakeBindingImpl.OnClickListenerImpl4();
                    }
                    modelOnArrowClicked = listenerImpl4.setModel(Model);
                    if (listenerImpl5 == null) {
                        listenerImpl5 = new com.zoho.zanalytics.ShakeBindingImpl.OnClickListenerImpl5();
                    }
                    modelOnBackClicked = listenerImpl5.setModel(Model);
                }
        }
        // Applies the gathered values; when the model is null, all locals are still null, so the
        // listeners and drawables are cleared from the views.
        if ((dirtyFlags & 0x3L) != 0) { 
            this.arrow.setOnClickListener(modelOnArrowClicked);
            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.arrow, (Drawable) modelArrowDrawable);
            this.blur.setOnClickListener(modelOnBlurClicked);
            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.blur, (Drawable) modelBlurDrawable);
            this.scribble.setOnClickListener(modelOnScribbleClicked);
            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.scribble, (Drawable) modelScribbleDrawable);
            this.backLayout.setOnClickListener(modelOnBackClicked);
            this.nextLayout.setOnClickListener(modelOnNextClicked);
            this.sendLayout.setOnClickListener(modelOnSendClicked);
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.header, (Drawable) modelHeaderBackground);
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.rootLayout, (Drawable) modelLayoutBackground);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.zoho.zanalytics.DefaultFeedbackModel model;
        public OnClickListenerImpl setModel(com.zoho.zanalytics.DefaultFeedbackModel model) {
            this.model = model;
            // Returning null for a null model lets the caller bind "no listener" directly.
            return model == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            // Bound to the blur icon; it calls the model stored by the most recent bind.
            this.model.onBlurClicked(arg0);
        }
    }
    /**
     * Same pattern as OnClickListenerImpl, bound to the scribble icon.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private com.zoho.zanalytics.DefaultFeedbackModel model;
        public OnClickListenerImpl1 setModel(com.zoho.zanalytics.DefaultFeedbackModel model) {
            this.model = model;
            return model == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            this.model.onScribbleClicked(arg0);
        }
    }
    /**
     * Same pattern, bound to the send layout.
     */
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        private com.zoho.zanalytics.DefaultFeedbackModel model;
        public OnClickListenerImpl2 setModel(com.zoho.zanalytics.DefaultFeedbackModel model) {
            this.model = model;
            return model == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            this.model.onSendClicked(arg0);
        }
    }
    /**
     * Same pattern, bound to the next layout.
     */
    public static class OnClickListenerImpl3 implements android.view.View.OnClickListener{
        private com.zoho.zanalytics.DefaultFeedbackModel model;
        public OnClickListenerImpl3 setModel(com.zoho.zanalytics.DefaultFeedbackModel model) {
            this.model = model;
            return model == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            this.model.onNextClicked(arg0);
        }
    }
    /**
     * Same pattern, bound to the arrow icon.
     */
    public static class OnClickListenerImpl4 implements android.view.View.OnClickListener{
        private com.zoho.zanalytics.DefaultFeedbackModel model;
        public OnClickListenerImpl4 setModel(com.zoho.zanalytics.DefaultFeedbackModel model) {
            this.model = model;
            return model == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            this.model.onArrowClicked(arg0);
        }
    }
    /**
     * Same pattern, bound to the back layout.
     */
    public static class OnClickListenerImpl5 implements android.view.View.OnClickListener{
        private com.zoho.zanalytics.DefaultFeedbackModel model;
        public OnClickListenerImpl5 setModel(com.zoho.zanalytics.DefaultFeedbackModel model) {
            this.model = model;
            return model == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            this.model.onBackClicked(arg0);
        }
    }
}
