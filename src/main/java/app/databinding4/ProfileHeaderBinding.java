/*
 * Binds the profile header layout, which has no variables or child bindings. g sets bit 0x1 and
 * calls l(). b clears the flag without updating any view, and e reports whether the flag is still
 * set.
 */
package app.databinding4;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.calvodex.pmp.R;

public final class ProfileHeaderBinding extends ProfileHeaderBindingBase {

    /**
     * Keys are view ids and values are indexes, from 1 for rootView through 9 for progressBar.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rootView, 1);
        sViewsWithIds.put(R.id.startSpacer, 2);
        sViewsWithIds.put(R.id.endSpacer, 3);
        sViewsWithIds.put(R.id.topSpacer, 4);
        sViewsWithIds.put(R.id.bottomSpacer, 5);
        sViewsWithIds.put(R.id.avatar, 6);
        sViewsWithIds.put(R.id.editBtn, 7);
        sViewsWithIds.put(R.id.fieldsContainer, 8);
        sViewsWithIds.put(R.id.progressBar, 9);
    }
    public long dirtyFlags;

    @Override
    public final void b() {
        synchronized (this) {
            dirtyFlags = 0x0L;
        }
    }

    @Override
    public final boolean e() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public final void g() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        l();
    }
    @Override
    public final boolean j(int localFieldId, Object object) {
        // Every local field id returns false, so only g ever sets the flag.
        return false;
    }
    /**
     * The views arrive in the order avatar, editButton, fieldsContainer, progressBar and are
     * passed on unchanged.
     */
    public ProfileHeaderBinding(DataBindingComponent bindingComponent, View root, AppCompatImageView avatar,
            MaterialButton editButton, LinearLayout fieldsContainer, CircularProgressIndicator progressBar) {
        super(bindingComponent, root, avatar, editButton, fieldsContainer, progressBar);
    }
}
