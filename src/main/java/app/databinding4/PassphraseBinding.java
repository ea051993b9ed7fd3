/*
 * Binds PassphraseViewModel.passphrase to passphraseField. setViewModel sets bit 0x1 and g sets
 * bit 0x2. When either bit is set, b hands viewModel.passphrase to s7_2.b with the field. Only
 * when bit 0x2 is set does b also hand passphraseFieldpassphraseAttrChanged to s7_2.c. There are
 * no child bindings, and j accepts no local field id.
 */
package app.databinding4;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;
import com.calvodex.pmp.R;

import app.passphrase.PassphraseViewModel;
import app.data.s7_2;

public class PassphraseBinding extends PassphraseBindingBase {

    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbarGuideLine, 2);
        sViewsWithIds.put(R.id.startSpacer, 3);
        sViewsWithIds.put(R.id.endSpacer, 4);
        sViewsWithIds.put(R.id.bottomSpacer, 5);
        sViewsWithIds.put(R.id.midGuideLine, 6);
        sViewsWithIds.put(R.id.navBackBtn, 7);
        sViewsWithIds.put(R.id.retryBtn, 8);
        sViewsWithIds.put(R.id.personalAvatar, 9);
        sViewsWithIds.put(R.id.animationPersonalAvatar, 10);
        sViewsWithIds.put(R.id.passphraseContainer, 11);
        sViewsWithIds.put(R.id.confirmBtn, 12);
        sViewsWithIds.put(R.id.statusProgressBar, 13);
        sViewsWithIds.put(R.id.infoTextView, 14);
        sViewsWithIds.put(R.id.progressBar, 15);
        sViewsWithIds.put(R.id.passphraseHelperTextView, 16);
    }
    /**
     * One listener per binding instance, built with this binding and index 15, and passed on only
     * during passes where bit 0x2 is set.
     */
    public InverseBindingListener passphraseFieldpassphraseAttrChanged = new callbacks.IndexedCallback(this, 15);
    public callback.BindingCallback callback;

    public PassphraseBinding(DataBindingComponent bindingComponent, View root, AppCompatImageView backBtn,
            MaterialButton confirmBtn, MaterialTextView infoTextView, MaterialButton retryBtn,
            TextInputLayout passphraseContainer, TextInputEditText passphraseField,
            MaterialTextView passphraseHelperTextView, AppCompatImageView personalAvatar, ProgressBar progressBar,
            MaterialButton navBackBtn, ConstraintLayout rootLayout, ProgressBar statusProgressBar) {
        // Each view argument goes on to the base constructor by position, and the base stores it
        // in a public field.
        super(bindingComponent, root, backBtn, confirmBtn, infoTextView, retryBtn, passphraseContainer,
                passphraseField, passphraseHelperTextView, personalAvatar, progressBar, navBackBtn, rootLayout,
                statusProgressBar);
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
            dirtyFlags = 0x2L;
        }
        l();
    }
    @Override
    public final boolean j(int localFieldId, Object object) {
        return false;
    }
    @Override
    public final void setViewModel(PassphraseViewModel ViewModel) {
        // A null model is accepted; the next b then passes a null passphrase to s7_2.b.
        this.mViewModel = ViewModel;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        a(13);
        l();
    }
    @Override
    public final void b() {
        // The bits are copied and zeroed in one locked step, so marks made while this pass runs
        // stay set for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String viewModelPassphrase = null;
        PassphraseViewModel viewModel = mViewModel;
        // Example: after only setViewModel, the flags are 0x1. 0x1 & 0x3 is nonzero, so the
        // passphrase is passed on; 0x1 & 0x2 is zero, so the listener step is skipped. After g,
        // the flags are 0x2, and both steps run.
        if ((dirtyFlags & 0x3L) != 0) {



                // A null view model leaves viewModelPassphrase null, and that null still reaches
                // s7_2.b below.
                if (viewModel != null) {
                    // read viewModel.passphrase
                    viewModelPassphrase = viewModel.passphrase;
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            s7_2.b(this.passphraseField, viewModelPassphrase);
        }
        if ((dirtyFlags & 0x2L) != 0) {

            s7_2.c(this.passphraseField, passphraseFieldpassphraseAttrChanged);
        }
    }
    /**
     * Bit 0x1 is set by setViewModel and bit 0x2 by g; the field is read and written only while
     * holding this instance's lock.
     */
    public long dirtyFlags;

}
