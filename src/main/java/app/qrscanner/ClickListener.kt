/*
 * Routes clicks from many screens through one listener class, with the integer kind fixed at
 * construction choosing what a click does and which type the stored target must have. Each branch
 * casts the target to its expected type first, so a target paired with the wrong kind throws
 * ClassCastException at click time, not when the listener is built. Most branches forward to one
 * call on the target, such as finishing an activity, going back, refreshing or entering search
 * mode. The privacy-policy, SAML-skip and password-toggle branches carry their own logic. Any kind
 * outside 0 to 22 falls to the last branch.
 */
package app.qrscanner

import android.content.Intent
import android.net.Uri
import android.text.method.PasswordTransformationMethod
import android.view.View
import app.base2.AdvanceSearchFilterFragment as BaseAdvanceSearchFilterFragment
import app.login2.SamlLoginFragmentObserver
import app.login2.PrivacyPolicyDialogFragment
import app.login2.SamlLoginFragment
import app.resourcegroups.ResourceGroupsFragment
import app.search.BaseAdvancedSearchFragment
import app.splash.SplashFragment
import app.ui.AdvanceSearchFilterFragment
import app.ui.hilt.AdvancedSearchViewModel
import app.ui2.DialogUtils
import app.ui2.FooterLoadAdapter
import app.web.WebFragment
import app.csr.CsrFragment
import app.sshkeys.SshKeysFragment
import app.support.showKeyboard
import app.databinding.settings.SettingsBaseBinding
import certificates.ui.CertsFragment
import com.calvodex.pam360.core.zennonix.Search
import com.calvodex.pam360.feature.remotesession.RemoteSessionActivity
import com.calvodex.pam360.ui.login.LoginActivity
import com.calvodex.pmp.R
import com.zoho.apptics.crash.AppticsNonFatals
import com.zoho.zennonix.feedback.ui.ZennonixFeedbackDiagnosticsActivity
import com.zoho.zennonix.feedback.ui.IZAImageAnnotationActivity
import com.zoho.zennonix.analytics.ZennonixAnalyticsSettingsActivity
import events.EventTracker
import androidx.appcompat.app.AlertDialog
import kotlin.jvm.internal.Ref
import java.util.Locale
import java.util.TimeZone
import debounce.ClickDebouncer
import uc.PasswordToggleHolder
import uc.TextFieldHolder

class ClickListener(private val target: Any, private val kind: Int) : View.OnClickListener {

    /**
     * The clicked view is never read, so the same instance can be attached to any view and behaves
     * only by its kind and target.
     */
    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                val f = target as QrScannerFragment
                f.requireActivity().onBackPressedDispatcher.onBackPressed()
            }
            1 -> {
                val f = target as ZennonixAnalyticsSettingsActivity
                f.finish()
            }
            2 -> {
                val f = target as AdvanceSearchFilterFragment
                f.viewModel.applyFilters()
            }
            3 -> {
                val f = target as FooterLoadAdapter
                f.resetState()
            }
            4 -> {
                val f = target as RemoteSessionActivity
                val b = f.binding
                b.webView.showKeyboard()
            }
            5 -> {
                // The target is invoked as a plain no-argument callback, which lets a caller
                // attach arbitrary click code without a dedicated kind.
                val f = target as () -> Unit
                f()
            }
            6 -> {
                val f = target as CertsFragment
                val search = Search.CERTIFICATES
                val properties = HashMap<String, String>()
                // Kinds 6, 10 and 13 share this pattern and differ only in the Search constant:
                // the constant's name and the simple name of the Search class are logged with an
                // empty property map, and then the fragment enters search mode.
                EventTracker.addEvent(search.name, Search::class.java.simpleName, properties)
                f.setSearchMode(true)
            }
            7 -> {
                val f = target as WebFragment
                f.requireActivity().finish()
            }
            8 -> {
                val f = target as ResourceGroupsFragment
                f.requireActivity().onBackPressedDispatcher.onBackPressed()
            }
            9 -> {
                val binding = target as SettingsBaseBinding
                // The click is passed on to the card, so whatever listener the card has runs, as
                // if the card itself had been tapped.
                binding.card.performClick()
            }
            10 -> {
                val f = target as CsrFragment
                val search = Search.CSR
                val properties = HashMap<String, String>()
                EventTracker.addEvent(search.name, Search::class.java.simpleName, properties)
                f.setSearchMode(true)
            }
            11 -> {
                val fragment = target as PrivacyPolicyDialogFragment
                val viewIntent = Intent(Intent.ACTION_VIEW)
                val context = fragment.requireContext()
                // Picks between two privacy URLs, the first used for China or Taiwan signals and
                // the second as the default. Any exception in the checks is reported and falls
                // back to the default, so a page always opens.
                val privacyUrl: String = try {
                    // The display name is in the default locale's language, so this literal match
                    // only hits when that name comes out in English.
                    val tz = TimeZone.getDefault().displayName
                    if ("China Standard Time".equals(tz, ignoreCase = true)) {
                        "https://www.calvodex.cn/privacy.html"
                    } else {
                        val configuration = context.resources.configuration
                        val localeList = configuration.locales
                        // The first configured locale decides. Locale.CHINA and Locale.TAIWAN have
                        // the same language code, so one language match covers both. Examples: a
                        // zh locale gives the first URL, en_TW gives it by country, en with no
                        // country gives the default, and an empty locale list also gives the
                        // default.
                        if (localeList.size() > 0) {
                            val locale = localeList[0]
                            val language = locale.language
                            val country = locale.country
                            if (language.equals(Locale.CHINA.language, ignoreCase = true) ||
                                language.equals(Locale.TAIWAN.language, ignoreCase = true)
                            ) {
                                "https://www.calvodex.cn/privacy.html"
                            } else if (country.equals("", ignoreCase = true)) {
                                "https://www.calvodex.com/privacy.html"
                            } else if (country.equals(Locale.CHINA.country, ignoreCase = true) ||
                                country.equals(Locale.TAIWAN.country, ignoreCase = true)
                            ) {
                                "https://www.calvodex.cn/privacy.html"
                            } else {
                                "https://www.calvodex.com/privacy.html"
                            }
                        } else {
                            "https://www.calvodex.com/privacy.html"
                        }
                    }
                } catch (e: Exception) {
                    AppticsNonFatals.a(e)
                    "https://www.calvodex.com/privacy.html"
                }
                viewIntent.data = Uri.parse(privacyUrl)
                fragment.startActivity(viewIntent)
            }
            12 -> {
                val f = target as SamlLoginFragment
                val loginPreferences = f.loginPreferences
                if (loginPreferences.isLoggedIn) {
                    // A user who is already logged in gets the logout dialog. Otherwise a
                    // one-button confirmation is shown, and the confirm button gets observer case
                    // 0 instead of case 1.
                    DialogUtils.showLogoutDialog(f.requireContext(), SamlLoginFragmentObserver(f, 1))
                } else {
                    DialogUtils.showCustomDialog(
                        context = f.requireContext(),
                        message = f.resources.getString(R.string.saml_fragment_skip_saml_alert_description),
                        title = f.resources.getString(R.string.saml_fragment_skip_saml_alert_title),
                        showCheckBox = false,
                        checkBoxText = null,
                        positiveButtonText = f.resources.getString(R.string.confirm_button_text),
                        negativeButtonText = null,
                        positiveButtonCallback = SamlLoginFragmentObserver(f, 0),
                        negativeButtonCallback = null,
                        isPositiveFocused = null,
                        primaryTestTag = null
                    )
                }
            }
            13 -> {
                val f = target as SshKeysFragment
                val search = Search.SSH_KEYS
                val properties = HashMap<String, String>()
                EventTracker.addEvent(search.name, Search::class.java.simpleName, properties)
                f.setSearchMode(true)
            }
            14 -> {
                val holder = target as TextFieldHolder
                val text = holder.input
                // When the holder has no input, nothing is cleared and no change is reported.
                text?.let {
                    it.text?.clear()
                    holder.notifyChanged()
                }
            }
            15 -> {
                val holder = target as ClickDebouncer
                holder.handleClick()
            }
            16 -> {
                val holder = target as PasswordToggleHolder
                val textView = holder.textView
                if (textView != null) {
                    // The caret position is read before the transformation is swapped and set
                    // again afterwards, so the toggle does not leave the caret somewhere else. A
                    // negative value means there is no selection, and restoring it is skipped.
                    val selectionEnd = textView.selectionEnd
                    // The check flips between masked and plain text: a
                    // PasswordTransformationMethod is removed, and any other state, including
                    // none, becomes masked.
                    if (textView.transformationMethod is PasswordTransformationMethod) {
                        textView.transformationMethod = null
                    } else {
                        textView.transformationMethod = PasswordTransformationMethod.getInstance()
                    }
                    if (selectionEnd >= 0) {
                        textView.setSelection(selectionEnd)
                    }
                    holder.notifyChanged()
                }
            }
            17 -> {
                val holder = target as Ref.ObjectRef<AlertDialog?>
                // The dialog is held in a shared reference cell, so this branch sees whatever
                // dialog the cell holds at click time. If the cell is empty, the click does
                // nothing.
                val dialog = holder.element
                dialog?.dismiss()
            }
            18 -> {
                val f = target as BaseAdvancedSearchFragment
                f.refreshResults()
            }
            19 -> {
                val f = target as ZennonixFeedbackDiagnosticsActivity
                f.finish()
            }
            20 -> {
                val f = target as IZAImageAnnotationActivity
                f.finish()
            }
            21 -> {
                val f = target as BaseAdvanceSearchFilterFragment
                // This cast fails if the fragment's view model is not an AdvancedSearchViewModel.
                val vm = f.viewModel.value as AdvancedSearchViewModel
                vm.loadFilterOptions()
            }
            22 -> {
                val f = target as LoginActivity
                // Opens the system details screen for this app. The package URI built from this
                // app's own package name tells Settings which app to show.
                val settingsIntent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
                settingsIntent.data = Uri.fromParts("package", f.packageName, null)
                f.startActivity(settingsIntent)
            }
            else -> {
                // Every kind not matched above, including negative and unused numbers, is treated
                // as the splash fragment's navigate-to-login action.
                val f = target as SplashFragment
                f.navigateToLogin()
            }
        }
    }
}
