/*
 * Holds four second-factor views as final fields from the constructor, plus a mutable
 * LoginViewModel that subclasses assign through setModel. getViewModel returns that same field, so
 * both names read one value, which stays null until something assigns it.
 */
package app.auth.binding;

import android.view.View;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

import app.login3.LoginViewModel;
import androidx.databinding.DataBindingComponent;
import q5.h_2;

public abstract class SecondFactorBindingBase extends h_2 {
    /**
     * Public and non-final, so it can be replaced directly. A direct write skips the dirty bit
     * that SecondFactorBinding.setModel sets.
     */
    public LoginViewModel model;
    public final MaterialTextView resendOTPTextView;
    public final MaterialButton secondFactorConfirmButton;
    public final TextInputEditText secondFactorField;
    public final TextInputLayout secondFactorLayout;

    public SecondFactorBindingBase(DataBindingComponent bindingComponent, View root, MaterialTextView resendOTPTextView, MaterialButton secondFactorConfirmButton, TextInputEditText secondFactorField, TextInputLayout secondFactorLayout) {
        super(bindingComponent, root, 0);
        this.resendOTPTextView = resendOTPTextView;
        this.secondFactorConfirmButton = secondFactorConfirmButton;
        this.secondFactorField = secondFactorField;
        this.secondFactorLayout = secondFactorLayout;
    }

    public abstract void setModel(LoginViewModel model);

    /** The model under the name the second factor's click listener reads (binding.viewModel). */
    public LoginViewModel getViewModel() { return model; }
}
