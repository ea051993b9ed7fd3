/*
 * Binds a list row with avatar, name and sub-name views and no bound values: j never accepts a
 * change, g sets the mask to 1, b only clears it, and e reports whether g has run since the last
 * b.
 */
package app.bindings;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;

import com.calvodex.pmp.R;

public final class UserItemBinding extends UserItemBindingBase {
    public static final SparseIntArray sViewsWithIds;
    /**
     * Only ever 0 or 1, since no code here sets any other bit.
     */
    public long mDirtyFlags;

    @Override
    public boolean j(int localFieldId, Object variable) {
        return false;
    }

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.avatar, 1);
        sparseIntArray.put(R.id.name, 2);
        sparseIntArray.put(R.id.subName, 3);
    }

    public UserItemBinding(DataBindingComponent bindingComponent, View root, AppCompatImageView avatarView, AppCompatTextView nameView, AppCompatTextView subNameView) {
        super(bindingComponent, root, avatarView, nameView, subNameView);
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
        // No view is written here, so clearing the mask is all that a bind pass does.
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }
}
