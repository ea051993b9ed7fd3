/*
 * Mirrors a LoginViewModel's server URL and organization name into two text fields. setModel
 * stores the model and sets bit 1, and g sets the bits to 2. b takes those bits, writes both texts
 * on either bit, and attaches the two PasswordFieldUpdater listeners only on bit 2. e reports
 * pending bits, and j returns false for every argument.
 */
package app.auth.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.calvodex.pmp.R;

import app.data.BindingAdapters;

import app.login3.LoginViewModel;
import androidx.databinding.DataBindingComponent;

public final class ServerSetupBinding extends ServerSetupBindingBase {
    public static final SparseIntArray viewIndices = new SparseIntArray();

    /**
     * b reads both listeners only on a pass with bit 2 pending, so they must be assigned before g
     * for that pass to use them.
     */
    public PasswordFieldUpdater serverListener;
    public PasswordFieldUpdater organizationListener;

    public long dirtyFlags;

    @Override
    public final void b() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            // One locked read-and-clear, so a setModel after this point keeps bit 1 pending for a
            // later pass.
            this.dirtyFlags = 0;
        }

        LoginViewModel model = this.model;
        String serverUrl = null;
        String organizationName = null;

        if ((dirtyFlags & 3) != 0) {


            // A null model leaves both strings null. They are still written to the fields, because
            // the pass got here through bit 1 or 2.
            if (model != null) {
                // read model.orgUrlName
                organizationName = model.getOrgUrlName();
                // read model.serverUrl
                serverUrl = model.getServerUrl();
            }
        }

        // organizationField receives orgUrlName, and serverNameField receives serverUrl.
        if ((dirtyFlags & 3) != 0) {
            BindingAdapters.setText(this.organizationField, organizationName);
            BindingAdapters.setText(this.serverNameField, serverUrl);
        }

        // Only a g() pass (bit 2) attaches serverListener to organizationField and
        // organizationListener to serverNameField.
        if ((dirtyFlags & 2) != 0) {
            BindingAdapters.setListener(this.organizationField, serverListener);
            BindingAdapters.setListener(this.serverNameField, organizationListener);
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
            // Assigning 2 drops a pending bit 1 without loss, since 2 also passes b's (dirtyFlags
            // & 3) test and triggers the text writes.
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
        // Stored before the locked write of bit 1, so the pass that consumes that bit reads this
        // model or a newer one.
        this.model = model;
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        a(11);
        l();
    }

    public ServerSetupBinding(DataBindingComponent bindingComponent, View rootView, TextInputEditText organizationField, TextInputLayout organizationLayout, MaterialButton saveButton, ProgressBar saveProgressBar, TextInputEditText serverNameField, TextInputLayout serverNameLayout) {
        super(bindingComponent, rootView, organizationField, organizationLayout, saveButton, saveProgressBar, serverNameField, serverNameLayout);
    }

    static {
        // Four layout ids mapped to 3 through 6; neither text field has an entry.
        viewIndices.put(R.id.serverNameLayout, 3);
        viewIndices.put(R.id.organizationLayout, 4);
        viewIndices.put(R.id.saveButton, 5);
        viewIndices.put(R.id.saveProgressBar, 6);
    }
}
