/*
 * Reacts to view model updates for the create screen, with index picking the source: 0 a network
 * state, 1 a keystore type index and any other value a validity type index. Network states are
 * handled by ordinal, and a null state is ignored.
 */
package app.kmp.create

import android.view.View
import app.paging2.showShortToast
import app.support.hideKeyboard
import com.calvodex.kmp.feature.create.KeyStoreType
import com.calvodex.kmp.feature.create.ValidityType
import com.calvodex.pam360.core.model.NetworkState

internal class CreateKmpStateObserver(
    private val fragment: CreateKmpFragment,
    private val index: Int,
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (index) {
            0 -> {
                val state = value as NetworkState?
                if (state != null) {
                    // states are matched by their position in NetworkState
                    when (state.ordinal) {
                        1 -> {
                            // Ordinal 1 closes the dialog, sets result code 100 on the activity
                            // and then leaves through the back press dispatcher;
                            // backPressPromptShown is set first so it is already true when back
                            // callbacks run.
                            val activity = fragment.requireActivity()
                            fragment.setDialogState(false)

                            activity.setResult(100)
                            fragment.backPressPromptShown = true
                            fragment.requireActivity().onBackPressedDispatcher.onBackPressed()
                        }

                        2, 3 -> {
                            fragment.backPressPromptShown = false

                            with(fragment.binding) {
                                // Ordinals 2 and 3 undo the loading look and show the done button
                                // again; dialogView becomes INVISIBLE, so it keeps its layout
                                // space.
                                dialogBinding.dimmer.visibility = View.GONE
                                kmpDoneBtn.visibility = View.VISIBLE

                                dialogBinding.dialogView.visibility = View.INVISIBLE
                            }

                            val context = fragment.requireContext()
                            context.showShortToast(state.message)
                        }

                        0 -> {
                            fragment.requireActivity().currentFocus?.let {
                                it.hideKeyboard()
                            }
                            fragment.setDialogState(false)
                        }

                        4 -> {

                        }
                    }
                }
            }

            1 -> {
                val index = value as Int
                fragment.binding.keyStoreTypeField.setText(KeyStoreType.entries[index].type)
            }

            else -> {
                val index = value as Int
                // The validity type label comes from its string resource rather than a fixed name.
                fragment.binding.validityType.setText(fragment.getString(ValidityType.entries[index].displayNameRes))
            }
        }
    }
}
