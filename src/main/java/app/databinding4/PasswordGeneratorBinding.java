/*
 * The password generator binding, which has no bindable variables. It keeps one dirty bit that
 * invalidateAll sets and executeBindings clears, and setVariable and onFieldChange always return
 * false. idToIndex maps seven layout view ids to indexes 1 through 7. Unlike the other bindings
 * here, its constructor takes the component as a plain Object and forwards a caller-chosen
 * localFieldCount to the base.
 */
package app.databinding4;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.Nullable;

import com.calvodex.pmp.R;

import app.databinding.PasswordGeneratorBindingBase;

public final class PasswordGeneratorBinding extends PasswordGeneratorBindingBase  {

    public static final SparseIntArray idToIndex;
    static {
        idToIndex = new SparseIntArray();
        idToIndex.put(R.id.midGuideLine, 1);
        idToIndex.put(R.id.customPasswordLayout, 2);
        idToIndex.put(R.id.passwordField, 3);
        idToIndex.put(R.id.passwordToggleButton, 4);
        idToIndex.put(R.id.generatePassword, 5);
        idToIndex.put(R.id.policyLayout, 6);
        idToIndex.put(R.id.passwordPolicyType, 7);
    }

    public PasswordGeneratorBinding(Object bindingComponent, View root, int localFieldCount) {
        // Both the component and localFieldCount are passed to the base exactly as received.
        super(bindingComponent, root, localFieldCount);
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment suffices, because 0x1 is the only bit this class uses.
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // With nothing to bind, clearing the flag is the whole pass, and hasPendingBindings
            // reports false from then on.
            this.dirtyFlags = 0;
        }
    }
    public long dirtyFlags;

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
}
