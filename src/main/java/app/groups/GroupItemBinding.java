/*
 * Binds a group list row with avatar, name and sub-group button views but no bound values, so its
 * mask only records whether g() has run since the last b().
 */
package app.groups;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;

import com.google.android.material.button.MaterialButton;
import com.calvodex.pmp.R;

public final class GroupItemBinding extends GroupItemBindingBase {
    public static final SparseIntArray sViewsWithIds;
    public long mDirtyFlags;

    @Override
    public boolean j(int localFieldId, Object variable) {
        // No local ids are observed, matching the 0 passed up by the base class.
        return false;
    }

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.avatar, 1);
        sparseIntArray.put(R.id.groupName, 2);
        // These views sit in slots 1 to 3 of the mapped array.
        sparseIntArray.put(R.id.subGroupNavBtn, 3);
    }

    public GroupItemBinding(DataBindingComponent bindingComponent, View root, AppCompatImageView avatarView, AppCompatTextView nameView, MaterialButton navButton) {
        super(bindingComponent, root, avatarView, nameView, navButton);
    }

    @Override
    public void g() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        l();
    }

    @Override
    public boolean e() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public void b() {
        synchronized (this) {
            // Clearing is the whole bind pass; no view is written here.
            this.mDirtyFlags = 0;
        }
    }
}
