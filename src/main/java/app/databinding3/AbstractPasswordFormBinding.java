/*
 * Holds two text inputs with their layouts and two action buttons, plus five mutable values that
 * the subclass's b() writes into those views. TextChangeListener also writes titleText and
 * inputValue back from the inputs.
 */
package app.databinding3;

import android.view.View;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import androidx.databinding.DataBindingComponent;
import q5.h_2;

public abstract class AbstractPasswordFormBinding extends h_2 {
    public static final int DEFAULT_VALUE = 0;
    public final MaterialButton negativeActionButton;
    public final MaterialButton positiveActionButton;
    public final TextInputEditText primaryInput;
    public final TextInputLayout primaryInputLayout;
    public final TextInputEditText secondaryInput;
    public final TextInputLayout secondaryInputLayout;
    /**
     * Shown in secondaryInput; the subclass marks it dirty with bit 1.
     */
    public String inputValue;
    /**
     * Drives the required-hint marking of primaryInputLayout under bit 4; isSecondVisible, under
     * bit 2, decides whether secondaryInputLayout is shown.
     */
    public Boolean isFirstVisible;
    public Boolean isSecondVisible;
    /**
     * Shown in primaryInput; its dirty bit is 8.
     */
    public String titleText;
    /**
     * Drives the required-hint marking of secondaryInputLayout; its dirty bit is 16.
     */
    public Boolean showBadge;

    public AbstractPasswordFormBinding(DataBindingComponent dataBindingComponent, View view, MaterialButton materialButton, MaterialButton materialButton2, TextInputEditText textInputEditText, TextInputLayout textInputLayout, TextInputEditText textInputEditText2, TextInputLayout textInputLayout2) {
        super(dataBindingComponent, view, 0);
        this.negativeActionButton = materialButton;
        this.positiveActionButton = materialButton2;
        this.primaryInput = textInputEditText;
        this.primaryInputLayout = textInputLayout;
        this.secondaryInput = textInputEditText2;
        this.secondaryInputLayout = textInputLayout2;
    }

}
