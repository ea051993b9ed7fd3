/*
 * Concrete data binding for the web-view fragment, reusing the views held by
 * WebViewErrorBindingBase; it accepts no variables and its only state is a pending-rebind flag.
 */
package databinding.fragment;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.android.material.textview.MaterialTextView;
import com.calvodex.pmp.R;

import androidx.databinding.DataBindingComponent;

public final class FragmentWebViewBindingImpl extends WebViewErrorBindingBase {

    /**
     * Gives indexes 1 through 8 to the views' resource IDs, covering every constructor view but
     * rootLayout.
     */
    public static final SparseIntArray sViewsWithIds;

    /**
     * Holds 0 when nothing is pending and 1 after g; no other value is written.
     */
    public long mDirtyFlags;

    public FragmentWebViewBindingImpl(DataBindingComponent _bindingComponent, View _root, ConstraintLayout rootLayout, Guideline errorImageGuide, WebView webView, AppCompatImageView webViewErrorImage, MaterialTextView webViewErrorInfo, ScrollView webViewErrorInfoScroll, MaterialTextView webViewErrorTitle, LinearProgressIndicator webViewProgressBar, View webViewToolbar) {
        super(_bindingComponent, _root, rootLayout, errorImageGuide, webView, webViewErrorImage, webViewErrorInfo, webViewErrorInfoScroll, webViewErrorTitle, webViewProgressBar, webViewToolbar);
    }

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.webViewToolbar, 1);
        sViewsWithIds.put(R.id.webView, 2);
        sViewsWithIds.put(R.id.webViewProgressBar, 3);
        sViewsWithIds.put(R.id.webViewErrorImage, 4);
        sViewsWithIds.put(R.id.errorImageGuide, 5);
        sViewsWithIds.put(R.id.webViewErrorTitle, 6);
        sViewsWithIds.put(R.id.webViewErrorInfoScroll, 7);
        sViewsWithIds.put(R.id.webViewErrorInfo, 8);
    }

    @Override
    public void b() {
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }

    /**
     * Reads the flag under the lock that b and g also take when writing it, so this returns true
     * exactly when g ran after the last b.
     */
    @Override
    public boolean e() {
        synchronized (this) {
            if (mDirtyFlags == 0L) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void g() {
        synchronized (this) {
            // The flag is set and the lock released before l() is called.
            mDirtyFlags = 1L;
        }
        l();
    }

    /**
     * No variable IDs are recognised, so this always returns false.
     */
    @Override
    public boolean j(int variableId, Object variable) {
        return false;
    }

}
