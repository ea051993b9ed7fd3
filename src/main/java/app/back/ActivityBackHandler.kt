package app.back

import android.content.Intent
import android.util.Log
import androidx.activity.BackEventCompat
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.w0_2
import app.errors.IteratorErrors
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
import app.appupdate.d0_2
import app.appupdate.f1_2
import app.appupdate.r1
import app.appupdate.s1_2
import app.appupdate.x0_2
import app.appupdate.x1_2
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Back-press callback shared by several activities and by a fragment manager;
 * [mode] selects which behaviour applies to [target].
 */
@Suppress("unused")
class ActivityBackHandler : OnBackPressedCallback {
    val mode: Int
    val target: Any

    /**
     * The activity form starts enabled. The mode must match the activity class its branch casts
     * to, or handleOnBackPressed throws ClassCastException. Any mode outside 0 to 10 is treated as
     * a LoginActivity.
     */
    constructor(activity: SecureActivity, mode: Int) : super(true) {
        this.mode = mode
        this.target = activity
    }

    /**
     * The fragment-manager form starts disabled and always uses mode 1. It is the only mode that
     * reacts to back started, progressed and cancelled events; the others fall through to the
     * defaults.
     */
    constructor(fragmentManager: x0_2) : super(false) {
        this.mode = 1
        this.target = fragmentManager
    }

    override fun handleOnBackStarted(backEvent: BackEventCompat) {
        when (mode) {
            1 -> {
                val fragmentManager = target as x0_2
                // Log levels follow android.util.Log: 3 pairs with Log.d and 2 with Log.v.
                if (x0_2.L(3)) {
                    Log.d(
                        "FragmentManager",
                        "handleOnBackStarted. PREDICTIVE_BACK = " +
                            "true fragment manager $fragmentManager"
                    )
                }
                fragmentManager.x()
                fragmentManager.y(d6.w0_2(fragmentManager), false)
            }

            else -> super.handleOnBackStarted(backEvent)
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun handleOnBackProgressed(backEvent: BackEventCompat) {
        when (mode) {
            1 -> {
                val fragmentManager = target as x0_2
                if (x0_2.L(2)) {
                    Log.v(
                        "FragmentManager",
                        "handleOnBackProgressed. PREDICTIVE_BACK = " +
                            "true fragment manager $fragmentManager"
                    )
                }
                // Progress events are ignored while h is null.
                if (fragmentManager.h != null) {
                    val changes =
                        fragmentManager
                            .g(
                                arrayListOf(fragmentManager.h),
                                0,
                                1
                            ) as HashSet<x1_2>

                    for (operation in changes) {
                        if (x0_2.L(2)) {
                            Log.v(
                                "FragmentManager",
                                "SpecialEffectsController: Processing Progress ${backEvent.progress}"
                            )
                        }
                        val effects = ArrayList<Any?>()
                        for (pending in operation.c as ArrayList<s1_2>) {
                            effects.addAll(pending.k)
                        }
                        // Each distinct effect is notified once.
                        val uniqueEffects = effects.toSet().toList()
                        // Each effect receives the event together with the operation's a.
                        for (i in uniqueEffects.indices) {
                            (uniqueEffects[i] as r1).d(backEvent, operation.a)
                        }
                    }
                    val iterator = fragmentManager.o.iterator()
                    if (iterator.hasNext()) {
                        throw IteratorErrors.unexpectedElement(iterator)
                    }
                }
            }

            else -> super.handleOnBackProgressed(backEvent)
        }
    }

    override fun handleOnBackCancelled() {
        when (mode) {
            1 -> {
                val fragmentManager = target as x0_2
                if (x0_2.L(3)) {
                    Log.d(
                        "FragmentManager",
                        "handleOnBackCancelled. PREDICTIVE_BACK = " +
                            "true fragment manager $fragmentManager"
                    )
                }
                if (x0_2.L(3)) {
                    Log.d(
                        "FragmentManager",
                        "cancelBackStackTransition for transition ${fragmentManager.h}"
                    )
                }
                val transitionManager = fragmentManager.h
                if (transitionManager != null) {
                    transitionManager.s = false
                    transitionManager.e()
                    val self = fragmentManager.h
                    val postOnStartEnd = w0_2(fragmentManager, 13)
                    // q is created on first use, so adding the end action never hits a null list.
                    if (self.q == null) {
                        self.q = arrayListOf()
                    }
                    self.q.add(postOnStartEnd)
                    fragmentManager.h.f()
                    // i is true only around A(true) and F(). h is cleared last, after those calls
                    // have run.
                    fragmentManager.i = true
                    fragmentManager.A(true)
                    fragmentManager.F()
                    fragmentManager.i = false
                    fragmentManager.h = null
                }
            }

            else -> Unit
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun handleOnBackPressed() {
        when (mode) {
            0 -> {
                val activity = target as RemoteSessionActivity
                // Press twice to leave. The first press shows the message and sets the flag for 3
                // seconds; a press inside that window forwards back. For example, presses at 0 s
                // and 2 s exit, while presses at 0 s and 4 s show the message twice.
                if (!activity.pageLoaded) {
                    activity.pageLoaded = true
                    val message =
                        activity.getString(R.string.remote_session_activity_exit_message)

                    showShortToast(activity, message)

                    // lifecycleScope cancels this job when the activity is destroyed, so the reset
                    // never runs afterwards. runOnUiThread keeps the flag write on the main
                    // thread.
                    activity.lifecycleScope.launch {
                        delay(3_000)
                        activity.runOnUiThread { activity.pageLoaded = false }
                    }
                } else {
                    // Disabling before re-dispatching lets the dispatcher skip this callback and
                    // reach the next enabled one, or the activity's default handling, instead of
                    // re-entering here. This branch never re-enables it, so later presses bypass
                    // this handler.
                    isEnabled = false
                    activity.onBackPressedDispatcher.onBackPressed()
                }
            }

            1 -> {
                val fragmentManager = target as x0_2
                if (x0_2.L(3)) {
                    Log.d(
                        "FragmentManager",
                        "handleOnBackPressed. PREDICTIVE_BACK = " +
                            "true fragment manager $fragmentManager"
                    )
                }
                val callback = fragmentManager.j

                val manager = fragmentManager.o

                // i stays true only while A(true) runs and is reset straight after.
                var tmpIsPop = true
                fragmentManager.i = tmpIsPop
                fragmentManager.A(tmpIsPop)
                fragmentManager.i = false

                // There are three outcomes. A pending h is completed, and the pop runs through its
                // effects. Otherwise an enabled callback pops the back stack at once. Otherwise
                // the press goes to g's own onBackPressed.
                if (fragmentManager.h != null) {
                    if (manager.isNotEmpty()) {
                        val fragments = LinkedHashSet(x0_2.G(fragmentManager.h))
                        for (listener in manager) {
                            if (listener != null) {
                                throw ClassCastException()
                            }
                            val iterator = fragments.iterator()
                            if (iterator.hasNext()) {
                                iterator.next()
                                throw NullPointerException()
                            }
                        }
                    }
                    val op = fragmentManager.h
                    for (f1 in op.a as ArrayList<f1_2>) {
                        val animationInfo: d0_2? = f1.b
                        if (animationInfo != null) {
                            animationInfo.a2 = false
                        }
                    }
                    val changes =
                        fragmentManager
                            .g(
                                ArrayList(
                                    listOf(fragmentManager.h)
                                ),
                                0,
                                1
                            ) as HashSet<x1_2>

                    for (operation in changes) {
                        val operations = operation.c
                        if (x0_2.L(3)) {
                            Log.d(
                                "FragmentManager",
                                "SpecialEffectsController: Completing Back "
                            )
                        }
                        operation.l(operations)
                        operation.c(operations)
                    }
                    val op2 = fragmentManager.h
                    val fragmentStateManager = op2!!.a as ArrayList<f1_2>

                    for (f1 in fragmentStateManager) {
                        val fragment: d0_2? = f1.b
                        if (fragment != null) {
                            // k() runs only for entries whose b is set and has a null t2.
                            if (fragment.t2 == null) {
                                val fragmentStateManager2 = fragmentManager.h(
                                    fragment
                                )
                                fragmentStateManager2.k()
                            }
                        }
                    }
                    // h is cleared before l0() runs. The log below reports the callback's enabled
                    // state after that call.
                    fragmentManager.h = null
                    fragmentManager.l0()
                    if (x0_2.L(3)) {
                        Log.d("FragmentManager", "Op is being set to null")
                        Log.d(
                            "FragmentManager",
                            "OnBackPressedCallback enabled=" +
                                callback.isEnabled + " for  FragmentManager $fragmentManager"
                        )
                    }
                } else if (callback.isEnabled) {
                    if (x0_2.L(3)) {
                        Log.d(
                            "FragmentManager",
                            "Calling popBackStackImmediate via onBackPressed callback"
                        )
                    }
                    fragmentManager.U()
                } else {
                    if (x0_2.L(3)) {
                        Log.d(
                            "FragmentManager",
                            "Calling onBackPressed via onBackPressed callback"
                        )
                    }
                    fragmentManager.g.onBackPressed()
                }
            }

            2 -> {
                val activity = target as ResourceGroupsActivity
                val fragmentManager = activity.w()
                val currentFragmentCount: Int =
                    (if (fragmentManager.h == null) 0 else 1) +
                        fragmentManager.d.size

                // The count is 1 when h is set, plus d.size. Below 2 the activity finishes. For
                // example, h null with one entry in d gives 1 and finishes; h set with one entry
                // gives 2 and forwards.
                if (currentFragmentCount < 2) {
                    activity.finish()
                } else {
                    isEnabled = false
                    activity.onBackPressedDispatcher.onBackPressed()
                }
            }

            3 -> {
                val activity = target as WebActivity
                // This is the first fragment whose J() is true. If there is none, the value is
                // null, which is not a BackPressHandler, so the press counts as not consumed.
                val currentFragment =
                    activity.w().c.K()
                        .firstOrNull { (it as d0_2).J() } as? d0_2

                val consumedFragment =
                    if (currentFragment is BackPressHandler) {
                        currentFragment.handleBackPress()
                    } else {
                        false
                    }

                if (!consumedFragment) {
                    isEnabled = false
                    activity.onBackPressedDispatcher.onBackPressed()
                }
            }

            4 -> {
                (target as CreateKmpActivity).finish()
            }

            5 -> {
                val activity = target as SettingsActivity
                val currentFragment =
                    activity.w().c.K()
                        .firstOrNull { (it as d0_2).J() } as? d0_2

                val consumedFragment =
                    if (currentFragment is BackPressHandler) {
                        currentFragment.handleBackPress()
                    } else {
                        false
                    }

                when {
                    // An unconsumed press on the QR scanner closes Settings outright instead of
                    // forwarding.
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
                // `== true` treats null like false. Only a true value is consumed here, by setting
                // it to false; anything else forwards back.
                if (activity.viewModel.currentFragmentLD.d() == true) {
                    activity.viewModel.currentFragmentLD.k(false)
                } else {
                    isEnabled = false
                    activity.onBackPressedDispatcher.onBackPressed()
                }
            }

            7 -> {
                val activity = target as PersonalActivity
                val fragmentManager = activity.w()
                val binding = activity.binding
                // Only the fragment in the overlay container is asked to handle back.
                val current = fragmentManager.D(binding.overlay.id)

                val consumedFragment =
                    if (current is BackPressHandler) {
                        current.handleBackPress()
                    } else {
                        false
                    }

                if (!consumedFragment) {
                    // The categories screen finishes PersonalActivity instead of forwarding.
                    when (current) {
                        is PersonalCategoriesFragment -> {
                            activity.finish()
                        }

                        else -> {
                            isEnabled = false
                            activity.onBackPressedDispatcher.onBackPressed()
                            // Only this branch re-enables after forwarding, so the next back press
                            // in PersonalActivity goes through this handler again.
                            isEnabled = true
                        }
                    }
                }
            }

            8 -> {
                val activity = target as MainActivity
                val currentFragment =
                    activity.w().c.K().firstOrNull {
                        (it as d0_2).J()
                    } as? d0_2
                val consumedFragment =
                    if (currentFragment is BackPressHandler) {
                        currentFragment.handleBackPress()
                    } else {
                        false
                    }
                if (!consumedFragment) {
                    // Same double-press rule as the remote session branch, but with a 2 second
                    // window. The second press opens the home screen rather than finishing this
                    // activity.
                    if (!activity.isPendingAction) {
                        activity.apply {
                            isPendingAction = true
                            showShortToast(
                                this,
                                getString(R.string.go_home_prompt_on_back)
                            )
                            lifecycleScope.launch {
                                delay(2_000)
                                runOnUiThread { isPendingAction = false }
                            }
                        }
                    } else {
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
                    activity.w().c.K().firstOrNull {
                        (it as d0_2).J()
                    } as? d0_2

                val consumedFragment =
                    if (currentFragment is BackPressHandler) {
                        currentFragment.handleBackPress()
                    } else {
                        false
                    }

                if (!consumedFragment) {
                    isEnabled = false
                    activity.onBackPressedDispatcher.onBackPressed()
                }
            }

            10 -> {
                val activity = target as ExceptionActivity
                // When going back is not allowed, LoginActivity is started with the
                // re-authenticate extra. This activity is not finished here and the callback stays
                // enabled.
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
                val activity = target as LoginActivity
                val currentFragment =
                    activity.w().c.K().firstOrNull {
                        (it as d0_2).J()
                    } as? d0_2

                val consumedFragment =
                    if (currentFragment is BackPressHandler) {
                        currentFragment.handleBackPress()
                    } else {
                        false
                    }

                if (!consumedFragment) {
                    isEnabled = false
                    activity.onBackPressedDispatcher.onBackPressed()
                }
            }
        }
    }
}
