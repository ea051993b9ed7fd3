package app.auth.binding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import app.login3.LoginViewModel;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

/**
 * Base for the login screens. The three nested bindings arrive already built and are kept in final
 * fields for the life of the binding.
 */
public abstract class LoginFlipperBinding extends q5.h_2 {
    public static final int DEFAULT_VALUE = 0;
    public final MaterialButton backButton;
    public final ConstraintLayout contentLayout;
    public final MaterialTextView footerText;
    public final ViewFlipper flipper;
    public final AppCompatImageView logoView;
    /**
     * The constructor never sets this, so it stays null until setLoginState is called.
     */
    public LoginViewModel loginState;
    public final MaterialButton logoutButton;
    public final ProgressBar logoutProgress;
    public final MaterialButton privacyButton;
    public final LoginBindingBase secondFactorBinding;
    public final SecondFactorBindingBase serverDetailsBinding;
    public final MaterialButton settingsButton;
    public final ProgressBar splashProgress;
    public final MaterialButton termsButton;
    public final Guideline topGuideline;
    public final MaterialButton retryButton;
    public final ServerSetupBindingBase userLoginBinding;

    /**
     * Fields are filled by argument position, not by name. Six MaterialButton and two ProgressBar
     * parameters share a type, so a swapped argument still compiles.
     */
    public LoginFlipperBinding(q5.c_2 dataBindingComponent, View view, MaterialButton materialButton, Guideline guideline, ViewFlipper viewFlipper, AppCompatImageView appCompatImageView, MaterialButton materialButton2, ProgressBar progressBar, MaterialButton materialButton3, MaterialButton materialButton4, ConstraintLayout constraintLayout, SecondFactorBindingBase secondFactorBindingBase, ServerSetupBindingBase serverSetupBindingBase, MaterialButton materialButton5, ProgressBar progressBar2, MaterialButton materialButton6, MaterialTextView materialTextView, LoginBindingBase loginBindingBase) {
        super(dataBindingComponent, view, 3);
        this.backButton = materialButton;
        this.topGuideline = guideline;
        this.flipper = viewFlipper;
        this.logoView = appCompatImageView;
        this.settingsButton = materialButton2;
        this.splashProgress = progressBar;
        this.retryButton = materialButton3;
        this.termsButton = materialButton4;
        this.contentLayout = constraintLayout;
        this.serverDetailsBinding = secondFactorBindingBase;
        this.userLoginBinding = serverSetupBindingBase;
        this.privacyButton = materialButton5;
        this.logoutProgress = progressBar2;
        this.logoutButton = materialButton6;
        this.footerText = materialTextView;
        this.secondFactorBinding = loginBindingBase;
    }

    public abstract void setLoginState(LoginViewModel loginViewModel);
}
