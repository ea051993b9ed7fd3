/*
 * Keeps secondFactorField in step with a LoginViewModel. setModel stores the model and sets bit 1,
 * and g sets the bits to 2. b takes the pending bits, writes model.getPassword() into the field on
 * either bit, and attaches resendListener only on a bit-2 pass. e reports pending bits, and j
 * returns false for any arguments.
 */
package app.auth.binding;

import android.util.SparseIntArray;
import android.view.View;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;
import com.calvodex.pmp.R;

import app.data.BindingAdapters;

import app.login3.LoginViewModel;
import callbacks.IndexedCallback;
import androidx.databinding.DataBindingComponent;

/**
 * Binds model.password to secondFactorField and attaches resendListener to that same input.
 */
public final class SecondFactorBinding extends SecondFactorBindingBase {
    /**
     * Three ids mapped to 2, 3 and 4; secondFactorField has no entry.
     */
    public static final SparseIntArray viewIndices = new SparseIntArray();

    /**
     * b reads this only on passes with bit 2, so assigning it has no effect until g has set that
     * bit.
     */
    public IndexedCallback resendListener;

    public long dirtyFlags;

    @Override
    public final void b() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            // The bits are read and zeroed in one locked step, so a setModel arriving after this
            // keeps its bit 1 for the next pass.
            this.dirtyFlags = 0;
        }

        LoginViewModel model = this.model;
        String code = null;

        // A null model still passes this check, so null is passed to setText for secondFactorField.
        if ((dirtyFlags & 3) != 0) {


            if (model != null) {
                // read model.password
                code = model.getPassword();
            }
        }

        if ((dirtyFlags & 3) != 0) {
            BindingAdapters.setText(this.secondFactorField, code);
        }

        if ((dirtyFlags & 2) != 0) {
            BindingAdapters.setListener(this.secondFactorField, resendListener);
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
            // Replaces any pending bits with 2. That value still passes the (dirtyFlags & 3)
            // check, so both the text and the listener refresh.
            dirtyFlags = 2;
        }
        l();
    }

    @Override
    public final boolean j(int localFieldId, Object object) {
        return false;
    }

    @Override
    public final void setModel(LoginViewModel model) {
        // The model is stored before the lock is taken. Releasing the lock makes it visible to the
        // b pass that later takes bit 1.
        this.model = model;
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        a(11);
        l();
    }

    public SecondFactorBinding(DataBindingComponent bindingComponent, View rootView, MaterialTextView resendOTPTextView, MaterialButton secondFactorConfirmButton, TextInputEditText secondFactorField, TextInputLayout secondFactorLayout) {
        super(bindingComponent, rootView, resendOTPTextView, secondFactorConfirmButton, secondFactorField, secondFactorLayout);
    }

    static {
        viewIndices.put(R.id.secondFactorLayout, 2);
        viewIndices.put(R.id.resendOTPTextView, 3);
        viewIndices.put(R.id.secondFactorConfirmButton, 4);
    }
}
