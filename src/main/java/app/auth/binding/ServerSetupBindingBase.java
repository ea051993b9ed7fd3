/*
 * Holds the six views of the server setup form as final fields that the constructor sets once: two
 * text fields with their layouts, a save button and its progress bar. It also holds a public
 * LoginViewModel that subclasses assign in setModel, and it passes 0 to the h_2 constructor.
 */
package app.auth.binding;

import android.view.View;
import android.widget.ProgressBar;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.login3.LoginViewModel;
import androidx.databinding.DataBindingComponent;
import q5.h_2;

public abstract class ServerSetupBindingBase extends h_2 {
    /**
     * Not final and not set by the constructor, so it is null until setModel or a direct write
     * assigns it.
     */
    public LoginViewModel model;
    public final TextInputEditText organizationField;
    public final TextInputLayout organizationLayout;
    public final MaterialButton saveButton;
    public final ProgressBar saveProgressBar;
    public final TextInputEditText serverNameField;
    public final TextInputLayout serverNameLayout;

    public ServerSetupBindingBase(DataBindingComponent bindingComponent, View root, TextInputEditText organizationField, TextInputLayout organizationLayout, MaterialButton saveButton, ProgressBar saveProgressBar, TextInputEditText serverNameField, TextInputLayout serverNameLayout) {
        super(bindingComponent, root, 0);
        this.organizationField = organizationField;
        this.organizationLayout = organizationLayout;
        this.saveButton = saveButton;
        this.saveProgressBar = saveProgressBar;
        this.serverNameField = serverNameField;
        this.serverNameLayout = serverNameLayout;
    }

    public abstract void setModel(LoginViewModel model);
}
