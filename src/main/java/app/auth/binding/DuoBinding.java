/*
 * Concrete binding built on DuoBaseBinding that forwards all eight views unchanged and declares no
 * data variables. viewIds assigns nine view resource ids the indices 1 to 9. Dirty tracking is a
 * single flag: g() sets it, e() tests it and b() clears it.
 */
package app.auth.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.android.material.textview.MaterialTextView;
import com.calvodex.pmp.R;

public final class DuoBinding extends DuoBaseBinding {

    public static final SparseIntArray viewIds;

    /**
     * Holds 1 after g() and 0 after b(). No other value is written, so e() is a plain non-zero
     * test. Guarded by the instance lock.
     */
    public long dirtyFlags;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        viewIds = sparseIntArray;
        sparseIntArray.put(R.id.toolbarSpacer, 1);
        sparseIntArray.put(R.id.duoCloseButton, 2);
        sparseIntArray.put(R.id.duoUrlTextview, 3);
        sparseIntArray.put(R.id.duoTimerTextview, 4);
        sparseIntArray.put(R.id.duoWebView, 5);
        sparseIntArray.put(R.id.duoProgressBar, 6);
        sparseIntArray.put(R.id.infoIV, 7);
        sparseIntArray.put(R.id.infoTV, 8);
        sparseIntArray.put(R.id.retryBtn, 9);
    }

    public DuoBinding(DataBindingComponent dataBindingComponent, View view, MaterialButton materialButton, LinearProgressIndicator linearProgressIndicator, MaterialTextView materialTextView, MaterialTextView materialTextView2, WebView webView, AppCompatImageView appCompatImageView, MaterialTextView materialTextView3, MaterialButton materialButton2) {
        super(dataBindingComponent, view, materialButton, linearProgressIndicator, materialTextView, materialTextView2, webView, appCompatImageView, materialTextView3, materialButton2);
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
        // l() runs after the lock is released, so the flag is already 1 when it is called.
        l();
    }

    /**
     * For any field id this returns false and writes nothing.
     */
    @Override
    public final boolean j(int localFieldId, Object obj) {
        return false;
    }
}
