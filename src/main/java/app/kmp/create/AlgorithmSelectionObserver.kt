/*
 * Keeps the certificate form's algorithm, key size and signature fields in step with selection
 * changes, with index choosing the role: 0 handles a new key algorithm, 1 a key size pick, and any
 * other value a signature pick. For a new algorithm it also refills the fragment's choiceLabels
 * and choiceValues, which CreateKmpFragmentAction later offers in its key size and signature
 * sheets.
 */
package app.kmp.create

import com.calvodex.kmp.feature.create.KeyAlgorithm

internal class AlgorithmSelectionObserver(
    private val fragment: CreateKmpFragment,
    private val selectionState: KmpCreateViewModel,
    private val index: Int,
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (index) {
            0 -> {
                // option and size are the view model's keySizeOption and keySize holders; value is
                // the algorithm's ordinal and may be null, in which case no branch matches and the
                // lists stay as they were.
                with(selectionState.keySizeOption to selectionState.keySize) {
                    val alg = value as Int?

                    val (option, size) = this

                    when (alg) {
                        KeyAlgorithm.RSA.ordinal -> {
                            val keyAlgorithm = KeyAlgorithm.RSA
                            fragment.choiceLabels = keyAlgorithm.keySizes.toTypedArray()
                            fragment.choiceValues = keyAlgorithm.signAlg.toTypedArray()

                            // When the algorithm really changed, both indexes go back to 0 so the
                            // field updates below index into the new algorithm's lists rather than
                            // the old one's.
                            if (fragment.keyAlgorithmChanged) {
                                size.value = 0; option.value = 0
                            }
                        }

                        KeyAlgorithm.DSA.ordinal -> {
                            val keyAlgorithm = KeyAlgorithm.DSA
                            fragment.choiceLabels = keyAlgorithm.keySizes.toTypedArray()
                            fragment.choiceValues = keyAlgorithm.signAlg.toTypedArray()

                            if (fragment.keyAlgorithmChanged) {
                                size.value = 0; option.value = 0
                            }
                        }

                        KeyAlgorithm.EC.ordinal -> {
                            val keyAlgorithm = KeyAlgorithm.EC
                            fragment.choiceLabels = keyAlgorithm.keySizes.toTypedArray()
                            fragment.choiceValues = keyAlgorithm.signAlg.toTypedArray()

                            if (fragment.keyAlgorithmChanged) {
                                size.value = 0; option.value = 0
                            }
                        }
                    }
                }

                with(fragment.binding) {
                    // All three reads use !!, so keyAlgorithm, keySize and keySizeOption must hold
                    // values; the signature name is picked by keySizeOption.
                    keyAlgField.setText(KeyAlgorithm.entries[selectionState.keyAlgorithm.value!!].keyAlg)
                    keySizeField.setText(KeyAlgorithm.entries[selectionState.keyAlgorithm.value!!].keySizes[selectionState.keySize.value!!])
                    sigAlgField.setText(KeyAlgorithm.entries[selectionState.keyAlgorithm.value!!].signAlg[selectionState.keySizeOption.value!!])
                }
            }

            1 -> {
                val index = value as Int
                fragment.binding.keySizeField.setText(KeyAlgorithm.entries[selectionState.keyAlgorithm.value!!].keySizes[index])
            }

            else -> {
                val index = value as Int
                fragment.binding.sigAlgField.setText(KeyAlgorithm.entries[selectionState.keyAlgorithm.value!!].signAlg[index])
            }
        }
    }
}
