/*
 * Manual TOTP entry form for secret, algorithm, digits and period. The fragment keeps the typed
 * text and selected indexes in its own fields and writes them back into the views on each
 * onViewCreated, so they survive view recreation. Pickers open through SpinnerOpenClickListener
 * and report back through onSpinnerItemSelected. The two validators run live on text or focus
 * changes, and again in submit mode from TotpActionClickListener.
 */
package totp.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.doAfterTextChanged
import com.calvodex.pmp.R
import com.calvodex.pam360.util.TotpUtil.Algorithm
import common.Dismissible
import androidx.fragment.app.Fragment
import dagger.hilt.android.AndroidEntryPoint
import totp.binding.SecretEditBinding
import app.spinner.SpinnerListener

@AndroidEntryPoint
internal class TotpManualDetailsFragment : Fragment(), SpinnerListener, Dismissible {
    lateinit var binding: SecretEditBinding
    /**
     * Indexes into algorithms and digitOptions. The fields and the submitted URI read the list
     * entry at these positions.
     */
    var selectedAlgorithmIndex = DEFAULT_INDEX
    var selectedDigitsIndex = DEFAULT_INDEX
    /**
     * Mirror the field text so that onViewCreated can restore it.
     */
    private var secretKey: String? = ""
    private var validityPeriod: String? = DEFAULT_VALIDITY.toString()

    /**
     * Names of every Algorithm entry in declaration order; index 0, the default, is the first
     * entry.
     */
    val algorithms: ArrayList<String> = Algorithm.entries.map { it.name }.toCollection(java.util.ArrayList())
    /**
     * Choices "6" to "10", where index 0 is "6".
     */
    val digitOptions: ArrayList<String> = arrayListOf(DEFAULT_DIGITS.toString(), "7", "8", "9", "10")

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = SecretEditBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.apply {
            // The texts are set before the change listeners below are attached, so restoring them
            // does not start validation.
            secretET.setText(secretKey)
            algorithmInput.setText(algorithms[selectedAlgorithmIndex])
            digitsInput.setText(digitOptions[selectedDigitsIndex])
            validityET.setText(validityPeriod)

            // Action numbers 0, 1 and 2 select the algorithm picker, the digits picker and the
            // back press in SpinnerOpenClickListener.
            algorithmInput.setOnClickListener(SpinnerOpenClickListener(this@TotpManualDetailsFragment, DEFAULT_INDEX))
            digitsInput.setOnClickListener(SpinnerOpenClickListener(this@TotpManualDetailsFragment, 1))
            secretET.setOnFocusChangeListener { _, hasFocus ->
                if (!hasFocus) validateSecretKey(this, false)
            }
            secretET.doAfterTextChanged {
                secretKey = it.toString()
                // Live checks pass isSubmit false, so an empty or short secret shows no error
                // while typing; only invalid characters do.
                validateSecretKey(this, false)
            }
            validityET.setOnFocusChangeListener { _, hasFocus ->
                if (!hasFocus) validateValidity(this)
            }
            validityET.doAfterTextChanged {
                validityPeriod = it.toString()
                validateValidity(this)
            }

            backButton.setOnClickListener(SpinnerOpenClickListener(this@TotpManualDetailsFragment, 2))
        }
    }

    override fun isDismissible(): Boolean {
        return false
    }

    /**
     * Unknown request codes are ignored. i must be a valid index into the list that was shown.
     */
    override fun onSpinnerItemSelected(i: Int, spinnerText: String, requestCode: String) {
        when (requestCode) {
            ALGORITHM_SPINNER_REQUEST_CODE -> {
                selectedAlgorithmIndex = i
                binding.algorithmInput.setText(algorithms[i])
            }
            DIGITS_SPINNER_REQUEST_CODE -> {
                selectedDigitsIndex = i
                binding.digitsInput.setText(digitOptions[i])
            }
        }
    }

    fun validateSecretKey(binding: SecretEditBinding, isSubmit: Boolean): Boolean {
        val secretKeyInputLayout = binding.secretLayout
        // Uppercasing lets lowercase input pass; only this copy is checked.
        val secret = binding.secretET.text.toString().uppercase()
        // Characters left after removing the base32 alphabet are invalid
        val validationResult = secret.toHashSet()
            .run {
                removeAll(AlertHelper.base32Alphabet.value.keys)
                // The order of these cases decides which error is reported. Submitting "abc1"
                // gives INVALID_LENGTH (4 < 10) before its invalid '1'. Typing the same text gives
                // INVALID_CHARS with {1}. Padding '=' is not in the alphabet, so it counts as
                // invalid.
                when {
                    secret.isEmpty() && isSubmit -> {
                        TotpValidation(false, EMPTY)
                    }
                    secret.length < MIN_SECRET_KEY_LENGTH && isSubmit -> {
                        TotpValidation(false, INVALID_LENGTH)
                    }
                    this.isNotEmpty() -> {
                        TotpValidation(false, INVALID_CHARS, this)
                    }
                    else -> {
                        TotpValidation(true)
                    }
                }
            }

        // The error text changes only on failure; on success, isErrorEnabled below hides the old
        // text.
        if (!validationResult.success) {
            secretKeyInputLayout.error = when (validationResult.code) {
                EMPTY -> requireContext().getString(R.string.totp_secret_key_empty_error_message)
                INVALID_LENGTH -> requireContext().getString(R.string.totp_secret_key_length_error_message)
                INVALID_CHARS -> requireContext().getString(
                    R.string.totp_secret_key_invalid_symbols_error_message,
                    validationResult.invalidChars
                )
                else -> ""
            }
        }
        secretKeyInputLayout.isErrorEnabled = !validationResult.success
        return validationResult.success
    }

    fun validateValidity(binding: SecretEditBinding): Boolean {
        val validityInput = binding.validityET
        val validityInputLayout = binding.validityLayout
        // A null text counts neither as empty nor as out of range, so it passes.
        val p1 = (validityInput.text?.isEmpty() ?: false)
        // The period has to lie between 1 and 360 seconds
        val p2 = !p1 && (validityInput.text?.toString()?.let { s -> s.toLongOrNull()?.let { it > 360 || it < 1 } ?: true } ?: false)
        // Examples: "45" passes, "" fails as empty, and "0", "361" or "abc" (not a Long) fail the
        // range check.
        val validationResult = p1 || p2

        // The message is set on every call but shows only while isErrorEnabled is true. The return
        // value is the inverse of that flag.
        validityInputLayout.error = getString(R.string.totp_manual_details_fragment_validity_field_error_message)
        validityInputLayout.isErrorEnabled = validationResult
        return !validationResult
    }

    companion object {
        const val ALGORITHM_SPINNER_REQUEST_CODE = "algorithm_spinner_request_code"
        const val DIGITS_SPINNER_REQUEST_CODE = "digits_spinner_request_code"
        private const val EMPTY = 1
        private const val INVALID_LENGTH = 2
        private const val INVALID_CHARS = 3
        /**
         * Counts characters of the uppercased secret and applies only on submit.
         */
        private const val MIN_SECRET_KEY_LENGTH = 10
        private const val DEFAULT_INDEX = 0
        private const val DEFAULT_DIGITS = 6
        private const val DEFAULT_VALIDITY = 30
    }
}
