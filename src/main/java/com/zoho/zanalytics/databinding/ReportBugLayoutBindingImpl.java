/*
 * Binds the bug-report toolbar to a SupportModel. Each tool image gets an icon from the model's
 * activity resources and a click listener that forwards to one model method. A 64-bit dirty mask,
 * guarded by the instance lock, records what changed. Bit 0x1 marks a new model, 0x2, 0x4, 0x8 and
 * 0x10 mark model properties 21, 2, 6 and 25, and 0x20 marks a full refresh from s(). setModel and
 * onChangeModel only raise bits. n() takes and clears the mask, computes only the values whose
 * bits are set and writes them to the matching views.
 */
package com.zoho.zanalytics.databinding;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calvodex.pmp.R;
import com.zoho.zanalytics.SupportModel;

public class ReportBugLayoutBindingImpl extends ReportBugLayoutBinding  {

    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Only touchview and toolkit need ids, at slots 6 and 7; slots 0 to 5 are the toolbar and
        // its five image views, taken by position, so 8 slots are requested from mapBindings.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.touchview, 6);
        sViewsWithIds.put(R.id.toolkit, 7);
    }
    /**
     * Read and written only by n(); each stays null until the first pass that has a non-null
     * model.
     */
    public ReportBugLayoutBindingImpl.OnClickListenerImpl arrowListener;
    public ReportBugLayoutBindingImpl.OnClickListenerImpl1 blurListener;
    public ReportBugLayoutBindingImpl.OnClickListenerImpl2 brushListener;
    public ReportBugLayoutBindingImpl.OnClickListenerImpl3 scribbleListener;
    public ReportBugLayoutBindingImpl.OnClickListenerImpl4 undoListener;
    /**
     * Starts all ones; the constructor's call to s() replaces this with 0x20.
     */
    public long mDirtyFlags = -1L;

    public ReportBugLayoutBindingImpl(@Nullable androidx.databinding.e_2 bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
    }
    private ReportBugLayoutBindingImpl(androidx.databinding.e_2 bindingComponent, View root, Object[] bindings) {
        // bindings[3], [4] and [5] become the arrow, blur and scribble icons, [0] the toolbar, and
        // [1] and [2] the brush and undo icons, matching the base constructor's parameter order.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.FrameLayout) bindings[7]
            , (com.zoho.zanalytics.TouchView) bindings[6]
            );
        // These string tags are set once here; the binding passes in n() never change them.
        this.arrowView.setTag("arrow");
        this.blurView.setTag("blur");
        this.scribbleView.setTag("scribble");
        this.toolbar.setTag(null);
        this.brushView.setTag("delete");
        this.undoView.setTag("delete");
        root.setTag(R.id.dataBinding, this);
        // Sets 0x20, which is part of every mask tested in n(), so the first pass computes and
        // writes every value.
        s();
    }

    @Override
    public void n() {
        long dirtyFlags;
        // Copying and zeroing the mask inside the lock means a bit raised while this pass runs is
        // kept for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SupportModel model = mModel;
        Drawable scribbleDrawable;
        Drawable brushDrawable;
        Drawable blurDrawable;
        Drawable maskDrawable;
        Drawable arrowDrawable;
        ReportBugLayoutBindingImpl.OnClickListenerImpl arrowClick;
        ReportBugLayoutBindingImpl.OnClickListenerImpl1 blurClick;
        ReportBugLayoutBindingImpl.OnClickListenerImpl2 brushClick;
        ReportBugLayoutBindingImpl.OnClickListenerImpl3 scribbleClick;
        ReportBugLayoutBindingImpl.OnClickListenerImpl4 undoClick;

        // 0x3f is the union of all six bits, so this branch is skipped only when nothing is dirty;
        // then every later mask test also fails and no view is written.
        if ((dirtyFlags & 0x3fL) != 0) {
            // The scribble icon depends on 0x31: a new model, property 25 or a full refresh. With
            // a null model it becomes null, which clears the image.
            scribbleDrawable = (dirtyFlags & 0x31L) != 0 && model != null
                    ? model.activity.getResources().getDrawable(R.drawable.janalytics_ic_scribble) : null;
            // Listeners and the brush icon depend only on the model reference or a full refresh
            // (0x21). Each onClick calls through value without a null check, so a listener is
            // attached only after value holds a non-null model. A null model yields null listeners
            // instead.
            if ((dirtyFlags & 0x21L) != 0 && model != null) {
                // Listeners are created once and reused, only the model is swapped
                arrowClick = arrowListener;
                if (arrowClick == null) {
                    arrowClick = new ReportBugLayoutBindingImpl.OnClickListenerImpl();
                    arrowListener = arrowClick;
                }
                arrowClick.value = model;
                blurClick = blurListener;
                if (blurClick == null) {
                    blurClick = new ReportBugLayoutBindingImpl.OnClickListenerImpl1();
                    blurListener = blurClick;
                }
                blurClick.value = model;
                brushClick = brushListener;
                if (brushClick == null) {
                    brushClick = new ReportBugLayoutBindingImpl.OnClickListenerImpl2();
                    brushListener = brushClick;
                }
                brushClick.value = model;
                scribbleClick = scribbleListener;
                if (scribbleClick == null) {
                    scribbleClick = new ReportBugLayoutBindingImpl.OnClickListenerImpl3();
                    scribbleListener = scribbleClick;
                }
                scribbleClick.value = model;
                brushDrawable = model.activity.getResources().getDrawable(R.drawable.janalytics_ic_brush);
                undoClick = undoListener;
                if (undoClick == null) {
                    undoClick = new ReportBugLayoutBindingImpl.OnClickListenerImpl4();
                    undoListener = undoClick;
                }
                undoClick.value = model;
            } else {
                arrowClick = null;
                scribbleClick = null;
                brushDrawable = null;
                blurClick = null;
                undoClick = null;
                brushClick = null;
            }
            // The blur icon uses 0x29: a new model, property 6 or a full refresh.
            blurDrawable = (dirtyFlags & 0x29L) != 0 && model != null
                    ? model.activity.getResources().getDrawable(R.drawable.janalytics_ic_blur) : null;
            // Unlike the icons, this drawable comes from the model itself. A change of property 21
            // (bit 0x2) re-reads getMaskDrawable() and resets undoView's image.
            maskDrawable = (dirtyFlags & 0x23L) != 0 && model != null ? model.getMaskDrawable() : null;
            // The arrow icon uses 0x25: a new model, property 2 or a full refresh.
            arrowDrawable = (dirtyFlags & 0x25L) != 0 && model != null
                    ? model.activity.getResources().getDrawable(R.drawable.janalytics_ic_arrow) : null;
        } else {
            blurClick = null;
            arrowDrawable = null;
            blurDrawable = null;
            scribbleDrawable = null;
            maskDrawable = null;
            scribbleClick = null;
            brushDrawable = null;
            arrowClick = null;
            undoClick = null;
            brushClick = null;
        }
        // Each write below repeats the mask of the value it uses, so a pass touches only views
        // whose inputs changed. Example: onChangeModel(model, 6) sets 0x8; the next pass sees 0x8,
        // which passes only the 0x29 test, so blurView gets a fresh icon while the listeners and
        // the arrow, scribble and undo images stay as they were.
        if ((dirtyFlags & 0x21L) != 0) {
            this.arrowView.setOnClickListener(arrowClick);
            this.blurView.setOnClickListener(blurClick);
            this.scribbleView.setOnClickListener(scribbleClick);
            this.brushView.setOnClickListener(brushClick);
            // brushDrawable shares the 0x21 mask with the listeners, so the brush image is
            // refreshed in the same step.
            this.brushView.setImageDrawable(brushDrawable);
            this.undoView.setOnClickListener(undoClick);
        }
        if ((dirtyFlags & 0x25L) != 0) {
            this.arrowView.setImageDrawable(arrowDrawable);
        }
        if ((dirtyFlags & 0x29L) != 0) {
            this.blurView.setImageDrawable(blurDrawable);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            this.scribbleView.setImageDrawable(scribbleDrawable);
        }
        if ((dirtyFlags & 0x23L) != 0) {
            // undoView shows the model's mask drawable, not a fixed icon.
            this.undoView.setImageDrawable(maskDrawable);
        }
    }

    @Override
    public void setModel(@Nullable com.zoho.zanalytics.SupportModel Model) {
        E(0, Model);
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        e(9);
        z();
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
            mDirtyFlags = 0x20L;
        }
        z();
    }

    @Override
    public boolean w(int localFieldId, Object variable, int variableId) {
        switch (localFieldId) {
            case 0 :
                return onChangeModel((com.zoho.zanalytics.SupportModel) variable, variableId);
        }
        return false;
    }
    /**
     * Maps each model change id to one bit: 0 to 0x1, 21 to 0x2, 2 to 0x4, 6 to 0x8 and 25 to
     * 0x10. It returns true for these ids and false for any other, leaving the mask unchanged.
     */
    private boolean onChangeModel(com.zoho.zanalytics.SupportModel Variable, int variableId) {
        switch(variableId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case 21: {
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
            case 2: {
                synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
            case 6: {
                synchronized(this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
            case 25: {
                synchronized(this) {
                    mDirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Holds the model in value and forwards a click on arrowView to selectArrowTool; value must be
     * set before the listener is attached.
     */
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        public com.zoho.zanalytics.SupportModel value;
        @Override
        public void onClick(android.view.View arg0) {
            this.value.selectArrowTool();
        }
    }
    /**
     * Attached to blurView; a click calls selectBlurTool on the model in value.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        public com.zoho.zanalytics.SupportModel value;
        @Override
        public void onClick(android.view.View arg0) {
            this.value.selectBlurTool();
        }
    }
    /**
     * Attached to brushView; a click calls loadShakeScreenshot on the model.
     */
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        public com.zoho.zanalytics.SupportModel value;
        @Override
        public void onClick(android.view.View arg0) {
            this.value.loadShakeScreenshot();
        }
    }
    /**
     * Attached to scribbleView; a click calls selectScribbleTool on the model.
     */
    public static class OnClickListenerImpl3 implements android.view.View.OnClickListener{
        public com.zoho.zanalytics.SupportModel value;
        @Override
        public void onClick(android.view.View arg0) {
            this.value.selectScribbleTool();
        }
    }
    /**
     * Attached to undoView; a click calls toggleMask on the model in value.
     */
    public static class OnClickListenerImpl4 implements android.view.View.OnClickListener{
        public com.zoho.zanalytics.SupportModel value;
        @Override
        public void onClick(android.view.View arg0) {
            this.value.toggleMask();
        }
    }
}
