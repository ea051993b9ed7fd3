/*
 * Routes twelve interfaces through one class. Each override casts target to the type it needs, and
 * where several behaviours share a method, kind picks the branch. Callers must pair kind with a
 * matching target. Every branch casts without a check, so a mismatch throws ClassCastException
 * when the callback runs. The branches cover fragment reactions to a returned result, list
 * refreshes, image readers, window insets padding, reflective instance creation, removing
 * observers from shared sets, and storing completers. Only target and kind are held; all other
 * state is reached through target.
 */
package app.holder

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.core.view.allViews
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.gms.tasks.Task
import com.calvodex.pam360.AppDelegate
import com.calvodex.pmp.R
import camera.core.a0_2
import camera.core.f1_2
import camera.core.x0_2
import camera.core.y_2
import app.support.ad_2
import app.support.e2_2
import f0.v0_2
import f0.w0_2
import h5.s_2
import h5.w1_2
import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException
import oe.t_2
import ui.accountdetails.AccountDetailBottomSheet
import ui.accountdetails.AccountDetailsActionHandler
import app.activity.ActivityResultHelper
import app.ui3.SettingsFragment
import oi.AlertHelper
import app.search.AdvancedSearchFragment
import app.resourcegroups.ResourceGroupsFragment
import app.passwordrequest.PasswordRequestListFragment
import app.accounts2.AccountsFragment
import app.paging2.Paging
import com.google.common.util.concurrent.ListenableFuture

/**
 * Shared callback implementation; [kind] selects the behaviour applied to [target].
 */
class CallbackDispatcher(@JvmField val target: Any?, @JvmField val kind: Int) :
    i4.j_2,
    a0_2,
    v0_2,
    g.b_2,
    c8.j_2,
    s_2,
    mb.b_2,
    mb.d_2,
    oe.n_2,
    i0.a_2,
    s.a_2,
    jc.b_2 {

    /**
     * This runs for every kind. Target must be a b1.e_2 and its return must be a ListenableFuture,
     * or the casts throw.
     */
    override fun apply(input: Any?): ListenableFuture<*> {
        val function = target as b1.e_2
        return function.invoke(input) as ListenableFuture<*>
    }

    /**
     * Only kinds 5 and 27 have their own branches. Any other kind falls to the
     * AdvancedSearchFragment branch, so an unexpected kind fails on that cast instead of doing
     * nothing.
     */
    override fun a(result: Any?) {
        when (kind) {
            5 -> {
                val helper = target as ActivityResultHelper
                val activityResult = result as g.a_2
                // u0("qr_scanner") runs only when c is -1 and the helper's fragment is a
                // SettingsFragment. Any other value or host is ignored.
                if (activityResult.c == -1) {
                    val fragment = helper.a
                    if (fragment is SettingsFragment) {
                        fragment.u0("qr_scanner")
                    }
                }
            }
            27 -> {
                val sheet = target as AccountDetailBottomSheet
                val text = result as String
                val context = sheet.f0()
                // The text is shown through AlertHelper.b with two listeners, both built over the
                // same sheet.
                AlertHelper.b(context, text, AccountDetailsActionHandler(sheet, 0), b4.c_2(sheet, 1))
            }
            else -> {
                val fragment = target as AdvancedSearchFragment
                // The two outcomes are exclusive. When c is not -1, o0() runs. When c is -1, item
                // 1 of binding.q is selected instead.
                if ((result as g.a_2).c != -1) {
                    fragment.o0()
                } else {
                    fragment.binding.q.currentItem = 1
                }
            }
        }
    }

    override fun b(image: f1_2) {
        (target as nj.d_2).b(image)
    }

    override fun c() {
        when (kind) {
            7 -> {
                val fragment = target as ResourceGroupsFragment
                // The fragment's three current values a3, b3 and c3, plus its nodeType, are passed
                // on unchanged.
                fragment.resourceGroupsViewModel.g(fragment.nodeType, fragment.a3, fragment.b3, fragment.c3)
            }
            19 -> {
                val fragment = target as PasswordRequestListFragment
                val data = fragment.n0().g()
                // g() yields a pair. A true first calls h(). Otherwise second is cast to String
                // and passed to s0 together with a new mg.c_2(11).
                if (data.first as Boolean) {
                    fragment.n0().h()
                } else {
                    fragment.s0(data.second as String, mg.c_2(11))
                }
            }
            else -> {
                // The current value may be null, in which case nothing runs. The safe call also
                // skips a null d.
                val state = (target as AccountsFragment).r0().m.d() as Paging?
                state?.d?.invoke()
            }
        }
    }

    override fun d(value: Any?) {
        when (kind) {
            // Kind 12 expects a b1.c_2. Every other kind expects a b1.e_2, the same type apply
            // uses.
            12 -> (target as b1.c_2).invoke(value)
            else -> (target as b1.e_2).invoke(value)
        }
    }

    override fun e(imageReader: w0_2) {
        when (kind) {
            3 -> {
                val collector = target as x0_2
                // w is incremented while holding the lock on collector.c, so concurrent increments
                // are not lost. The increment happens before i() handles the reader.
                synchronized(collector.c) {
                    collector.w++
                }
                collector.i(imageReader)
            }
            else -> {
                // Other kinds drain at most one image. If d() returns one, it is logged and closed
                // so it is not held open. A null result means nothing was pending.
                try {
                    val image = imageReader.d()
                    if (image != null) {
                        ad_2.a()
                        e2_2.e("CaptureNode", "Discarding ImageProxy which was inadvertently acquired: $image")
                        image.close()
                    }
                } catch (e: IllegalStateException) {
                    // Ignored: there is no image left to discard.
                }
            }
        }
    }

    override fun f(view: View, insets: w1_2): w1_2 {
        when (kind) {
            10 -> {
                val tracker = target as k5.g_2
                val callbacks = tracker.b
                val impl = insets.a
                // Each tracked value combines two lookups on impl, one at 519 and one at 64. The
                // current values come from f and the visibility-ignoring values from g.
                val currentInsets = y4.b_2.b(impl.f(519), impl.f(64))
                val ignoringVisibilityInsets = y4.b_2.b(impl.g(519), impl.g(64))
                // Callbacks are refreshed only when either combined value differs from the one
                // cached on the tracker, so repeated identical insets do no work.
                if (currentInsets != tracker.c || ignoringVisibilityInsets != tracker.d) {
                    tracker.c = currentInsets
                    tracker.d = ignoringVisibilityInsets
                    // Callbacks are visited from last to first. Each receives both values in c and
                    // d before its c() is invoked.
                    for (i in callbacks.size - 1 downTo 0) {
                        val callback = callbacks[i] as k5.c_2
                        callback.c = currentInsets
                        callback.d = ignoringVisibilityInsets
                        callback.c()
                    }
                }
                return insets
            }
            else -> {
                val context: Context = target as AppDelegate
                val bars = insets.a.f(647)
                val left = bars.a
                val bottom = bars.d
                val top = bars.b
                val right = bars.c
                // Top, left and right insets go straight onto the view's padding. Its existing
                // bottom padding is kept until the next step decides where the bottom inset goes.
                view.setPadding(left, top, right, view.paddingBottom)
                // If any descendant matches rf.a_2(0), those descendants take the bottom inset and
                // the root's bottom padding becomes 0. With no match, the root takes it. Example:
                // a bottom inset of 48 with one match gives the root 0 and the child 48.
                val paddings = view.allViews.filter(rf.a_2(0)).toList()
                if (paddings.isEmpty()) {
                    view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, bottom)
                } else {
                    view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, 0)
                    for (childView in paddings) {
                        // Children whose direct parent is a ViewPager2 keep their padding.
                        if (childView.parent is ViewPager2) {
                            continue
                        }
                        childView.setPadding(
                            childView.paddingLeft,
                            childView.paddingTop,
                            childView.paddingRight,
                            bottom
                        )
                        // Turning off clipToPadding lets scrolling content draw into the added
                        // bottom padding instead of being cut at it.
                        if (childView is RecyclerView) {
                            childView.clipToPadding = false
                        }
                        if (childView is NestedScrollView) {
                            childView.clipToPadding = false
                        }
                    }
                }

                // Each match of rf.a_2(1) gets fab_margin plus the inset as its bottom and right
                // margins. For example, a fab_margin of 16px and a bottom inset of 48 gives 64px.
                // Assigning layoutParams back makes the view apply the change.
                for (fab in view.allViews.filter(rf.a_2(1))) {
                    val lp = fab.layoutParams as ViewGroup.MarginLayoutParams
                    lp.bottomMargin = context.resources.getDimensionPixelSize(R.dimen.fab_margin) + bottom
                    lp.rightMargin = context.resources.getDimensionPixelSize(R.dimen.fab_margin) + right
                    fab.layoutParams = lp
                }
                return insets
            }
        }
    }

    override fun g(): Any? {
        when (kind) {
            16 -> {
                val constructor = target as Constructor<*>
                try {
                    return constructor.newInstance()
                } catch (e: InstantiationException) {
                    throw RuntimeException(
                        "Failed to invoke constructor '" + qe.c_2.b(constructor) + "' with no args",
                        e
                    )
                } catch (e: InvocationTargetException) {
                    throw RuntimeException(
                        "Failed to invoke constructor '" + qe.c_2.b(constructor) + "' with no args",
                        e.cause
                    )
                } catch (e: IllegalAccessException) {
                    throw RuntimeException(
                        "Unexpected IllegalAccessException occurred (Gson 2.13.2). Certain ReflectionAccessFilter features require Java >= 9 to work correctly. If you are not using ReflectionAccessFilter, report this to the Gson maintainers.",
                        e
                    )
                }
            }
            else -> {
                // Other kinds pass the Class to t_2.a.a. Any Exception it throws is rethrown as a
                // RuntimeException that names the type.
                val type = target as Class<*>
                try {
                    return t_2.a.a(type)
                } catch (e: Exception) {
                    throw RuntimeException(
                        "Unable to create instance of $type. Registering an InstanceCreator or a TypeAdapter for this type, or adding a no-args constructor may fix this problem.",
                        e
                    )
                }
            }
        }
    }

    override fun h() {
        when (kind) {
            8 -> {
                val observer = target as b1.c_2
                // The set is reassigned with observer removed while holding the lock on k2.l.c, so
                // concurrent removals cannot overwrite one another.
                synchronized(k2.l.c) {
                    k2.l.i = k2.l.i.minus(observer)
                }
                // Only the kind-8 path calls k2.l.a(), and it does so after releasing the lock.
                k2.l.a()
            }
            else -> {
                val observer = target as Function2<*, *, *>
                synchronized(k2.l.c) {
                    k2.l.h = k2.l.h.minus(observer)
                }
            }
        }
    }

    /**
     * Every branch stores completer on its target and returns a fixed or hash-based string. Kinds
     * other than 0, 14 and 15 must target a t0.r_2.
     */
    override fun i(completer: i4.i_2): Any? {
        when (kind) {
            0 -> {
                val listener = target as RequestCompleteListener
                // wrapCaptureCallback creates these listeners, and completer is stored here for
                // their later use.
                listener.completer = completer
                return "RequestCompleteListener[$listener]"
            }
            14 -> {
                val future = target as n0.k
                future.p = completer
                return "SettableFuture hashCode: " + future.hashCode()
            }
            15 -> {
                (target as n0.m_2).Y1 = completer
                return "SurfaceOutputImpl close future complete"
            }
            else -> {
                (target as t0.r_2).k.set(completer)
                return "textureViewImpl_waitForNextFrame"
            }
        }
    }

    /**
     * The task argument is not read. Any call closes the image held in target.
     */
    override fun n(task: Task<*>) {
        val image: y_2 = target as f1_2
        image.close()
    }
}
