/*
 * Binds a layout whose only held view is the overlay FrameLayout, and tracks a single bit. g sets
 * bit 0x1 and calls l(), b clears the bit without touching any view, and e reports whether the bit
 * is set.
 */
package app.databinding4;

import android.view.View;
import android.widget.FrameLayout;
import androidx.databinding.DataBindingComponent;

public final class ProgressOverlayBinding extends q5.h_2 {

    public final FrameLayout overlay;
    public long dirtyFlags;

    /**
     * overlay2 becomes the overlay field; the 0 passed up matches j, which accepts no local field
     * id.
     */
    public ProgressOverlayBinding(DataBindingComponent bindingComponent, View root,
 FrameLayout overlay2) {
        super(bindingComponent, root, 0);
        this.overlay = overlay2;
    }


    @Override
    public final void b() {
        synchronized(this) {
                dirtyFlags = 0L;
        }
    }

    @Override
    public final boolean e() {
        synchronized(this) {
            if (dirtyFlags != 0L) {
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
        return false;
    }
}
