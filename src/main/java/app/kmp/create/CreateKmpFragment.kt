/*
 * Runs the certificate or CSR creation form. onViewCreated wires the toolbar, the done button, the
 * picker fields, the password buttons, the email chips and per-field focus listeners. It then
 * binds six view-model LiveData values to observers that refresh the form. Picker answers return
 * through onSpinnerItemSelected into those same LiveData values, which submitForm later reads as
 * indices into the KeyAlgorithm, KeyStoreType and ValidityType enums. submitForm runs every
 * validator with errors shown and builds a request body only if all of them pass. It then shows
 * the progress dialog and launches the create call in the view model's scope.
 */
package app.kmp.create

import android.os.Bundle
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.CreationExtras
import app.spinner.SpinnerListener
import app.support.hideKeyboard
import app.ui.MultiClickListener
import com.calvodex.kmp.feature.create.CertificateManagement
import com.calvodex.kmp.feature.create.KeyAlgorithm
import com.calvodex.kmp.feature.create.KeyStoreType
import com.calvodex.kmp.feature.create.ValidityType
import com.calvodex.pam360.core.model.KmpCreateRequestBody
import com.calvodex.pmp.R
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import kotlinx.coroutines.launch
import ui.binding2.CertificateFormBinding
import ui.email.ChipsEmailListener
import java.security.SecureRandom

/** Characters and the random source the generate-password button draws from. */
class KmpPasswordGenerator {
    /**
     * Consonants only, with vowels and digits held as separate sets for the generator to mix.
     */
    val letters = "bcdfghjklmnpqrstvwxyz".toCharArray()
    val vowels = "aeiou".toCharArray()
    val digits = "0123456789".toCharArray()
    val random: java.util.Random? = SecureRandom()
}

/**
 * The form of CreateKmpActivity: creates a certificate or, when the "create_title" argument is the
 * CSR type, a CSR, through KmpCreateViewModel.
 */
internal class CreateKmpFragment : Fragment(), SpinnerListener {

    /**
     * Assigned in onCreateView; touching it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: CertificateFormBinding
    /**
     * The choice lists start with RSA's key sizes and signature algorithms.
     */
    var choiceLabels: Array<String> = KeyAlgorithm.RSA.keySizes.toTypedArray()
    var choiceValues: Array<String> = KeyAlgorithm.RSA.signAlg.toTypedArray()
    /**
     * onSpinnerItemSelected sets this true only when the picked algorithm differs from the current
     * one.
     */
    var keyAlgorithmChanged = false
    var backPressPromptShown = false
    var pendingSubmit = false
    val kmpPasswordGenerator = KmpPasswordGenerator()

    /**
     * The JVM getter is renamed so it does not clash with the public getViewModel below. The
     * store, extras and factory come from CreateKmpActivityProvider kinds 0, 1 and 2.
     */
    @get:JvmName("viewModelOf")
    private val viewModel: KmpCreateViewModel by createViewModelLazy(
        KmpCreateViewModel::class,
        { CreateKmpActivityProvider(this, 0)() as ViewModelStore },
        { CreateKmpActivityProvider(this, 1)() as CreationExtras },
        { CreateKmpActivityProvider(this, 2)() as ViewModelProvider.Factory },
    )

    fun getViewModel(): KmpCreateViewModel = viewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment returns the root itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_create_kmp, container, false)
        // Data-binding expressions then follow LiveData only while the view exists.
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        with(binding) {
            createToolbar.title = arguments?.getString("create_title")
            // NavigationClickListener kind 0 serves the toolbar's navigation icon, and kind 1
            // serves the done button.
            createToolbar.setNavigationOnClickListener(NavigationClickListener(this@CreateKmpFragment, 0))
            kmpDoneBtn.setOnClickListener(NavigationClickListener(this@CreateKmpFragment, 1))
            keyAlgField.setOnClickListener(MultiClickListener(5, this@CreateKmpFragment, CreateKmpFragmentAction(this@CreateKmpFragment, 0)))
            keySizeField.setOnClickListener(MultiClickListener(6, this@CreateKmpFragment, CreateKmpFragmentAction(this@CreateKmpFragment, 12)))
            sigAlgField.setOnClickListener(MultiClickListener(8, this@CreateKmpFragment, CreateKmpFragmentAction(this@CreateKmpFragment, 1)))
            keyStoreTypeField.setOnClickListener(MultiClickListener(9, this@CreateKmpFragment, CreateKmpFragmentAction(this@CreateKmpFragment, 2)))
            // Unlike the other pickers, this listener receives the binding instead of the fragment
            // as its second argument.
            validityType.setOnClickListener(MultiClickListener(7, binding, CreateKmpFragmentAction(this@CreateKmpFragment, 10)))
            generatePassword.setOnClickListener(PasswordClickListener(this@CreateKmpFragment, binding, 0))
            passwordToggle.setOnClickListener(PasswordClickListener(this@CreateKmpFragment, binding, 1))
            chipsView.mChipWatcher = ChipsEmailListener(this@CreateKmpFragment, chipsView, binding)
            // FieldFocusListener learns a field only by its index here: 0 sanField, 1
            // countryField, 2 validityField, 3 storePasswordField, 4 commonNameField, 5
            // stateField, 6 the org-unit edit text, 7 orgField, 8 locationField. Reordering the
            // list changes what each index means. A null org-unit edit text gets no listener.
            listOf(sanField, countryField, validityField, storePasswordField, commonNameField, stateField,
                orgUnitLayout.editText, orgField, locationField).forEachIndexed { i, field ->
                field?.onFocusChangeListener = FieldFocusListener(this@CreateKmpFragment, i)
            }
        }
        val owner = viewLifecycleOwner
        with(viewModel) {
            // Each observer is built once and reused for every emission; the last argument picks
            // algorithm, key size or signature handling.
            val algorithm = AlgorithmSelectionObserver(this@CreateKmpFragment, this, 0)
            val size = AlgorithmSelectionObserver(this@CreateKmpFragment, this, 1)
            val signature = AlgorithmSelectionObserver(this@CreateKmpFragment, this, 2)
            val state = CreateKmpStateObserver(this@CreateKmpFragment, 0)
            val storeType = CreateKmpStateObserver(this@CreateKmpFragment, 1)
            val validity = CreateKmpStateObserver(this@CreateKmpFragment, 2)
            // Observing with the view's lifecycle owner stops callbacks when the view is
            // destroyed. keySizeOption feeds the signature observer.
            keyAlgorithm.observe(owner) { algorithm(it) }
            keySize.observe(owner) { size(it) }
            keySizeOption.observe(owner) { signature(it) }
            createState.observe(owner) { state(it) }
            keyStoreType.observe(owner) { storeType(it) }
            validityType.observe(owner) { validity(it) }
        }
    }

    /**
     * requestCode names the picker that answered, and its position goes into the matching
     * LiveData; unknown codes are ignored.
     */
    override fun onSpinnerItemSelected(position: Int, spinnerText: String, requestCode: String) {
        when (requestCode) {
            "key_algorithm_tag" -> {
                // The comparison happens before the write. For example, current 0 and new 1 gives
                // true, while picking 0 again gives false.
                keyAlgorithmChanged = viewModel.keyAlgorithm.value != position
                viewModel.keyAlgorithm.value = position
            }
            "key_size_tag" -> viewModel.keySize.value = position
            "signature_algorithm_tag" -> viewModel.keySizeOption.value = position
            "keystore_type_tag" -> viewModel.keyStoreType.value = position
            "validity_type_tag" -> viewModel.validityType.value = position
        }
    }

    fun hideKeyboard() {
        // Nothing happens when no view in the activity has focus.
        requireActivity().currentFocus?.hideKeyboard()
    }

    /** Shows the progress dialog over the form; with animate the loader appears once it has grown in. */
    fun setDialogState(animate: Boolean) {
        with(binding) {
            // INVISIBLE keeps the button's space but stops taps while the request runs.
            kmpDoneBtn.visibility = View.INVISIBLE
            dialogBinding.dimmer.visibility = View.VISIBLE
            dialogBinding.dialogView.visibility = View.VISIBLE
            // Without animation, the loader and status appear at once.
            if (animate) {
                dialogBinding.dialogView.scaleX = 0f
                dialogBinding.dialogView.scaleY = 0f
                dialogBinding.dialogView.animate().scaleX(1f).scaleY(1f).setListener(DialogAnimatorListener(binding)).start()
            } else {
                dialogBinding.dialogViewLoader.visibility = View.VISIBLE
                dialogBinding.dialogViewStatus.visibility = View.VISIBLE
            }
        }
    }

    private fun required(field: TextInputEditText?, layout: TextInputLayout?, showError: Boolean): Boolean {
        // Null, empty or whitespace-only text fails, so "  " is invalid.
        val valid = !field?.text.isNullOrBlank()
        // A valid field, or a silent check, clears any earlier error, so focus checks also remove
        // stale messages.
        layout?.error = if (valid || !showError) null else getString(R.string.mandatory_error)
        return valid
    }

    /**
     * Walks two parents up from the edit text. It gives null when that ancestor is not a
     * TextInputLayout, and the error is then not shown.
     */
    private fun layoutOf(field: TextInputEditText): TextInputLayout? = field.parent?.parent as? TextInputLayout

    fun validateCommonName(showError: Boolean) = required(binding.commonNameField, binding.commonNameLayout, showError)
    fun validateDisplayName(showError: Boolean) = required(binding.sanField, binding.sanLayout, showError)
    /**
     * An edit text that is not a TextInputEditText casts to null and so counts as blank.
     */
    fun validateOrganizationUnit(showError: Boolean) =
        required(binding.orgUnitLayout.editText as? TextInputEditText, binding.orgUnitLayout, showError)
    fun validateOrganization(showError: Boolean) = required(binding.orgField, layoutOf(binding.orgField), showError)
    fun validateLocation(showError: Boolean) = required(binding.locationField, layoutOf(binding.locationField), showError)
    fun validateDescription(showError: Boolean) = required(binding.stateField, layoutOf(binding.stateField), showError)
    fun validateCountry(showError: Boolean) = required(binding.countryField, layoutOf(binding.countryField), showError)
    fun validateStorePassword(showError: Boolean) =
        required(binding.storePasswordField, layoutOf(binding.storePasswordField), showError)

    fun validateValidity(showError: Boolean): Boolean {
        // The text must parse as a Long above zero. "30" passes, while "0", "-5", "abc", empty
        // text or a number beyond the Long range fail.
        val valid = (binding.validityField.text?.toString()?.toLongOrNull() ?: 0L) > 0L
        layoutOf(binding.validityField)?.error =
            if (valid || !showError) null else getString(R.string.mandatory_error)
        return valid
    }

    /** Every comma-separated address must be an email address; an empty list passes. */
    fun validateEmailAddresses(addresses: String, showError: Boolean): Boolean {
        val valid = addresses.split(',').map { it.trim() }.filter { it.isNotEmpty() }
            .all { Patterns.EMAIL_ADDRESS.matcher(it).matches() }
        binding.emailLayout.error =
            if (valid || !showError) null else getString(R.string.create_kmp_fragment_invalid_email_error_message)
        return valid
    }

    /** Takes the progress dialog off the form again (the reverse of setDialogState). */
    fun close(animate: Boolean) {
        // The loader and status views keep their visibility here, and animate is not read.
        with(binding) {
            dialogBinding.dimmer.visibility = View.GONE
            kmpDoneBtn.visibility = View.VISIBLE
            dialogBinding.dialogView.visibility = View.INVISIBLE
        }
    }

    fun submitForm() {
        hideKeyboard()
        val email = binding.chipsView.text.toString()
        // All validators run into a list instead of a short-circuit chain, so every invalid field
        // shows its error at once.
        val checks = listOf(validateCommonName(true), validateDisplayName(true), validateOrganizationUnit(true),
            validateOrganization(true), validateLocation(true), validateDescription(true), validateCountry(true),
            validateValidity(true), validateStorePassword(true), validateEmailAddresses(email, true))
        if (checks.any { !it }) return
        // Each of these LiveData values must be set here, or !! throws. The key-size and signature
        // indices index the chosen algorithm's keySizes and signAlg lists.
        val algorithm = KeyAlgorithm.entries[viewModel.keyAlgorithm.value!!]
        val body = KmpCreateRequestBody(
            cName = binding.commonNameField.text.toString(),
            altName = binding.sanField.text.toString(),
            orgUnit = binding.orgUnitLayout.editText?.text.toString(),
            org = binding.orgField.text.toString(),
            location = binding.locationField.text.toString(),
            state = binding.stateField.text.toString(),
            country = binding.countryField.text.toString(),
            keyAlgorithm = algorithm.keyAlg,
            keySize = algorithm.keySizes[viewModel.keySize.value!!],
            signatureAlgorithm = algorithm.signAlg[viewModel.keySizeOption.value!!],
            storeType = KeyStoreType.entries[viewModel.keyStoreType.value!!].type,
            validityType = ValidityType.entries[viewModel.validityType.value!!].name,
            validity = binding.validityField.text.toString().toLong(),
            password = binding.storePasswordField.text.toString(),
            email = email,
        )
        // A title equal to the CSR type selects kind 1. Any other title, or no arguments, selects
        // kind 0.
        val kind = if (arguments?.getString("create_title") == CertificateManagement.CSR.certType) 1 else 0
        setDialogState(true)
        // The coroutine lives in the view model's scope, so it survives this view and ends with
        // the view model.
        viewModel.viewModelScope.launch { KmpCreateLambda(kind, viewModel, body)(this) }
    }
}
