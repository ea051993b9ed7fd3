/*
 * Binding for the SAML screen, with no model or bound variables. b only clears the pending bits, g
 * sets bit 1, e reports whether bits remain, and j returns false for any arguments. Its views come
 * from SamlBindingBase, and viewIndices maps nine layout ids to the indices 1 through 9.
 */
package app.auth.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.widget.AppCompatImageView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.android.material.textview.MaterialTextView;
import com.calvodex.pmp.R;

import androidx.databinding.DataBindingComponent;

public final class SamlBinding extends SamlBindingBase {
    /**
     * Created at declaration and filled by the static block at the end of the class.
     */
    public static final SparseIntArray viewIndices = new SparseIntArray();

    public long dirtyFlags;

    @Override
    public final void b() {
        synchronized (this) {
            // Nothing is pushed to any view; clearing the bits is the whole pass, so e turns false
            // afterwards.
            this.dirtyFlags = 0;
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
            // Uses bit 1 for this call, where the model-backed bindings use 2; b here never looks
            // at which bit is set.
            this.dirtyFlags = 1;
        }
        l();
    }

    @Override
    public final boolean j(int localFieldId, Object object) {
        // Always false, whatever field id or object is given.
        return false;
    }

    public SamlBinding(DataBindingComponent bindingComponent, View rootView, AppCompatImageView infoIV, MaterialTextView infoTV, MaterialButton retryBtn, MaterialButton samlCloseButton, MaterialButton samlLogoutButton, LinearProgressIndicator samlProgressBar, MaterialTextView samlUrlTextview, WebView samlWebView) {
        // All eight views pass unchanged and in order to SamlBindingBase.
        super(bindingComponent, rootView, infoIV, infoTV, retryBtn, samlCloseButton, samlLogoutButton, samlProgressBar, samlUrlTextview, samlWebView);
    }

    static {
        viewIndices.put(R.id.toolbarSpacer, 1);
        viewIndices.put(R.id.samlCloseButton, 2);
        viewIndices.put(R.id.samlLogoutButton, 3);
        viewIndices.put(R.id.samlUrlTextview, 4);
        viewIndices.put(R.id.samlWebView, 5);
        viewIndices.put(R.id.samlProgressBar, 6);
        viewIndices.put(R.id.infoIV, 7);
        viewIndices.put(R.id.infoTV, 8);
        viewIndices.put(R.id.retryBtn, 9);
    }
}
