/*
 * Binds a layout with a title and a body text, handed to TwoTextBinding, and declares no data
 * variables. viewIds gives five view resource ids, three spacers and the two texts, the indices 1
 * to 5.
 */
package app.auth.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;

import com.google.android.material.textview.MaterialTextView;
import com.calvodex.pmp.R;

public final class TermsPrivacyBinding extends TwoTextBinding {

    public static final SparseIntArray viewIds;

    /**
     * Set to 1 by g() and to 0 by b(); e() is true only while it is non-zero. Every access holds
     * the instance lock.
     */
    public long dirtyFlags;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        viewIds = sparseIntArray;
        sparseIntArray.put(R.id.startSpacer, 1);
        sparseIntArray.put(R.id.endSpacer, 2);
        sparseIntArray.put(R.id.toolbarSpacer, 3);
        sparseIntArray.put(R.id.termsAndPrivacyTitle, 4);
        sparseIntArray.put(R.id.termsAndPrivacyTextView, 5);
    }

    public TermsPrivacyBinding(DataBindingComponent dataBindingComponent, View view, AppCompatTextView appCompatTextView, MaterialTextView materialTextView) {
        super(dataBindingComponent, view, appCompatTextView, materialTextView);
    }

    @Override
    public final void b() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }

    @Override
    public final boolean e() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public final void g() {
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        l();
    }

    /**
     * Returns false for every field id, leaving the flags as they are.
     */
    @Override
    public final boolean j(int localFieldId, Object obj) {
        return false;
    }
}
