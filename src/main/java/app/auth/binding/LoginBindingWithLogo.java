/*
 * Binds the login layout variant with logo and flipper spacers, wiring three included sub-layouts
 * to one LoginViewModel. setLoginState stores the model and sets bit 8, and g() sets bit 16 and
 * invalidates each child. b() hands the model to all three children when either bit is set, then
 * runs each child's c(). e() reports pending work if this binding or any child has some. n()
 * passes the lifecycle owner to the parent first, then to each child.
 */
package app.auth.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LifecycleOwner;

import app.login3.LoginViewModel;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.calvodex.pmp.R;

public final class LoginBindingWithLogo extends LoginFlipperBinding {

    public static final m0.b_2 includedLayouts;

    public static final SparseIntArray viewIds;

    public long dirtyFlags;

    static {
        // Index 1 with the ints 2, 3 and 4 precedes every index in viewIds, which starts at 5. The
        // names and layout ids keep that same order, with server details first. The argument 21 is
        // one above the largest index used below, 20.
        m0.b_2 layouts = new m0.b_2(21);
        includedLayouts = layouts;
        layouts.a0(1, new String[]{"layout_server_details", "layout_user_login", "layout_second_factor"}, new int[]{2, 3, 4}, new int[]{R.layout.layout_server_details, R.layout.layout_user_login, R.layout.layout_second_factor});
        SparseIntArray sparseIntArray = new SparseIntArray();
        viewIds = sparseIntArray;
        sparseIntArray.put(R.id.startSpacer, 5);
        sparseIntArray.put(R.id.endSpacer, 6);
        sparseIntArray.put(R.id.topSpacer, 7);
        sparseIntArray.put(R.id.bottomSpacer, 8);
        sparseIntArray.put(R.id.logoTopSpacer, 9);
        sparseIntArray.put(R.id.flipperTopSpacer, 10);
        sparseIntArray.put(R.id.backButton, 11);
        sparseIntArray.put(R.id.serverSettingsButton, 12);
        sparseIntArray.put(R.id.logo, 13);
        sparseIntArray.put(R.id.splashProgressBar, 14);
        sparseIntArray.put(R.id.retryBtn, 15);
        sparseIntArray.put(R.id.termsConditionsButton, 16);
        sparseIntArray.put(R.id.termsSeparator, 17);
        sparseIntArray.put(R.id.privacyPolicyButton, 18);
        sparseIntArray.put(R.id.logoutButton, 19);
        sparseIntArray.put(R.id.logoutProgressBar, 20);
    }

    public LoginBindingWithLogo(DataBindingComponent dataBindingComponent, View view, MaterialButton materialButton, Guideline guideline, ViewFlipper viewFlipper, AppCompatImageView appCompatImageView, MaterialButton materialButton2, ProgressBar progressBar, MaterialButton materialButton3, MaterialButton materialButton4, ConstraintLayout constraintLayout, SecondFactorBindingBase secondFactorBindingBase, ServerSetupBindingBase serverSetupBindingBase, MaterialButton materialButton5, ProgressBar progressBar2, MaterialButton materialButton6, MaterialTextView materialTextView, LoginBindingBase loginBindingBase) {
        super(dataBindingComponent, view, materialButton, guideline, viewFlipper, appCompatImageView, materialButton2, progressBar, materialButton3, materialButton4, constraintLayout, secondFactorBindingBase, serverSetupBindingBase, materialButton5, progressBar2, materialButton6, materialTextView, loginBindingBase);
    }

    @Override
    public final void b() {
        // Copying and clearing under the lock means that a setLoginState landing during this pass
        // sets bit 8 again and is picked up by the next pass rather than lost.
        long flags;
        synchronized (this) {
            flags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        // Example: after setLoginState, flags is 8, and 8 & 24 = 8, so the model is handed on.
        // After only j(0, ...), flags is 1, and 1 & 24 = 0, so it is not.
        LoginViewModel loginViewModel = this.loginState;
        // Pass the view model on when it changed or everything was invalidated
        if ((flags & 24) != 0) {
            this.serverDetailView.setModel(loginViewModel);
            this.userLoginView.setModel(loginViewModel);
            this.secondFactorView.setModel(loginViewModel);
        }
        // Each child's c() runs on every pass, whether or not any bit was set.
        this.userLoginView.c();
        this.secondFactorView.c();
        this.serverDetailView.c();
    }

    @Override
    public final boolean e() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        // Tested outside the lock; this stops at the first child that reports pending work.
        return this.userLoginView.e() || this.secondFactorView.e() || this.serverDetailView.e();
    }

    @Override
    public final void g() {
        synchronized (this) {
            // Assigns rather than ORs, so bits 1 and 8 are dropped; 16 alone still makes b() pass
            // the model.
            this.dirtyFlags = 16L;
        }
        this.userLoginView.g();
        this.secondFactorView.g();
        this.serverDetailView.g();
        l();
    }

    /**
     * Only field id 0 counts. It sets bit 1 and returns true, which makes e() report work even
     * though 1 lies outside the mask 24 that b() tests.
     */
    @Override
    public final boolean j(int localFieldId, Object obj) {
        ServerSetupBindingBase userLogin = (ServerSetupBindingBase) obj;
        if (localFieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        return true;
    }

    @Override
    public final void n(LifecycleOwner lifecycleOwner) {
        super.n(lifecycleOwner);
        this.userLoginView.n(lifecycleOwner);
        this.secondFactorView.n(lifecycleOwner);
        this.serverDetailView.n(lifecycleOwner);
    }

    @Override // app.auth.binding.LoginFlipperBinding
    public final void setLoginState(LoginViewModel loginViewModel) {
        this.loginState = loginViewModel;
        synchronized (this) {
            this.dirtyFlags |= 8;
        }
        a(11);
        l();
    }
}
