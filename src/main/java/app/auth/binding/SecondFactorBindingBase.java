package app.auth.binding;

import android.view.View;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

import app.login3.LoginViewModel;
import q5.c_2;
import q5.h_2;

/**
 * The second-factor views are final. model is the only mutable field and is changed through
 * setModel, whose subclass raises the dirty flag.
 */
public abstract class SecondFactorBindingBase extends h_2 {
    public LoginViewModel model;
    public final MaterialTextView titleText;
    public final MaterialButton submitButton;
    public final TextInputEditText codeInput;
    public final TextInputLayout codeLayout;

    public SecondFactorBindingBase(c_2 bindingComponent, View root, MaterialTextView titleText, MaterialButton submitButton, TextInputEditText codeInput, TextInputLayout codeLayout) {
        super(bindingComponent, root, 0);
        this.titleText = titleText;
        this.submitButton = submitButton;
        this.codeInput = codeInput;
        this.codeLayout = codeLayout;
    }

    public abstract void setModel(LoginViewModel model);
}
