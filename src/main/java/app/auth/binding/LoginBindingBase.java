package app.auth.binding;

import android.view.View;
import android.widget.ProgressBar;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

import app.login3.LoginViewModel;
import q5.c_2;
import q5.h_2;

/**
 * Base for the login form views. It passes 1 as the third super argument, where the other bases
 * here pass 0. model is the only field not fixed at construction, and setModel is left to the
 * subclass.
 */
public abstract class LoginBindingBase extends h_2 {
    public LoginViewModel model;
    public final MaterialTextView titleText;
    public final MaterialButton nextButton;
    public final ProgressBar progressBar;
    public final TextInputEditText passwordInput;
    public final TextInputLayout passwordLayout;
    public final TextInputEditText confirmInput;
    public final TextInputLayout confirmLayout;

    public LoginBindingBase(c_2 bindingComponent, View root, MaterialTextView titleText, MaterialButton nextButton, ProgressBar progressBar, TextInputEditText passwordInput, TextInputLayout passwordLayout, TextInputEditText confirmInput, TextInputLayout confirmLayout) {
        super(bindingComponent, root, 1);
        this.titleText = titleText;
        this.nextButton = nextButton;
        this.progressBar = progressBar;
        this.passwordInput = passwordInput;
        this.passwordLayout = passwordLayout;
        this.confirmInput = confirmInput;
        this.confirmLayout = confirmLayout;
    }

    public abstract void setModel(LoginViewModel model);
}
