/*
 * Binds a layout holding a message text and a button, passed to TextButtonBinding as messageText
 * and actionButton, with no data variables. viewIds gives an icon, the message and the button the
 * indices 1 to 3.
 */
package app.auth.binding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.databinding.DataBindingComponent;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.calvodex.pmp.R;

public final class PrivacyPolicyBinding extends TextButtonBinding {

    public static final SparseIntArray viewIds;

    /**
     * Takes only 0 and 1: g() writes 1, b() writes 0, and e() tests it, all under the instance
     * lock.
     */
    public long dirtyFlags;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        viewIds = sparseIntArray;
        sparseIntArray.put(R.id.calvoDexIcon, 1);
        sparseIntArray.put(R.id.messageTV, 2);
        sparseIntArray.put(R.id.privacyPolicyBtn, 3);
    }

    public PrivacyPolicyBinding(DataBindingComponent dataBindingComponent, View view, MaterialTextView materialTextView, MaterialButton materialButton) {
        super(dataBindingComponent, view, materialTextView, materialButton);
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
     * No field id is observed; this always returns false.
     */
    @Override
    public final boolean j(int localFieldId, Object obj) {
        return false;
    }
}
