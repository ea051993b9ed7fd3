/*
 * Binds a SupportModel to the email prompt dialog's two buttons. setModel and invalidateAll set
 * bits in dirtyFlags and request a rebind. executeBindings later takes and clears those bits and
 * attaches click listeners that forward to the model's first and second prompt handlers. The model
 * is observed as local field 0, so a whole-object change also marks it dirty. Both listener
 * objects are created once and reused, with only their model swapped.
 */
package com.zoho.zanalytics.databinding;

import androidx.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.zoho.zanalytics.BR;
import com.calvodex.pmp.R;
import com.zoho.zanalytics.SupportModel;

public class EmailPromptDialogBindingImpl extends EmailPromptDialogBinding {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    private static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new SparseIntArray();
        // Index 3 is the prompt text. Indices 0 to 2 are the root and the two buttons, so four
        // slots are mapped below.
        viewsWithIds.put(R.id.email_prompt_text, 3);
    }

    // bit 0: model changed, bit 1: full rebind requested
    private long dirtyFlags = -1L;

    public EmailPromptDialogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includedLayouts, viewsWithIds));
    }

    private EmailPromptDialogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order matters here: index 2 becomes firstButton and index 1 becomes secondButton.
        super(bindingComponent, root, 1, (android.widget.LinearLayout) bindings[0], (android.widget.TextView) bindings[3], (android.widget.Button) bindings[2], (android.widget.Button) bindings[1]);
        // Clears the tags that mapBindings used to locate these views.
        this.rootLayout.setTag(null);
        this.firstButton.setTag(null);
        this.secondButton.setTag(null);
        setRootTag(root);
        // Overwrites the all-bits initial value with 0x2, so the first bind attaches listeners
        // even with no model set; both listeners are null then.
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeModel((com.zoho.zanalytics.SupportModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeModel(SupportModel model, int fieldId) {
        // Only whole-object notifications mark the binding dirty. Per-property changes return
        // false, because no bound value depends on them.
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning replaces any pending bits. This is harmless because 0x2 alone passes the
            // 0x3 mask in executeBindings.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (variable instanceof SupportModel) {
            setModel((SupportModel) variable);
            return true;
        }
        return false;
    }

    public void setModel(SupportModel model) {
        // Moves change observation from the previous model to this one under local field id 0.
        updateRegistration(0, model);
        this.model = model;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and resetting under one lock means a change flagged during the bind leaves a new
        // bit for the next pass.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        final com.zoho.zanalytics.SupportModel model = this.model;
        android.view.View.OnClickListener modelFirstClickListener = null;
        android.view.View.OnClickListener modelSecondClickListener = null;

        if ((dirtyFlags & 0x3L) != 0) {
            // A null model leaves both locals null, so the buttons below lose their click
            // handlers.
            if (model != null) {
                if (firstClickListener == null) {
                    firstClickListener = new OnClickListenerImpl();
                }
                modelFirstClickListener = firstClickListener.setModel(model);
                if (secondClickListener == null) {
                    secondClickListener = new OnClickListenerImpl1();
                }
                modelSecondClickListener = secondClickListener.setModel(model);
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.firstButton.setOnClickListener(modelFirstClickListener);
            this.secondButton.setOnClickListener(modelSecondClickListener);
        }
    }
    private OnClickListenerImpl firstClickListener;
    public static class OnClickListenerImpl implements android.view.View.OnClickListener {
        private SupportModel model;

        public OnClickListenerImpl setModel(SupportModel model) {
            this.model = model;
            // Returning null for a null model lets the result go straight to setOnClickListener.
            return (model == null) ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            this.model.onFirstEmailPromptButtonClick(arg0);
        }
    }
    private OnClickListenerImpl1 secondClickListener;
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener {
        private SupportModel model;

        public OnClickListenerImpl1 setModel(SupportModel model) {
            this.model = model;
            return (model == null) ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            // Same pattern as the first listener, but calls the second prompt handler.
            this.model.onSecondEmailPromptButtonClick(arg0);
        }
    }
}
