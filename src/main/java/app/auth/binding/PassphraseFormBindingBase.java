/*
 * Base for a binding of a form with server, user and password inputs and their layouts, four
 * buttons, two progress bars, a logo and an error text. It also holds a PassphraseViewModel in
 * formState, which subclasses set through setFormState.
 */
package app.auth.binding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;

import app.login3.PassphraseViewModel;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

public abstract class PassphraseFormBindingBase extends q5.h_2 {
    public static final int DEFAULT_VALUE = 0;
    public final MaterialButton loginButton;
    public final AppCompatImageView logoView;
    public final MaterialButton nextButton;
    public final MaterialTextView errorText;
    public final MaterialButton passwordButton;
    public final ProgressBar passwordProgress;
    public final TextInputEditText passwordInput;
    public final TextInputLayout passwordInputLayout;
    public final MaterialButton serverButton;
    public final TextInputLayout serverInputLayout;
    public final TextInputEditText serverInput;
    /**
     * Public and not set by the constructor, so it is null until setFormState runs or something
     * writes it directly.
     */
    public PassphraseViewModel formState;
    public final ProgressBar progressBar;
    public final TextInputLayout userInputLayout;
    public final TextInputEditText userInput;

    /**
     * Fields are chosen by argument position, not by type. Three TextInputEditText, three
     * TextInputLayout, four MaterialButton and two ProgressBar parameters each share a type. For
     * example, the third MaterialButton becomes loginButton and the fourth becomes passwordButton,
     * so swapping two same-typed arguments still compiles and binds the wrong view.
     */
    public PassphraseFormBindingBase(DataBindingComponent dataBindingComponent, View view, TextInputEditText textInputEditText, TextInputLayout textInputLayout, MaterialButton materialButton, AppCompatImageView appCompatImageView, MaterialButton materialButton2, ProgressBar progressBar, MaterialButton materialButton3, TextInputEditText textInputEditText2, MaterialTextView materialTextView, TextInputLayout textInputLayout2, MaterialButton materialButton4, ProgressBar progressBar2, TextInputEditText textInputEditText3, TextInputLayout textInputLayout3) {
        super(dataBindingComponent, view, 0);
        this.serverInput = textInputEditText;
        this.serverInputLayout = textInputLayout;
        this.serverButton = materialButton;
        this.logoView = appCompatImageView;
        this.nextButton = materialButton2;
        this.progressBar = progressBar;
        this.loginButton = materialButton3;
        this.userInput = textInputEditText2;
        this.errorText = materialTextView;
        this.userInputLayout = textInputLayout2;
        this.passwordButton = materialButton4;
        this.passwordProgress = progressBar2;
        this.passwordInput = textInputEditText3;
        this.passwordInputLayout = textInputLayout3;
    }

    public abstract void setFormState(PassphraseViewModel passphraseViewModel);
}
