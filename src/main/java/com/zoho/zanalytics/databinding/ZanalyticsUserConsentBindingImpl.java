/*
 * Binds a UserConsentModel's two icon drawables onto the consent layout's image views.
 * setUserConsentModel and invalidateAll set bits in mDirtyFlags and request a rebind;
 * executeBindings reads and clears them under the lock and copies getPrimaryIcon and
 * getSecondaryIcon into the views. The model is never registered for observation, so changes
 * inside it show only after the model is set again or the binding is invalidated.
 */
package com.zoho.zanalytics.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.calvodex.pmp.R;
import com.zoho.zanalytics.UserConsentModel;

public class ZanalyticsUserConsentBindingImpl extends ZanalyticsUserConsentBinding  {

    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Title and description are located by ID at slots 3 and 4; slots 0 to 2 are the tagged
        // ScrollView root and the two icons.
        sViewsWithIds.put(R.id.user_consent_title, 3);
        sViewsWithIds.put(R.id.user_consent_description, 4);
    }

    public ZanalyticsUserConsentBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }
    private ZanalyticsUserConsentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local observable fields, which matches onFieldChange always returning false.
        super(bindingComponent, root, 0
            , (ImageView) bindings[2]
            , (ImageView) bindings[1]
            , (TextView) bindings[4]
            , (TextView) bindings[3]
            );
        this.secondaryIcon.setTag(null);
        ((ScrollView) bindings[0]).setTag(null);
        this.primaryIcon.setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting only bit 0x2 is enough because executeBindings tests the combined mask
                // 0x3.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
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
    public boolean setVariable(int variableId, Object variable) {
        // The variable id is not checked: any UserConsentModel is accepted, while null or another
        // type returns false and leaves the current model in place.
        if (variable instanceof UserConsentModel) {
            setUserConsentModel((UserConsentModel) variable);
            return true;
        }
        return false;
    }

    public void setUserConsentModel(UserConsentModel UserConsentModel) {
        this.mUserConsentModel = UserConsentModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Reading and clearing the flags under the lock lets a model set during binding trigger a
        // fresh pass rather than being dropped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Drawable primaryDrawable = null;
        UserConsentModel userConsentModel = mUserConsentModel;
        Drawable secondaryDrawable = null;

        // Either the model bit 0x1 or the invalidate bit 0x2 refreshes both icons; with a null
        // model both views receive a null drawable, which clears them.
        if ((dirtyFlags & 0x3L) != 0) {
                if (userConsentModel != null) {
                    primaryDrawable = userConsentModel.getPrimaryIcon();
                    secondaryDrawable = userConsentModel.getSecondaryIcon();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.secondaryIcon.setImageDrawable(secondaryDrawable);
            this.primaryIcon.setImageDrawable(primaryDrawable);
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): userConsentModel
        flag 1 (0x2L): null
    flag mapping end*/
}
