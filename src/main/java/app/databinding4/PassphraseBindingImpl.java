/*
 * The passphrase screen's binding, which tracks two dirty bits: 0x1 when setViewModel stores a
 * model and 0x2 for a full rebind from invalidateAll. executeBindings takes and clears both bits
 * under the lock. It then writes the model's passphrase into the passphrase field when either bit
 * is set, and attaches fieldListener only on a full rebind. setVariable accepts no id, so the
 * model can only arrive through setViewModel. viewIdIndexes maps fifteen layout view ids to
 * indexes 2 through 16.
 */
package app.databinding4;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;
import com.calvodex.pmp.R;

import app.data.BindingAdapters;
import app.listener.FieldListener;
import app.passphrase.PassphraseViewModel;

public final class PassphraseBindingImpl extends PassphraseBindingBase  {

    public static final SparseIntArray viewIdIndexes;
    static {
        viewIdIndexes = new SparseIntArray();
        viewIdIndexes.put(R.id.toolbarGuideLine, 2);
        viewIdIndexes.put(R.id.startSpacer, 3);
        viewIdIndexes.put(R.id.endSpacer, 4);
        viewIdIndexes.put(R.id.bottomSpacer, 5);
        viewIdIndexes.put(R.id.midGuideLine, 6);
        viewIdIndexes.put(R.id.navBackBtn, 7);
        viewIdIndexes.put(R.id.retryBtn, 8);
        viewIdIndexes.put(R.id.personalAvatar, 9);
        viewIdIndexes.put(R.id.animationPersonalAvatar, 10);
        viewIdIndexes.put(R.id.passphraseContainer, 11);
        viewIdIndexes.put(R.id.confirmBtn, 12);
        viewIdIndexes.put(R.id.statusProgressBar, 13);
        viewIdIndexes.put(R.id.infoTextView, 14);
        viewIdIndexes.put(R.id.progressBar, 15);
        viewIdIndexes.put(R.id.passphraseHelperTextView, 16);
    }
    /**
     * This is read only when bit 0x2 is set, so a new value reaches the field only after the next
     * invalidateAll.
     */
    public FieldListener fieldListener;

    public PassphraseBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root, AppCompatImageView backBtn, com.google.android.material.button.MaterialButton confirmBtn, com.google.android.material.textview.MaterialTextView infoTextView, com.google.android.material.button.MaterialButton navBackBtn, com.google.android.material.textfield.TextInputLayout passphraseContainer, com.google.android.material.textfield.TextInputEditText passphraseField, com.google.android.material.textview.MaterialTextView passphraseHelperTextView, AppCompatImageView personalAvatar, ProgressBar progressBar, com.google.android.material.button.MaterialButton retryBtn, androidx.constraintlayout.widget.ConstraintLayout rootLayout, ProgressBar statusProgressBar) {
        super(bindingComponent, root, backBtn, confirmBtn, infoTextView, navBackBtn, passphraseContainer, passphraseField, passphraseHelperTextView, personalAvatar, progressBar, retryBtn, rootLayout, statusProgressBar);
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment is enough here, because the passphrase check masks 0x3 and so
                // 0x2 alone triggers both binding steps.
                dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        return false;
    }

    @Override
    public void setViewModel(@Nullable PassphraseViewModel ViewModel) {
        // The model is stored before the bit is raised, so a rebind that sees 0x1 reads this
        // model.
        this.viewModel = ViewModel;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(13);
        requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing the flags inside the lock means bits raised while binding runs
            // are kept for the next pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String viewModelPassphrase = null;
        PassphraseViewModel viewModel = this.viewModel;

        if ((dirtyFlags & 0x3L) != 0) {
                if (viewModel != null) {
                    // A null view model leaves the passphrase null, and that null is passed on to
                    // setFieldText.
                    viewModelPassphrase = viewModel.passphrase;
                }
        }
        // For example, flags 0x1 after setViewModel update only the text, 0x2 after invalidateAll
        // update the text and the listener, and 0x3 does both.
        if ((dirtyFlags & 0x3L) != 0) {
            BindingAdapters.setFieldText(this.passphraseField, viewModelPassphrase);
        }
        if ((dirtyFlags & 0x2L) != 0) {
            BindingAdapters.setFieldListener(this.passphraseField, fieldListener);
        }
    }
    // dirty flags: 0x1L view model changed, 0x2L full rebind
    public long dirtyFlags;
}
