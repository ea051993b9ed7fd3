/*
 * Implements the form binding. Static tables map layout view ids to slots, and a dirty-flag word
 * decides what executeBindings does. invalidateAll sets bit 0x4 and requests a rebind. The next
 * executeBindings takes and clears the flags under the object lock, marks eight layout hints
 * required when 0x4 was set, and then runs the nested dialogBinding every time. onFieldChange
 * records bit 0x1 for local field 0 only, and setVariable accepts no variable.
 */
package ui.binding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.LifecycleOwner;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.calvodex.pam360.feature.common.view.PasswordToggleView;
import com.calvodex.pmp.R;
import com.fensaza.views.ChipsView;
import com.fensaza.views.MultiDrawableTextInputLayout;

import app.databinding.DialogViewBinding;
import app.support.ViewExtensions;


import androidx.databinding.DataBindingComponent;

public final class CertificateFormBindingImpl extends CertificateFormBinding {

    public static final m0.b_2 sIncludes;
    /**
     * Maps each view id to a distinct slot from 10 to 39, 30 entries in all. Ids such as
     * startSpacer, keyAlgLayout and emailField appear here but have no field in
     * CertificateFormBinding.
     */
    public static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = new m0.b_2(40);
        // The include entry uses 9, which lies outside the 10 to 39 range given to sViewsWithIds
        // below, so the two tables never share a number.
        sIncludes.setIncludes(0, new String[]{"layout_progress_prompt"}, new int[]{9},
                new int[]{R.layout.layout_progress_prompt});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.createToolbar, 10);
        sViewsWithIds.put(R.id.startSpacer, 11);
        sViewsWithIds.put(R.id.endSpacer, 12);
        sViewsWithIds.put(R.id.createNestedScrollView, 13);
        sViewsWithIds.put(R.id.commonNameField, 14);
        sViewsWithIds.put(R.id.sanLayout, 15);
        sViewsWithIds.put(R.id.sanField, 16);
        sViewsWithIds.put(R.id.orgUnitField, 17);
        sViewsWithIds.put(R.id.orgField, 18);
        sViewsWithIds.put(R.id.locationField, 19);
        sViewsWithIds.put(R.id.stateField, 20);
        sViewsWithIds.put(R.id.countryField, 21);
        sViewsWithIds.put(R.id.keyAlgLayout, 22);
        sViewsWithIds.put(R.id.keyAlgField, 23);
        sViewsWithIds.put(R.id.keySizeLayout, 24);
        sViewsWithIds.put(R.id.keySizeField, 25);
        sViewsWithIds.put(R.id.sigAlgLayout, 26);
        sViewsWithIds.put(R.id.sigAlgField, 27);
        sViewsWithIds.put(R.id.keyStoreTypeLayout, 28);
        sViewsWithIds.put(R.id.keyStoreTypeField, 29);
        sViewsWithIds.put(R.id.validityField, 30);
        sViewsWithIds.put(R.id.validityTypeTIL, 31);
        sViewsWithIds.put(R.id.validityType, 32);
        sViewsWithIds.put(R.id.storePasswordField, 33);
        sViewsWithIds.put(R.id.passwordToggleButton, 34);
        sViewsWithIds.put(R.id.generatePassword, 35);
        sViewsWithIds.put(R.id.emailLayout, 36);
        sViewsWithIds.put(R.id.emailField, 37);
        sViewsWithIds.put(R.id.kmpCreateSpace, 38);
        sViewsWithIds.put(R.id.kmpDoneBtn, 39);
    }

    /**
     * Bit 0x4 means a full rebind is due, and bit 0x1 means local field 0 changed. Within this
     * class the word is read and written only inside synchronized (this) blocks.
     */
    public long mDirtyFlags;

    public CertificateFormBindingImpl(DataBindingComponent bindingComponent, View root,
                                      TextInputEditText commonNameField, TextInputLayout commonNameLayout, TextInputEditText countryField, TextInputLayout countryLayout, NestedScrollView createNestedScrollView, Toolbar createToolbar, ChipsView chipsView, TextInputLayout emailLayout, MaterialButton generatePassword, TextInputEditText keyAlgField, TextInputEditText keySizeField, TextInputEditText keyStoreTypeField, FloatingActionButton kmpDoneBtn, TextInputEditText locationField, TextInputLayout locationLayout, TextInputEditText orgField, TextInputLayout orgLayout, TextInputEditText orgUnitField, TextInputLayout orgUnitLayout, PasswordToggleView passwordToggle, DialogViewBinding dialogBinding, ConstraintLayout rootLayout, TextInputEditText sanField, TextInputLayout sanLayout, TextInputEditText sigAlgField, TextInputEditText stateField, TextInputLayout stateLayout, TextInputEditText storePasswordField, MultiDrawableTextInputLayout storePasswordLayout, TextInputEditText validityField, TextInputLayout validityLayout, TextInputEditText validityType) {
        // Forwards all 32 views unchanged and in the same order.
        super(bindingComponent, root, commonNameField, commonNameLayout, countryField, countryLayout, createNestedScrollView, createToolbar, chipsView, emailLayout, generatePassword, keyAlgField, keySizeField, keyStoreTypeField, kmpDoneBtn, locationField, locationLayout, orgField, orgLayout, orgUnitField, orgUnitLayout, passwordToggle, dialogBinding, rootLayout, sanField, sanLayout, sigAlgField, stateField, stateLayout, storePasswordField, storePasswordLayout, validityField, validityLayout, validityType);
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags in one locked step. A change that arrives while the bindings
        // run then sets fresh bits for the next pass instead of being wiped.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Only bit 0x4 triggers the hint calls. For example, invalidateAll sets 0x4, so the first
        // pass marks all eight layouts. A later field change that sets only 0x1 is cleared by the
        // next pass without touching any view.
        if ((dirtyFlags & 0x4L) != 0) {
            ViewExtensions.markHintRequired(this.commonNameLayout, true);
            ViewExtensions.markHintRequired(this.countryLayout, true);
            ViewExtensions.markHintRequired(this.locationLayout, true);
            ViewExtensions.markHintRequired(this.orgLayout, true);
            ViewExtensions.markHintRequired(this.orgUnitLayout, true);
            ViewExtensions.markHintRequired(this.stateLayout, true);
            ViewExtensions.markHintRequired(this.storePasswordLayout, true);
            ViewExtensions.markHintRequired(this.validityLayout, true);
        }
        // Sits outside the flag check, so the nested binding gets a pass every time, even when
        // this binding had no flags set.
        dialogBinding.executePendingBindings();
    }

    @Override
    public final boolean hasPendingBindings() {
        // Reports pending work when this binding's flags or the nested binding have any; the lock
        // covers only this binding's own flags.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (dialogBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Assigns 0x4 instead of OR-ing it in, so any 0x1 already set is dropped.
            // executeBindings ignores 0x1 anyway, so the next pass behaves the same.
            mDirtyFlags = 0x4L;
        }
        // Invalidates the nested binding before requestRebind, so the scheduled pass finds work in
        // both bindings.
        dialogBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        // Local field 0 sets bit 0x1 and reports the change as handled; any other id returns false
        // and leaves the flags unchanged.
        switch (localFieldId) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
        }
        return false;
    }

    @Override
    public final void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Hands the same owner to the nested binding, so both follow one lifecycle.
        this.dialogBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, Object value) { return false; }
}
