/*
 * Turns a click on the login screen into one reaction, chosen by the action code given at
 * construction: a logout dialog, going back, retrying the server-details fetch, or showing a
 * domain sheet or a terms or privacy message sheet. Every branch reads or changes state on the
 * wrapped LoginFragment. The terms and privacy cases share the fragment's one lazily created
 * message sheet, and they fill its arguments just before each show.
 */
package app.login2

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import app.ui2.DialogUtils
import com.calvodex.pmp.R

class LoginFragmentClickListener(private val fragment: LoginFragment, val action: Int): View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            0 -> {
                DialogUtils.showLogoutDialog(fragment.requireContext(), LoginFragmentDialogClickListener(fragment, 0))
            }
            1 -> {
                fragment.onBackPressed()
            }
            2 -> {
                fragment.onBackPressed()
            }
            3 -> {
                // The retry button is swapped for the progress bar before the fetch starts, so the
                // button is not offered again while the fetch runs.
                fragment.binding.retryBtn.visibility = View.GONE
                fragment.binding.splashProgressBar.visibility = View.VISIBLE
                fragment.viewModel.fetchServerDetails(fragment.serverPreferences.serverUrl)
            }
            4 -> {
                val sheet = fragment.domainBottomSheetLazy.value
                // The FragmentManager throws if a fragment that is already added is shown again,
                // so a second tap while the sheet is up does nothing.
                if (!sheet.isAdded) {
                    sheet.show(fragment.parentFragmentManager, "domain_bottom_sheet_tag")
                }
            }
            5 -> {
                if (!fragment.messageBottomSheetLazy.value.isAdded) {
                    val messageFromBackend: String? = fragment.serverPreferences.termsMessage
                    var title: String? = fragment.serverPreferences.termsTitle
                    val message: String
                    // TextUtils.isEmpty is true for both null and "". In that case the local terms
                    // text and the local title replace the backend pair. Otherwise the backend
                    // title is kept, even if it is null, and the local terms text is appended
                    // after an empty line. For example, a backend message Hi becomes Hi, then an
                    // empty line, then the terms text.
                    if (!TextUtils.isEmpty(messageFromBackend)) {
                        val termsAndConditionsMessage: String =
                            fragment.resources.getString(R.string.login_fragment_mobile_terms_and_conditions_message)
                        message = "$messageFromBackend\n\n$termsAndConditionsMessage"
                    } else {
                        message = fragment.resources.getString(R.string.login_fragment_mobile_terms_and_conditions_message)
                        title = fragment.resources.getString(R.string.login_fragment_terms_conditions_title)
                    }
                    val termsBottomSheet = fragment.messageBottomSheetLazy.value
                    val messageArguments = Bundle()
                    messageArguments.putString(
                        "argument_title",
                        title
                    )
                    messageArguments.putString(
                        "argument_message",
                        message
                    )
                    // The arguments are replaced before every show because the same sheet instance
                    // also serves the privacy case.
                    termsBottomSheet.arguments = messageArguments
                    termsBottomSheet.show(fragment.parentFragmentManager, "terms_tag")
                }
            }
            else -> {
                // The privacy title and message go to the sheet unchanged, null included, with no
                // local fallback.
                if (!fragment.messageBottomSheetLazy.value.isAdded) {
                    val termsBottomSheet = fragment.messageBottomSheetLazy.value
                    val messageArguments = Bundle()
                    messageArguments.putString("argument_title",
                        fragment.serverPreferences.privacyTitle)
                    messageArguments.putString("argument_message",
                        fragment.serverPreferences.privacyMessage)
                    termsBottomSheet.arguments = messageArguments
                    termsBottomSheet.show(fragment.parentFragmentManager, "privacy_tag")
                }
            }
        }
    }

}
