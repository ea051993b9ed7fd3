/*
 * The account-item binding for the layout with tags. It binds no variables, so its lifecycle is a
 * single dirty bit: invalidateAll sets it and requests a rebind, executeBindings clears it, and
 * hasPendingBindings reports it. setVariable and onFieldChange return false for every input.
 * idToIndex maps eleven layout view ids to indexes 1 through 11, including barriers, a group and a
 * title that AccountItemBinding does not keep as fields.
 */
package app.databinding4;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;

import com.google.android.material.chip.ChipGroup;
import com.google.android.material.textview.MaterialTextView;
import com.calvodex.pam360.feature.common.view.FavouriteView;
import com.calvodex.pmp.R;

public final class TaggedAccountItemBinding extends AccountItemBinding  {

    public static final SparseIntArray idToIndex;
    static {
        idToIndex = new SparseIntArray();
        idToIndex.put(R.id.favourite, 1);
        idToIndex.put(R.id.avatar, 2);
        idToIndex.put(R.id.avatarBarrier, 3);
        idToIndex.put(R.id.favouriteBarrier, 4);
        idToIndex.put(R.id.fieldLabel, 5);
        idToIndex.put(R.id.fieldValue, 6);
        idToIndex.put(R.id.firstFieldGroup, 7);
        idToIndex.put(R.id.firstFieldBarrier, 8);
        idToIndex.put(R.id.tagsContainer, 9);
        idToIndex.put(R.id.tagsTitle, 10);
        idToIndex.put(R.id.tagsGroup, 11);
    }

    public TaggedAccountItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, AppCompatImageView avatar, FavouriteView favourite, MaterialTextView fieldLabel, MaterialTextView fieldValue, LinearLayout tagsContainer, ChipGroup tagsGroup) {
        // The six views are forwarded to AccountItemBinding, which stores them; this class keeps
        // no view references of its own.
        super(bindingComponent, root, avatar, favourite, fieldLabel, fieldValue, tagsContainer, tagsGroup);
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment rather than OR is enough, because 0x1 is the only bit in use.
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // This reports true from any invalidateAll until the next executeBindings, under the
            // same lock that both of them take.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Any variable id is rejected, so callers cannot attach data through the generic setter.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Only the flag is cleared, because the views here are never filled from bound data.
            this.dirtyFlags = 0;
        }
    }
    public long dirtyFlags;

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
}
