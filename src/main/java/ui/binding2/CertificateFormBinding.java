/*
 * Holds typed references to the views of a form: text fields for naming details, key and signature
 * algorithms, key store type, validity and a store password, plus buttons and a nested
 * dialogBinding for an included layout. CertificateFormBindingImpl supplies the behaviour. It
 * fills these fields through the constructor, marks eight of the layouts' hints required on a full
 * invalidation, and forwards binding passes and the lifecycle owner to dialogBinding. Every field
 * is final and set once, so the views stay fixed for the life of the binding.
 */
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

public abstract class CertificateFormBinding extends q5.h_2 {

    public final TextInputEditText commonNameField;
    /**
     * This is one of the eight layouts whose hint the implementation marks required when flag 0x4
     * is set. The others are countryLayout, locationLayout, orgLayout, orgUnitLayout, stateLayout,
     * storePasswordLayout and validityLayout.
     */
    public final TextInputLayout commonNameLayout;
    public final TextInputEditText countryField;
    public final TextInputLayout countryLayout;
    public final NestedScrollView createNestedScrollView;
    public final Toolbar createToolbar;
    public final ChipsView chipsView;
    /**
     * This has no matching edit text field here, and unlike the eight layouts listed above its
     * hint is never marked required.
     */
    public final TextInputLayout emailLayout;
    public final MaterialButton generatePassword;
    /**
     * keyAlgField, keySizeField, keyStoreTypeField and sigAlgField are exposed without their
     * surrounding layouts, so no hint handling in this binding reaches them.
     */
    public final TextInputEditText keyAlgField;
    public final TextInputEditText keySizeField;
    public final TextInputEditText keyStoreTypeField;
    public final FloatingActionButton kmpDoneBtn;
    public final TextInputEditText locationField;
    public final TextInputLayout locationLayout;
    public final TextInputEditText orgField;
    public final TextInputLayout orgLayout;
    public final TextInputEditText orgUnitField;
    public final TextInputLayout orgUnitLayout;
    public final PasswordToggleView passwordToggle;
    /**
     * This is the binding of an included layout. The implementation calls executePendingBindings,
     * hasPendingBindings, invalidateAll and setLifecycleOwner on it without a null check, so it
     * must be non-null.
     */
    public final DialogViewBinding dialogBinding;
    public final ConstraintLayout rootLayout;
    public final TextInputEditText sanField;
    /**
     * sanLayout is left out of the required-hint set, unlike most layouts here.
     */
    public final TextInputLayout sanLayout;
    public final TextInputEditText sigAlgField;
    public final TextInputEditText stateField;
    public final TextInputLayout stateLayout;
    public final TextInputEditText storePasswordField;
    /**
     * This is typed as MultiDrawableTextInputLayout rather than TextInputLayout, yet it still
     * receives the same required-hint call as the plain layouts.
     */
    public final MultiDrawableTextInputLayout storePasswordLayout;
    public final TextInputEditText validityField;
    public final TextInputLayout validityLayout;
    /**
     * A second edit text beside validityField, with no layout field of its own.
     */
    public final TextInputEditText validityType;

    /**
     * The implementation passes all 32 views positionally in this exact order (the fields sorted by
     * name). Many share a type, so swapping two arguments still compiles but binds the wrong view to a field.
     */
    public CertificateFormBinding(DataBindingComponent bindingComponent, View root,
                                  TextInputEditText commonNameField,
                                  TextInputLayout commonNameLayout,
                                  TextInputEditText countryField,
                                  TextInputLayout countryLayout,
                                  NestedScrollView createNestedScrollView,
                                  Toolbar createToolbar,
                                  ChipsView chipsView,
                                  TextInputLayout emailLayout,
                                  MaterialButton generatePassword,
                                  TextInputEditText keyAlgField,
                                  TextInputEditText keySizeField,
                                  TextInputEditText keyStoreTypeField,
                                  FloatingActionButton kmpDoneBtn,
                                  TextInputEditText locationField,
                                  TextInputLayout locationLayout,
                                  TextInputEditText orgField,
                                  TextInputLayout orgLayout,
                                  TextInputEditText orgUnitField,
                                  TextInputLayout orgUnitLayout,
                                  PasswordToggleView passwordToggle,
                                  DialogViewBinding dialogBinding,
                                  ConstraintLayout rootLayout,
                                  TextInputEditText sanField,
                                  TextInputLayout sanLayout,
                                  TextInputEditText sigAlgField,
                                  TextInputEditText stateField,
                                  TextInputLayout stateLayout,
                                  TextInputEditText storePasswordField,
                                  MultiDrawableTextInputLayout storePasswordLayout,
                                  TextInputEditText validityField,
                                  TextInputLayout validityLayout,
                                  TextInputEditText validityType) {
        // Passes 1 where ContainerLayoutBinding passes 0; the implementation's onFieldChange
        // reacts to local field id 0 only.
        super(bindingComponent, root, 1);
        // Nothing here is checked for null. A null dialogBinding, for example, fails only at the
        // first executeBindings, when its executePendingBindings is called.
        this.commonNameField = commonNameField;
        this.commonNameLayout = commonNameLayout;
        this.countryField = countryField;
        this.countryLayout = countryLayout;
        this.createNestedScrollView = createNestedScrollView;
        this.createToolbar = createToolbar;
        this.chipsView = chipsView;
        this.emailLayout = emailLayout;
        this.generatePassword = generatePassword;
        this.keyAlgField = keyAlgField;
        this.keySizeField = keySizeField;
        this.keyStoreTypeField = keyStoreTypeField;
        this.kmpDoneBtn = kmpDoneBtn;
        this.locationField = locationField;
        this.locationLayout = locationLayout;
        this.orgField = orgField;
        this.orgLayout = orgLayout;
        this.orgUnitField = orgUnitField;
        this.orgUnitLayout = orgUnitLayout;
        this.passwordToggle = passwordToggle;
        this.dialogBinding = dialogBinding;
        this.rootLayout = rootLayout;
        this.sanField = sanField;
        this.sanLayout = sanLayout;
        this.sigAlgField = sigAlgField;
        this.stateField = stateField;
        this.stateLayout = stateLayout;
        this.storePasswordField = storePasswordField;
        this.storePasswordLayout = storePasswordLayout;
        this.validityField = validityField;
        this.validityLayout = validityLayout;
        this.validityType = validityType;
    }

}
