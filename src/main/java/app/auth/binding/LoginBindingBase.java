/*
 * Holds the views of a login layout (a title, a login button, a progress bar, and user name and
 * password fields with their layouts) as final fields that the constructor assigns once. It also
 * holds a mutable LoginViewModel that subclasses receive through setModel. Unlike the other
 * binding bases in this package, which pass 0, it passes 1 as the third argument to the h_2
 * constructor.
 */
package app.auth.binding;

import android.view.View;
import android.widget.ProgressBar;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

import app.login3.LoginViewModel;
import androidx.databinding.DataBindingComponent;
import q5.h_2;

public abstract class LoginBindingBase extends h_2 {
    /**
     * Not final and not set by the constructor, so it stays null until setModel or a direct write
     * assigns it.
     */
    public LoginViewModel model;
    public final MaterialTextView titleText;
    public final MaterialButton loginButton;
    public final ProgressBar loginProgressBar;
    public final TextInputEditText passwordField;
    public final TextInputLayout passwordLayout;
    public final TextInputEditText userNameField;
    public final TextInputLayout userNameLayout;

    public LoginBindingBase(DataBindingComponent bindingComponent, View root, MaterialTextView titleText, MaterialButton loginButton, ProgressBar loginProgressBar, TextInputEditText passwordField, TextInputLayout passwordLayout, TextInputEditText userNameField, TextInputLayout userNameLayout) {
        super(bindingComponent, root, 1);
        this.titleText = titleText;
        this.loginButton = loginButton;
        this.loginProgressBar = loginProgressBar;
        this.passwordField = passwordField;
        this.passwordLayout = passwordLayout;
        this.userNameField = userNameField;
        this.userNameLayout = userNameLayout;
    }

    public abstract void setModel(LoginViewModel model);
}
