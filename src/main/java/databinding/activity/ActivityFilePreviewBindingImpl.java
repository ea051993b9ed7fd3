/*
 * Binds a file preview screen on top of FilePreviewBinding, with one observed field and an
 * included stateLayout binding. dirtyFlags holds two bits: 1 marks a change reported on local
 * field 0, and 2 is written by g. g, e and b each act on this binding first and then call into
 * stateLayout, so pending state and clearing cover both bindings.
 */
package databinding.activity;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;

import com.calvodex.pmp.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

import app.databinding.AvatarMessageBinding;
import previewbinding.FilePreviewBinding;

public class ActivityFilePreviewBindingImpl extends FilePreviewBinding {
    public static final m0.b_2 includes = new m0.b_2(12);
    public static final SparseIntArray viewsWithIds = new SparseIntArray();

    static {
        // Slot indexes: the included layout_empty_view goes to slot 1, and the five views held
        // directly go to slots 7 to 11.
        includes.a0(0, new String[]{"layout_empty_view"}, new int[]{1}, new int[]{R.layout.layout_empty_view});
        viewsWithIds.put(R.id.downloadButton, 7);
        viewsWithIds.put(R.id.fileNameView, 8);
        viewsWithIds.put(R.id.progressBar, 9);
        viewsWithIds.put(R.id.fileIcon, 10);
        viewsWithIds.put(R.id.shareButton, 11);
    }

    public long dirtyFlags;

    public ActivityFilePreviewBindingImpl(DataBindingComponent bindingComponent, View root, MaterialButton downloadButton,
            AvatarMessageBinding stateLayout, AppCompatImageView fileIcon, MaterialButton shareButton, ProgressBar progressBar,
            MaterialTextView fileNameView) {
        super(bindingComponent, root, 1, downloadButton, stateLayout, fileIcon, shareButton, progressBar, fileNameView);
    }

    @Override
    public void g() {
        synchronized (this) {
            dirtyFlags = 2L;
        }
        stateLayout.g();
        l();
    }

    @Override
    public boolean e() {
        synchronized (this) {
            // Pending is true if either bit is set; only when both are clear does the answer come
            // from stateLayout's e.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return stateLayout.e();
    }

    @Override
    public boolean j(int localFieldId, Object object) {
        // Only local field 0 is handled. It ORs in bit 1 without clearing bit 2 and reports the
        // change; any other id returns false.
        if (localFieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void b() {
        synchronized (this) {
            dirtyFlags = 0L;
        }
        stateLayout.c();
    }
}
