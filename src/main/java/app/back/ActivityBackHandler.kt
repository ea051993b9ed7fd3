/*
 * Decides what a back press does in each of several activities. The constructor stores an activity
 * and an integer mode. handleOnBackPressed switches on that mode, casts the stored activity to the
 * one type that mode expects, and then either handles the press itself or forwards it. To forward,
 * it turns this callback off and calls the activity's dispatcher again, so the dispatcher passes
 * over it to the next callback or to its default action. Several modes first offer the press to a
 * fragment that implements BackPressHandler, and two modes use a timed flag so that leaving takes
 * two presses.
 */
package app.back

import android.content.Intent
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.lifecycleScope
import app.paging2.showShortToast
import app.qrscanner.QrScannerFragment
import app.ui.personal.PersonalCategoriesFragment
import app.ui2.BackPressHandler
import app.ui2.SecureActivity
import com.calvodex.kmp.feature.create.CreateKmpActivity
import com.calvodex.pam360.feature.inappbrowser.WebActivity
import com.calvodex.pam360.feature.organization.OrganizationActivity
import com.calvodex.pam360.feature.personal.PersonalActivity
import com.calvodex.pam360.feature.remotesession.RemoteSessionActivity
import com.calvodex.pam360.feature.settings.SettingsActivity
import com.calvodex.pam360.ui.MainActivity
import com.calvodex.pam360.ui.accounts.AccountsActivity
import com.calvodex.pam360.ui.exception.ExceptionActivity
import com.calvodex.pam360.ui.login.LoginActivity
import com.calvodex.pam360.ui.resourceGroups.ResourceGroupsActivity
import com.calvodex.pmp.R
import androidx.fragment.app.Fragment
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Back-press callback shared by several activities; [mode] selects which behaviour applies to
 * [target].
 */
@Suppress("unused")
class ActivityBackHandler : OnBackPressedCallback {
    /**
     * Selects the branch in handleOnBackPressed. It must match the runtime type of target, because
     * each branch casts target with as, and a mismatch throws ClassCastException.
     */
    val mode: Int
    /**
     * Typed as Any so that one class can hold unrelated activity types. The callback keeps a
     * reference to that activity.
     */
    val target: Any

    /**
     * Passing true to the super constructor enables the callback from the start. The default mode
     * 11 has no numbered branch, so it selects the LoginActivity behaviour in the else branch.
     */
    constructor(activity: SecureActivity, mode: Int = 11) : super(true) {
        this.mode = mode
        this.target = activity
    }

    @Suppress("UNCHECKED_CAST")
    override fun handleOnBackPressed() {
        // Each branch that forwards sets isEnabled to false first, because otherwise the
        // dispatcher would call this same callback again and recurse. Branches that leave it false
        // keep the callback disabled, so later presses go straight to the dispatcher's other
        // handling.
        when (mode) {
            0 -> {
                val activity = target as RemoteSessionActivity
                // Here pageLoaded acts as an exit flag. The first press sets it and shows a toast,
                // and only a second press within 3 seconds forwards back. For example, presses at
                // 0 s and 2 s exit, while presses at 0 s and 4 s each just show the toast.
                if (!activity.pageLoaded) {
                    activity.pageLoaded = true
                    val message =
                        activity.getString(R.string.remote_session_activity_exit_message)

                    activity.showShortToast(message)

                    // The coroutine belongs to the activity's lifecycle, so it is cancelled if the
                    // activity is destroyed before the delay ends.
                    activity.lifecycleScope.launch {
                        delay(3_000)
                        activity.runOnUiThread { activity.pageLoaded = false }
                    }
                } else {
                    isEnabled = false
                    activity.onBackPressedDispatcher.onBackPressed()
                }
            }

            2 -> {
                val activity = target as ResourceGroupsActivity
                val fragmentManager = activity.supportFragmentManager
                // Counts back-stack entries, not the number of fragments currently attached.
                val currentFragmentCount: Int = fragmentManager.backStackEntryCount

                // Below 2 back-stack entries the activity finishes; otherwise back is forwarded.
                if (currentFragmentCount < 2) {
                    activity.finish()
                } else {
                    isEnabled = false
                    activity.onBackPressedDispatcher.onBackPressed()
                    // Turned back on right after forwarding, so every later press is again checked
                    // against the back-stack count.
                    isEnabled = true
                }
            }

            3 -> {
                val activity = target as WebActivity
                // This is the first visible fragment. If there is none, the value is
                // null, which is not a BackPressHandler, so the press counts as not consumed.
                val currentFragment =
                    activity.supportFragmentManager.fragments
                        .firstOrNull { it.isVisible } as? Fragment

                // A true result means the fragment dealt with the press, and the activity then
                // does nothing more.
                val consumedFragment =
                    if (currentFragment is BackPressHandler) {
                        currentFragment.onBackPressed()
                    } else {
                        false
                    }

                if (!consumedFragment) {
                    isEnabled = false
                    activity.onBackPressedDispatcher.onBackPressed()
                }
            }

            // Finishes at once, without asking fragments or other callbacks.
            4 -> {
                (target as CreateKmpActivity).finish()
            }

            5 -> {
                val activity = target as SettingsActivity
                val currentFragment =
                    activity.supportFragmentManager.fragments
                        .firstOrNull { it.isVisible } as? Fragment

                val consumedFragment =
                    if (currentFragment is BackPressHandler) {
                        currentFragment.onBackPressed()
                    } else {
                        false
                    }

                when {
                    // If a QrScannerFragment does not consume the press, the whole activity closes
                    // instead of forwarding. A null or any other fragment forwards, and isEnabled
                    // is not restored.
                    !consumedFragment -> when (currentFragment) {
                        is QrScannerFragment -> activity.finish()
                        else -> {
                            isEnabled = false
                            activity.onBackPressedDispatcher.onBackPressed()
                        }
                    }
                }
            }

            6 -> {
                val activity = target as OrganizationActivity
                // An open search is closed first, so back leaves only when search is inactive. A
                // null value counts as inactive because of the == true comparison.
                if (activity.viewModel.searchActive.value == true) {
                    activity.viewModel.searchActive.value = false
                } else {
                    isEnabled = false
                    activity.onBackPressedDispatcher.onBackPressed()
                }
            }

            7 -> {
                val activity = target as PersonalActivity
                val fragmentManager = activity.supportFragmentManager
                val binding = activity.binding
                // Unlike the other fragment-checking branches, this looks up whatever fragment
                // sits in the overlay container, visible or not. The result is null if the
                // container is empty.
                val current = fragmentManager.findFragmentById(binding.overlay.id)

                val consumedFragment =
                    if (current is BackPressHandler) {
                        current.onBackPressed()
                    } else {
                        false
                    }

                if (!consumedFragment) {
                    // Leaving PersonalCategoriesFragment closes the activity directly rather than
                    // forwarding.
                    when (current) {
                        is PersonalCategoriesFragment -> {
                            activity.finish()
                        }

                        else -> {
                            isEnabled = false
                            activity.onBackPressedDispatcher.onBackPressed()
                            // Re-enabled after forwarding, so the next back press in
                            // PersonalActivity goes through this handler again.
                            isEnabled = true
                        }
                    }
                }
            }

            8 -> {
                val activity = target as MainActivity
                val currentFragment =
                    activity.supportFragmentManager.fragments.firstOrNull {
                        it.isVisible
                    } as? Fragment
                val consumedFragment =
                    if (currentFragment is BackPressHandler) {
                        currentFragment.onBackPressed()
                    } else {
                        false
                    }
                if (!consumedFragment) {
                    // isPendingAction marks a recent first press. Within 2 seconds of the toast, a
                    // second unconsumed press sends the user to the home screen instead of
                    // finishing MainActivity.
                    if (!activity.isPendingAction) {
                        activity.apply {
                            isPendingAction = true
                            showShortToast(
                                getString(R.string.go_home_prompt_on_back)
                            )
                            lifecycleScope.launch {
                                delay(2_000)
                                runOnUiThread { isPendingAction = false }
                            }
                        }
                    } else {
                        // Starting the home screen with ACTION_MAIN and CATEGORY_HOME puts the
                        // task in the background while MainActivity stays in it.
                        activity.startActivity(
                            Intent(Intent.ACTION_MAIN)
                                .addCategory(Intent.CATEGORY_HOME)
                                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        )
                    }
                }
            }

            9 -> {
                val activity = target as AccountsActivity
                val currentFragment =
                    activity.supportFragmentManager.fragments.firstOrNull {
                        it.isVisible
                    } as? Fragment

                val consumedFragment =
                    if (currentFragment is BackPressHandler) {
                        currentFragment.onBackPressed()
                    } else {
                        false
                    }

                if (!consumedFragment) {
                    isEnabled = false
                    activity.onBackPressedDispatcher.onBackPressed()
                    // Restored so the visible fragment is asked again on every press in
                    // AccountsActivity.
                    isEnabled = true
                }
            }

            10 -> {
                val activity = target as ExceptionActivity
                // canGoBack chooses between normal back handling and opening LoginActivity with
                // the intent_re_authenticate extra set to true. This branch never finishes
                // ExceptionActivity itself.
                if (activity.canGoBack) {
                    isEnabled = false
                    activity.onBackPressedDispatcher.onBackPressed()
                } else {
                    val intent = Intent(activity, LoginActivity::class.java)
                    intent.putExtra(
                        "intent_re_authenticate",
                        true
                    )
                    activity.startActivity(intent)
                }
            }

            else -> {
                // Reached for mode 11 and for any other value without its own branch. The cast
                // fails if target is not a LoginActivity.
                val activity = target as LoginActivity
                val currentFragment =
                    activity.supportFragmentManager.fragments.firstOrNull {
                        it.isVisible
                    } as? Fragment

                val consumedFragment =
                    if (currentFragment is BackPressHandler) {
                        currentFragment.onBackPressed()
                    } else {
                        false
                    }

                if (!consumedFragment) {
                    isEnabled = false
                    // Not re-enabled, so after the first forwarded press this callback no longer
                    // takes part.
                    activity.onBackPressedDispatcher.onBackPressed()
                }
            }
        }
    }
}
