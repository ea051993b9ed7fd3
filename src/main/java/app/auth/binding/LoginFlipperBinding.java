/*
 * Abstract base for login bindings such as LoginBindingWithLogo and LoginBindingWithSplit. It
 * keeps every view the screen needs as a final field, including three nested bindings for the
 * server, user-login and second-factor sections. The current LoginViewModel is kept in loginState.
 * Subclasses implement setLoginState to store the model and mark themselves dirty, and
 * getLoginState returns whatever was last stored. inflate creates the binding from the
 * fragment_login layout.
 */
package app.auth.binding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;

import app.login3.LoginViewModel;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

public abstract class LoginFlipperBinding extends q5.h_2 {
    public static final int DEFAULT_VALUE = 0;
    public final MaterialButton backButton;
    public final ConstraintLayout contentLayout;
    public final MaterialTextView termsSeparator;
    public final ViewFlipper loginViewFlipper;
    public final AppCompatImageView logo;
    /**
     * Protected, so subclasses write it directly. It is null until setLoginState runs.
     */
    protected LoginViewModel loginState;
    public final MaterialButton logoutButton;
    public final ProgressBar logoutProgressBar;
    public final MaterialButton privacyPolicyButton;
    public final SecondFactorBindingBase secondFactorView;
    public final ServerSetupBindingBase serverDetailView;
    public final MaterialButton serverSettingsButton;
    public final ProgressBar splashProgressBar;
    public final MaterialButton termsConditionsButton;
    public final Guideline endSpacer;
    public final MaterialButton retryBtn;
    public final LoginBindingBase userLoginView;

    /**
     * Fields are filled by argument position, in the order of their names (the binding
     * compiler's order): six MaterialButton and two ProgressBar parameters share a type, so a
     * swapped argument still compiles.
     */
    public LoginFlipperBinding(DataBindingComponent dataBindingComponent, View view, MaterialButton materialButton, Guideline guideline, ViewFlipper viewFlipper, AppCompatImageView appCompatImageView, MaterialButton materialButton2, ProgressBar progressBar, MaterialButton materialButton3, MaterialButton materialButton4, ConstraintLayout constraintLayout, SecondFactorBindingBase secondFactorBindingBase, ServerSetupBindingBase serverSetupBindingBase, MaterialButton materialButton5, ProgressBar progressBar2, MaterialButton materialButton6, MaterialTextView materialTextView, LoginBindingBase loginBindingBase) {
        super(dataBindingComponent, view, 3);
        this.backButton = materialButton;
        this.endSpacer = guideline;
        this.loginViewFlipper = viewFlipper;
        this.logo = appCompatImageView;
        this.logoutButton = materialButton2;
        this.logoutProgressBar = progressBar;
        this.privacyPolicyButton = materialButton3;
        this.retryBtn = materialButton4;
        this.contentLayout = constraintLayout;
        this.secondFactorView = secondFactorBindingBase;
        this.serverDetailView = serverSetupBindingBase;
        this.serverSettingsButton = materialButton5;
        this.splashProgressBar = progressBar2;
        this.termsConditionsButton = materialButton6;
        this.termsSeparator = materialTextView;
        this.userLoginView = loginBindingBase;
    }

    /**
     * The implementations shown set bit 8 and call l(), so the next b() passes the model to the
     * nested bindings.
     */
    public abstract void setLoginState(LoginViewModel loginViewModel);

    public LoginViewModel getLoginState() {
        return loginState;
    }

    /**
     * DataBindingUtil.inflate is generic, so its result is cast to LoginFlipperBinding at the
     * return; a layout bound to another type throws ClassCastException here. With attachToRoot
     * false, root only supplies layout parameters.
     */
    public static LoginFlipperBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return androidx.databinding.DataBindingUtil.inflate(inflater, com.calvodex.pmp.R.layout.fragment_login, root, attachToRoot);
    }
}
