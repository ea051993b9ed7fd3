/*
 * Concrete binding for the about sheet: it maps seven layout ids to view indices and otherwise
 * tracks a single dirty flag. invalidateAll sets the flag and calls requestRebind,
 * hasPendingBindings reports it, and executeBindings clears it without touching any view.
 */
package app.databinding.settings;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.google.android.material.textview.MaterialTextView;
import com.calvodex.pmp.R;

import androidx.databinding.DataBindingComponent;

public final class AboutBinding extends AboutBaseBinding {

    // Fields

    /** View ID Map */
    public static final SparseIntArray viewIdMap;

    /** Dirty flags of pending bindings */
    public long dirtyFlags;

    static {
        // Indices 1 to 7 follow the order in which the ids are listed, and the map is filled once
        // when the class is initialized, before any instance is built.
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.startSpacer, 1);
        viewIdMap.put(R.id.endSpacer, 2);
        viewIdMap.put(R.id.toolbarGuideLine, 3);
        viewIdMap.put(R.id.aboutLogo, 4);
        viewIdMap.put(R.id.aboutAppName, 5);
        viewIdMap.put(R.id.aboutVersion, 6);
        viewIdMap.put(R.id.aboutContent, 7);
    }

    public AboutBinding(DataBindingComponent bindingComponent, View view, MaterialTextView appNameText, MaterialTextView contentText, AppCompatImageView logoImage, MaterialTextView versionText) {
        super(bindingComponent, view, appNameText, contentText, logoImage, versionText);
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            // No view receives values, so clearing the flag under the lock is the whole pass;
            // afterwards hasPendingBindings returns false.
            dirtyFlags = 0L;
        }
    }

    /** Returns true if a variable or view needs a rebind */
    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0L)
                return true;
        }
        return false;
    }

    /** Marks all bindings dirty and requests a rebind */
    @Override
    public final void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public final boolean setVariable(int variableId, Object value) {
        // This layout declares no variables, so every id is rejected.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
}
