package app.auth.binding;

import android.view.View;
import android.widget.ProgressBar;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.login3.LoginViewModel;
import q5.c_2;
import q5.h_2;

/**
 * The server setup views are final. model is changed through setModel in the subclass.
 */
public abstract class ServerSetupBindingBase extends h_2 {
    public LoginViewModel model;
    public final TextInputEditText serverNameInput;
    public final TextInputLayout serverNameLayout;
    public final MaterialButton saveButton;
    public final ProgressBar saveProgress;
    public final TextInputEditText organizationInput;
    public final TextInputLayout organizationLayout;

    public ServerSetupBindingBase(c_2 bindingComponent, View root, TextInputEditText serverNameInput, TextInputLayout serverNameLayout, MaterialButton saveButton, ProgressBar saveProgress, TextInputEditText organizationInput, TextInputLayout organizationLayout) {
        super(bindingComponent, root, 0);
        this.serverNameInput = serverNameInput;
        this.serverNameLayout = serverNameLayout;
        this.saveButton = saveButton;
        this.saveProgress = saveProgress;
        this.organizationInput = organizationInput;
        this.organizationLayout = organizationLayout;
    }

    public abstract void setModel(LoginViewModel model);
}
