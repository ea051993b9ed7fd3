package totp.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Shared base for TOTP secret entry layouts: secret, algorithm, digits and validity fields plus a
 * submit button.
 */
public abstract class SecretEditBinding extends q5.h_2 {
    public static final int $stable;
    public final TextInputEditText algorithmInput;
    public final TextInputLayout algorithmLayout;
    public final TextInputEditText digitsInput;
    public final TextInputLayout digitsLayout;
    public final TextInputEditText secretInput;
    public final MaterialButton submitButton;
    public final TextInputEditText validityInput;

    static {
        // Always 0 for this class.
        $stable = 0;
    }

    /**
     * Parameter order differs from field order: secret input, submit button, algorithm input,
     * digits input, algorithm layout, validity input, digits layout. Swapping two same-typed
     * arguments still compiles, so match this order exactly.
     */
    public SecretEditBinding(DataBindingComponent dataBindingComponent, View view, TextInputEditText textInputEditText, MaterialButton materialButton, TextInputEditText textInputEditText2, TextInputEditText textInputEditText3, TextInputLayout textInputLayout, TextInputEditText textInputEditText4, TextInputLayout textInputLayout2) {
        super(dataBindingComponent, view, 0);
        this.secretInput = textInputEditText;
        this.submitButton = materialButton;
        this.algorithmInput = textInputEditText2;
        this.digitsInput = textInputEditText3;
        this.algorithmLayout = textInputLayout;
        this.validityInput = textInputEditText4;
        this.digitsLayout = textInputLayout2;
    }
}
