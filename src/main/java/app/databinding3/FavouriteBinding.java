/*
 * A binding with no bound values and no included layouts, so its dirty state is a single bit that
 * g() sets and b() clears.
 */
package app.databinding3;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.calvodex.pam360.feature.common.view.FavouriteView;
import com.calvodex.pmp.R;

import androidx.databinding.DataBindingComponent;

public final class FavouriteBinding extends AbstractFavouriteBinding {
    public static final SparseIntArray VIEWS_WITH_IDS;
    public long dirtyFlags;

    static {
        // Maps the four view ids to indexes 1 to 4, including a barrier that has no field.
        SparseIntArray sparseArray = new SparseIntArray();
        VIEWS_WITH_IDS = sparseArray;
        sparseArray.put(R.id.avatar, 1);
        sparseArray.put(R.id.accountName, 2);
        sparseArray.put(R.id.barrier, 3);
        sparseArray.put(R.id.favourite, 4);
    }

    public FavouriteBinding(DataBindingComponent dataBindingComponent, View view, AppCompatTextView appCompatTextView, AppCompatImageView appCompatImageView, FavouriteView favouriteView) {
        super(dataBindingComponent, view, appCompatTextView, appCompatImageView, favouriteView);
    }

    @Override
    public final void b() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    public final boolean e() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void g() {
        synchronized (this) {
            // Bit 1 is the only bit ever set, so e() stays true from here until the next b().
            this.dirtyFlags = 1;
        }
        l();
    }

    @Override
    public final boolean j(int i, Object object) {
        // No observed fields exist, so every id is refused.
        return false;
    }

}
