/*
 * The avatar-and-name binding, which has no bindable variables. invalidateAll raises a single
 * dirty bit and requests a rebind, and executeBindings only clears that bit. hasPendingBindings
 * reports whether the bit is still set. idToIndex maps the two layout view ids to indexes 1 and 2.
 */
package app.databinding4;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;

import com.google.android.material.textview.MaterialTextView;
import com.calvodex.pmp.R;

public final class AvatarNameBindingImpl extends AvatarNameBinding  {

    public static final SparseIntArray idToIndex;
    static {
        idToIndex = new SparseIntArray();
        idToIndex.put(R.id.avatar, 1);
        idToIndex.put(R.id.name, 2);
    }

    public AvatarNameBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root, AppCompatImageView avatar, MaterialTextView name) {
        super(bindingComponent, root, avatar, name);
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only bit this binding uses, and it stays set until executeBindings
                // clears it.
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // The flag is read under the same lock that writers hold, so the check sees a completed
        // invalidateAll or executeBindings.
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // This returns false for every id, so no data can be attached through the generic setter.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
    public long dirtyFlags;

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
}
