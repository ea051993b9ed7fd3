/*
 * Abstract binding base for the fragment_totp_manual_details layout. It keeps the algorithm,
 * digits, secret and validity inputs, two of their layouts and a back button as final fields.
 * inflate creates a binding for that layout.
 */
package totp.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public abstract class SecretEditBinding extends q5.h_2 {
    /**
     * Set to 0 in the static initializer and never changed.
     */
    public static final int $stable;
    public final TextInputEditText algorithmInput;
    public final MaterialButton backButton;
    public final TextInputEditText digitsInput;
    public final TextInputEditText secretET;
    /**
     * AddTotpBinding marks this layout and validityLayout as required.
     */
    public final TextInputLayout secretLayout;
    public final TextInputEditText validityET;
    public final TextInputLayout validityLayout;

    static {
        $stable = 0;
    }

    /**
     * Parameter order: algorithm input, back button, digits input, secret, secret layout,
     * validity, validity layout. Swapping two same-typed arguments still compiles, so match this
     * order exactly.
     */
    public SecretEditBinding(DataBindingComponent dataBindingComponent, View view, TextInputEditText textInputEditText, MaterialButton materialButton, TextInputEditText textInputEditText2, TextInputEditText textInputEditText3, TextInputLayout textInputLayout, TextInputEditText textInputEditText4, TextInputLayout textInputLayout2) {
        // The superclass constructor runs before any field below is assigned, so it cannot read
        // them.
        super(dataBindingComponent, view, 0);
        this.algorithmInput = textInputEditText;
        this.backButton = materialButton;
        this.digitsInput = textInputEditText2;
        this.secretET = textInputEditText3;
        this.secretLayout = textInputLayout;
        this.validityET = textInputEditText4;
        this.validityLayout = textInputLayout2;
    }

    public static SecretEditBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
        // Passes the fixed layout resource, the parent, the attach flag and null to q5.h_2.f and
        // returns its result.
        return q5.h_2.f(inflater, com.calvodex.pmp.R.layout.fragment_totp_manual_details, parent, attachToParent, null);
    }
}
