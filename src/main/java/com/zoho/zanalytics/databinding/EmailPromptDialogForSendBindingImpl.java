/*
 * Connects the send prompt's confirm and cancel buttons to the bound SupportModel through two
 * reusable listener objects. setModel registers the model for observation, stores it and sets
 * dirty bit 0x1, while the constructor's s() sets the flags to 2. n() takes and clears the flags
 * under the lock. If either bit is set, it points both listeners at the current model and installs
 * them, or installs null listeners when there is no model. A change reported by the model with
 * property id 0 sets bit 0x1 again.
 */
package com.zoho.zanalytics.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.calvodex.pmp.R;
import com.zoho.zanalytics.SupportModel;

public class EmailPromptDialogForSendBindingImpl extends EmailPromptDialogForSendBinding  {

    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Only the prompt text is looked up by id here; slots 0 to 2 are not in this table.
        sViewsWithIds.put(R.id.email_prompt_text, 3);
    }
    public OnClickListenerImpl cancelClickListener;
    public OnClickListenerImpl1 confirmClickListener;
    /**
     * Bit 0x1 means the model changed and bit 0x2 is set by s(). Starting at -1 leaves every bit
     * set until s() replaces the value with 2.
     */
    public long mDirtyFlags = -1L;

    public EmailPromptDialogForSendBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }
    private EmailPromptDialogForSendBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There is one local field, the model, which setModel registers as field 0. Slot 2 becomes
        // the confirm button and slot 1 the cancel button.
        super(bindingComponent, root, 1
            , (LinearLayout) bindings[0]
            , (TextView) bindings[3]
            , (Button) bindings[2]
            , (Button) bindings[1]
            );
        this.rootLayout.setTag(null);
        this.confirmButton.setTag(null);
        this.cancelButton.setTag(null);
        root.setTag(R.id.dataBinding, this);
        s();
    }

    @Override
    public void n() {
        // The flags are copied and reset inside the lock, so a change that arrives during this
        // pass sets a new bit for the next pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.zoho.zanalytics.SupportModel model = this.model;
        OnClickListenerImpl modelCancelAction = null;
        OnClickListenerImpl1 modelConfirmAction = null;

        // Example: after construction the flags are 2, so the first pass installs null listeners
        // if no model is set yet. Once setModel adds 0x1, the next pass gives both listeners the
        // model.
        if ((dirtyFlags & 0x3L) != 0) {
                // listeners are reused and only rebound to the current model
                if (model != null) {
                    // Each listener is created once per binding and reused; only its value field
                    // is reassigned.
                    modelCancelAction = (cancelClickListener == null) ? (cancelClickListener = new OnClickListenerImpl()) : cancelClickListener;
                    modelCancelAction.value = model;
                    modelConfirmAction = (confirmClickListener == null) ? (confirmClickListener = new OnClickListenerImpl1()) : confirmClickListener;
                    modelConfirmAction.value = model;
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.confirmButton.setOnClickListener(modelConfirmAction);
            // With a null model both locals stay null, so the clicks are cleared rather than left
            // pointing at an earlier model.
            this.cancelButton.setOnClickListener(modelCancelAction);
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means n() has not run since the last change.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void s() {
        synchronized(this) {
            // Assigns rather than ORs, but 2 alone still passes n()'s 0x3 mask, so the next pass
            // rebinds both buttons.
            mDirtyFlags = 2L;
        }
        z();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        // Only local field 0, the model, is observed; any other id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeModel((com.zoho.zanalytics.SupportModel) variable, fieldId);
        }
        return false;
    }
    private boolean onChangeModel(com.zoho.zanalytics.SupportModel Model, int fieldId) {
        // Only property id 0 marks the binding dirty; other property ids from the model are
        // ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setModel(com.zoho.zanalytics.SupportModel Model) {
        // Registers the model as local field 0 so its change notifications reach onFieldChange.
        updateRegistration(0, Model);
        this.model = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(11);
        z();
    }

    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        public com.zoho.zanalytics.SupportModel value;
        @Override
        public void onClick(android.view.View arg0) {
            // value is always set before this listener is installed on a button. The clicked view
            // is passed on to the model's cancel handler.
            value.onSendPromptCancel(arg0);
        }
    }
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        public com.zoho.zanalytics.SupportModel value;
        @Override
        public void onClick(android.view.View arg0) {
            // The confirm handler takes no view argument, unlike cancel.
            value.onSendPromptConfirm();
        }
    }

}
