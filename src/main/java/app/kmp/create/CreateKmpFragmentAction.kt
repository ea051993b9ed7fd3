/*
 * Runs one click action on the create-certificate form, chosen by index. Indexes 0, 1, 2, 10 and
 * any other unlisted value open a spinner bottom sheet (key algorithm, signature algorithm,
 * keystore type, validity type, key size), while 3 to 9 and 11 run one of the fragment's field
 * validators. Each sheet is tagged with a request code string so its result can be told apart, and
 * it preselects the index currently held in the view model. The signature and key size sheets list
 * fragment.choiceValues and choiceLabels, which AlgorithmSelectionObserver fills when an algorithm
 * is chosen.
 */
package app.kmp.create

import app.spinner.SpinnerBottomSheet
import app.support.hasFragmentOfClass
import app.util.AppUtils
import com.calvodex.kmp.feature.create.KeyAlgorithm
import com.calvodex.kmp.feature.create.KeyStoreType
import com.calvodex.kmp.feature.create.ValidityType
import com.calvodex.pmp.R

internal class CreateKmpFragmentAction(
    private val fragment: CreateKmpFragment,
    private val index: Int,
) : () -> Unit {
    override fun invoke() {
        when (index) {
            0 -> {
                // The check on the child fragment manager keeps a second SpinnerBottomSheet from
                // opening while one is shown, for example on a quick double tap; the same guard
                // wraps every sheet below.
                if (!fragment.childFragmentManager.hasFragmentOfClass(SpinnerBottomSheet::class)) {
                    AppUtils.showSpinnerBottomSheet(
                        fragmentManager = fragment.childFragmentManager,
                        title = fragment.getString(R.string.create_kmp_fragment_key_algorithm_label),
                        spinnerList = KeyAlgorithm.entries.map(KeyAlgorithm::keyAlg),
                        selectedIndex = fragment.getViewModel().keyAlgorithm.value!!,
                        requestCode = "key_algorithm_tag",
                        null
                    )
                }
            }

            1 -> {
                if (!fragment.childFragmentManager.hasFragmentOfClass(SpinnerBottomSheet::class)) {
                    // The list comes from fragment.choiceValues, so it shows the signature
                    // algorithms of whichever algorithm AlgorithmSelectionObserver last applied;
                    // keySizeOption.value must be non-null because of !!.
                    AppUtils.showSpinnerBottomSheet(
                        fragmentManager = fragment.childFragmentManager,
                        title = fragment.getString(R.string.create_kmp_fragment_signature_algorithm_label),
                        spinnerList = fragment.choiceValues.toList(),
                        selectedIndex = fragment.getViewModel().keySizeOption.value!!,
                        requestCode = "signature_algorithm_tag",
                        null
                    )
                }
            }

            2 -> {
                if (!fragment.childFragmentManager.hasFragmentOfClass(SpinnerBottomSheet::class)) {
                    AppUtils.showSpinnerBottomSheet(
                        fragmentManager = fragment.childFragmentManager,
                        title = fragment.getString(R.string.create_kmp_fragment_keystore_type_label),
                        spinnerList = KeyStoreType.entries.map(KeyStoreType::type),
                        selectedIndex = fragment.getViewModel().keyStoreType.value!!,
                        requestCode = "keystore_type_tag",
                        null
                    )
                }
            }

            3 -> {
                // Every validator in this method is called with false.
                fragment.validateDisplayName(false)
            }

            4 -> {
                fragment.validateCountry(false)
            }

            5 -> {
                fragment.validateValidity(false)
            }

            6 -> {
                fragment.validateStorePassword(false)
            }

            7 -> {
                fragment.validateDescription(false)
            }

            8 -> {
                fragment.validateOrganizationUnit(false)
            }

            9 -> {
                fragment.validateOrganization(false)
            }

            10 -> {
                if (!fragment.childFragmentManager.hasFragmentOfClass(SpinnerBottomSheet::class)) {
                    AppUtils.showSpinnerBottomSheet(
                        fragmentManager = fragment.childFragmentManager,
                        title = fragment.getString(R.string.create_kmp_fragment_validity_label),
                        spinnerList = ValidityType.entries.map {
                            // Validity types are shown by their localized string resources, while
                            // the selected position still comes from validityType's index.
                            fragment.getString(it.displayNameRes)
                        },
                        selectedIndex = fragment.getViewModel().validityType.value!!,
                        requestCode = "validity_type_tag",
                        null
                    )
                }
            }

            11 -> {
                fragment.validateLocation(false)
            }

            else -> {
                // Any index not listed above, 12 or more or negative, opens the key size sheet
                // built from fragment.choiceLabels.
                if (!fragment.childFragmentManager.hasFragmentOfClass(SpinnerBottomSheet::class)) {
                    AppUtils.showSpinnerBottomSheet(
                        fragmentManager = fragment.childFragmentManager,
                        title = fragment.getString(R.string.create_kmp_fragment_key_size_label),
                        spinnerList = fragment.choiceLabels.toList(),
                        selectedIndex = fragment.getViewModel().keySize.value!!,
                        requestCode = "key_size_tag",
                        null
                    )
                }
            }
        }
    }

}
