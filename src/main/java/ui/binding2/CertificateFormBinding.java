package ui.binding2;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.calvodex.pam360.feature.common.view.PasswordToggleView;
import com.fensaza.views.ChipsView;
import com.fensaza.views.MultiDrawableTextInputLayout;

import app.databinding.DialogViewBinding;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

/**
 * Binding base for the certificate creation form. It holds every view the form's code touches: the
 * text fields and their input layouts, the toolbar, the scroll view, the chips view, the password
 * controls, the done button and a nested dialog binding. All fields are final and assigned once in
 * the constructor.
 */
public abstract class CertificateFormBinding extends q5.h_2 {

    public final TextInputEditText commonNameField;
    public final TextInputLayout commonNameLayout;
    public final TextInputEditText sanField;
    public final TextInputLayout emailLayout;
    public final NestedScrollView createNestedScrollView;
    public final Toolbar createToolbar;
    public final ChipsView chipsView;
    public final TextInputLayout sanLayout;
    public final MaterialButton generatePassword;
    public final TextInputEditText orgField;
    public final TextInputEditText locationField;
    public final TextInputEditText stateField;
    public final FloatingActionButton kmpDoneBtn;
    public final TextInputEditText countryField;
    public final TextInputLayout keyAlgLayout;
    public final TextInputEditText keyAlgField;
    public final TextInputLayout keySizeLayout;
    public final TextInputEditText keySizeField;
    public final TextInputLayout sigAlgLayout;
    public final PasswordToggleView passwordToggle;
    /**
     * Nested binding. The implementation forwards executePendingBindings, hasPendingBindings,
     * invalidateAll and setLifecycleOwner to it.
     */
    public final DialogViewBinding dialogBinding;
    public final ConstraintLayout rootLayout;
    public final TextInputEditText sigAlgField;
    public final TextInputLayout keyStoreTypeLayout;
    public final TextInputEditText keyStoreTypeField;
    public final TextInputEditText validityField;
    public final TextInputLayout validityTypeLayout;
    public final TextInputEditText validityType;
    /**
     * Unlike the other layouts this is a MultiDrawableTextInputLayout, and the implementation
     * still marks it required alongside them.
     */
    public final MultiDrawableTextInputLayout orgUnitLayout;
    public final TextInputEditText storePasswordField;
    public final TextInputLayout kmpCreateSpace;
    public final TextInputEditText emailField;

    /**
     * The implementation passes all 32 views positionally in this exact order. Many share a type,
     * so swapping two arguments still compiles but binds the wrong view to a field.
     */
    public CertificateFormBinding(DataBindingComponent bindingComponent, View root,
                                  TextInputEditText commonNameField,
                                  TextInputLayout commonNameLayout,
                                  TextInputEditText sanField,
                                  TextInputLayout emailLayout,
                                  NestedScrollView createNestedScrollView,
                                  Toolbar createToolbar,
                                  ChipsView chipsView,
                                  TextInputLayout sanLayout,
                                  MaterialButton generatePassword,
                                  TextInputEditText orgField,
                                  TextInputEditText locationField,
                                  TextInputEditText stateField,
                                  FloatingActionButton kmpDoneBtn,
                                  TextInputEditText countryField,
                                  TextInputLayout keyAlgLayout,
                                  TextInputEditText keyAlgField,
                                  TextInputLayout keySizeLayout,
                                  TextInputEditText keySizeField,
                                  TextInputLayout sigAlgLayout,
                                  PasswordToggleView passwordToggle,
                                  DialogViewBinding dialogBinding,
                                  ConstraintLayout rootLayout,
                                  TextInputEditText sigAlgField,
                                  TextInputLayout keyStoreTypeLayout,
                                  TextInputEditText keyStoreTypeField,
                                  TextInputEditText validityField,
                                  TextInputLayout validityTypeLayout,
                                  TextInputEditText validityType,
                                  MultiDrawableTextInputLayout orgUnitLayout,
                                  TextInputEditText storePasswordField,
                                  TextInputLayout kmpCreateSpace,
                                  TextInputEditText emailField) {
        // The third argument is 1 here versus 0 in ContainerLayoutBinding. The implementation
        // reacts only to local field id 0 in onFieldChange.
        super(bindingComponent, root, 1);
        this.commonNameField = commonNameField;
        this.commonNameLayout = commonNameLayout;
        this.sanField = sanField;
        this.emailLayout = emailLayout;
        this.createNestedScrollView = createNestedScrollView;
        this.createToolbar = createToolbar;
        this.chipsView = chipsView;
        this.sanLayout = sanLayout;
        this.generatePassword = generatePassword;
        this.orgField = orgField;
        this.locationField = locationField;
        this.stateField = stateField;
        this.kmpDoneBtn = kmpDoneBtn;
        this.countryField = countryField;
        this.keyAlgLayout = keyAlgLayout;
        this.keyAlgField = keyAlgField;
        this.keySizeLayout = keySizeLayout;
        this.keySizeField = keySizeField;
        this.sigAlgLayout = sigAlgLayout;
        this.passwordToggle = passwordToggle;
        this.dialogBinding = dialogBinding;
        this.rootLayout = rootLayout;
        this.sigAlgField = sigAlgField;
        this.keyStoreTypeLayout = keyStoreTypeLayout;
        this.keyStoreTypeField = keyStoreTypeField;
        this.validityField = validityField;
        this.validityTypeLayout = validityTypeLayout;
        this.validityType = validityType;
        this.orgUnitLayout = orgUnitLayout;
        this.storePasswordField = storePasswordField;
        this.kmpCreateSpace = kmpCreateSpace;
        this.emailField = emailField;
    }

}
