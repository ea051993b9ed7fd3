/*
 * Binding over a layout with a logo, a message view and a continue button. The message view and
 * the button go to app.databinding.ServerConfigBinding, and viewsWithIds gives the three ids the
 * ints 5, 6 and 7. One dirty flag is the whole state: g() sets it to 1 and calls l(), b() clears
 * it, e() reads it, and j() declines all field ids.
 */
package binding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.databinding.DataBindingComponent;

import com.calvodex.pmp.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

public class HiltComponent extends app.databinding.ServerConfigBinding {
    public static final SparseIntArray viewsWithIds = new SparseIntArray();

    static {
        viewsWithIds.put(R.id.logo, 5);
        viewsWithIds.put(R.id.messageView, 6);
        viewsWithIds.put(R.id.continueButton, 7);
    }

    public long dirtyFlags;

    public HiltComponent(DataBindingComponent bindingComponent, View root, MaterialTextView messageView, MaterialButton continueButton) {
        super(bindingComponent, root, 0, messageView, continueButton);
    }

    @Override
    public void g() {
        synchronized (this) {
            dirtyFlags = 1L;
        }
        l();
    }

    @Override
    public boolean e() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean j(int localFieldId, Object object) {
        return false;
    }

    @Override
    public void b() {
        synchronized (this) {
            dirtyFlags = 0L;
        }
    }
}
