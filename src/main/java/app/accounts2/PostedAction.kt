/*
 * Runs one task picked by the constructor index, casting target and payload to the types that task
 * needs, so a mismatched pair throws ClassCastException when it runs. The tasks cover the accounts
 * list and its empty state, coroutine resumption, camera preview surfaces, password masking in
 * detail sheets, font delivery, removal from callback collections and a feedback spinner. The
 * tasks share no state beyond the objects passed in, and each instance runs a single branch.
 */
package app.accounts2

import android.graphics.SurfaceTexture
import android.graphics.Typeface
import android.hardware.camera2.TotalCaptureResult
import android.text.SpannableStringBuilder
import android.util.ArrayMap
import android.view.Surface
import androidx.appcompat.widget.AppCompatSpinner
import androidx.camera.view.PreviewView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.coroutines.ConstraintAction
import app.databinding.LayoutDetailItemBinding
import personal.ui.PersonalAccountsFragment
import personal.ui.PersonalCategoryViewModel
import personal.ui.ViewModelLaunchBlock
import com.calvodex.pam360.core.model.NetworkState
import com.zoho.zennonix.feedback.ui.IZAFeedbackActivity
import androidx.camera.core.SurfaceRequest
import androidx.camera.core.Preview
import androidx.lifecycle.LiveData
import com.calvodex.pam360.feature.common.view.PasswordToggleView
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.ExperimentalCoroutinesApi
import app.support.vd_2
import app.support.we_2
import f0.c2_2
import f0.t1_2
import f0.v1_2
import java.util.ArrayList
import java.util.HashSet
import java.util.LinkedHashMap
import kotlinx.coroutines.launch
import t0.r_2
import ui.accountdetails.AccountDetailBottomSheet
import androidx.core.content.res.ResourcesCompat.FontCallback
import app.internal.f_2
import app.internal.i_2
import app.internal.j_2
import app.internal.v_2

/**
 * The opt-in is needed because resumeUndispatched is marked experimental in kotlinx.coroutines.
 */
@OptIn(ExperimentalCoroutinesApi::class)
class PostedAction(
    private val caseIndex: Int,
    private val target: Any,
    private val payload: Any
) : Runnable {

    override fun run() {
        when (caseIndex) {
            0 -> {
                val vm = target as AccountsViewModel
                val frag = payload as AccountsFragment

                // This is true only when searchVisible holds true and the adapter has no items, so
                // a null or false search state never shows the empty state here.
                val isSearchOrOTPResult =
                    (vm.searchVisible.value == true) && frag.accountsAdapter.itemCount == 0

                frag.showEmptyState(isSearchOrOTPResult, null, null)
                if (isSearchOrOTPResult) {
                    frag.binding.accountsList.h0(0)
                }
            }
            1 -> {
                // The list scrolls to the top first, and then the empty state is hidden whatever
                // the item count.
                val list = target as RecyclerView
                list.h0(0)
                (payload as AccountsFragment).showEmptyState(false, null, null)
            }
            2 -> {
                // The suspended caller resumes with Unit on the current thread rather than being
                // queued, provided the continuation's dispatcher is the one given.
                with(target as CancellableContinuation<Unit>) { (payload as CoroutineDispatcher).resumeUndispatched(Unit) }
            }
            3 -> {
                // The surface request goes to the preview view's surface provider; the helpers at
                // the end of the file map these short names onto the CameraX calls.
                val w = target as p.j_2
                (w.v as PreviewView).c2.g(payload as SurfaceRequest)
            }
            4 -> {
                val w = target as r_2
                val v = payload as SurfaceRequest
                val h = w.h
                // An identity check: h and g are cleared only if h is this very request, so a
                // newer request stored since then is kept. Whether or not it matched, l is then
                // released through b() and dropped.
                if (h != null && h === v) {
                    w.h = null
                    w.g = null
                }
                w.l?.also {
                    it.b()
                    w.l = null
                }
            }
            5 -> {
                val w = target as AccountDetailBottomSheet
                val v = payload as LayoutDetailItemBinding
                // The field is masked again by passing false and eight asterisks in place of the
                // real value.
                w.onPasswordToggled.invoke(v, false, SpannableStringBuilder("********"))
            }
            6 -> {
                val w = target as LayoutDetailItemBinding
                val v = payload as ConstraintAction
                // The toggle is turned off before the action runs, so it is already off when the
                // action starts.
                w.passwordToggle.setShowPassword(false)
                v.invoke()
            }
            7 -> {
                val w = target as PersonalCategoryViewModel
                val v = payload as PersonalAccountsFragment
                // The launch happens only when fieldsLive has reached SUCCESS; any other state,
                // null included, does nothing.
                if (w.fieldsLive.d() == NetworkState.SUCCESS)
                    v.lifecycleScope.launch(block = ViewModelLaunchBlock(v, null, 0))
            }
            8 -> {
                val w = target as FontCallback
                w.h(payload as Typeface)
            }
            9 -> {
                val w = target as j_2
                val v = payload as f0.j_2
                // The payload is removed from both the set and the map, so neither keeps it.
                val callbacks = w.x
                (callbacks.b as HashSet<Any?>).remove(v)
                (callbacks.c as ArrayMap<Any?, Any?>).remove(v)
            }
            10 -> {
                val w = target as j_2
                val v = payload as i4.i_2
                val s = w.s()
                i0.i_2.e(true, we_2.a(f_2(w, s)), v, vd_2.a())
            }
            11 -> {
                val w = target as a0.k
                val v = payload as TotalCaptureResult
                // Matches are collected first and removed after the loop, because removing from a
                // HashSet while iterating it throws ConcurrentModificationException.
                val set = HashSet<i_2>()
                (w.b as HashSet<i_2>).apply {
                    for (workItem in this) {
                        if (workItem.a(v)) {
                            set.add(workItem)
                        }
                    }

                    if (!set.isEmpty())
                        removeAll(set)
                }
            }
            12 -> {
                val w = target as Surface
                val v = payload as SurfaceTexture
                w.release()
                v.release()
            }
            13 -> {
                val w = target as v_2
                val v = payload as i4.i_2
                val session = w.k2
                // With no session, b receives false; otherwise it receives the result of O on the
                // value derived from the session.
                if (session == null)
                    v.b(false)
                else {
                    val s = v_2.w(session)
                    v.b(w.c.O(s))
                }
            }
            14 -> {
                val w = target as v_2
                val v = payload as String
                w.t("Use case $v INACTIVE", null)
                // The entry's f is cleared, and the entry leaves the map only when e is also
                // false, so an entry whose e is still true stays.
                val useCases = w.c.w as LinkedHashMap<String, Any?>
                if (useCases.containsKey(v)) {
                    val useCaseInfo = useCases[v] as c2_2
                    useCaseInfo.f = false
                    if (!useCaseInfo.e) useCases.remove(v)
                }
                app.internal.K()
            }
            15 -> {
                val w = target as t1_2
                w.a(payload as v1_2)
            }
            16 -> {
                val w = target as w8.d_2
                val v = payload as d9.k
                // Iterating j while holding the lock on k keeps the walk from overlapping other
                // code synchronized on that object.
                synchronized(w.k) {
                    for (listener in w.j as ArrayList<w8.a_2>) {
                        listener.e(v, false)
                    }
                }
            }
            17 -> {
                val w = target as IZAFeedbackActivity
                val v = payload as AppCompatSpinner
                // This selects the entry two before the end of b. For 5 entries it passes index 3,
                // and the spinner is then set to whatever i() returns.
                w.viewModel.p(w.viewModel.b.size - 2)
                v.setSelection(w.viewModel.i())
            }
            else -> {
                val w = target as x8.d_2
                val v = payload as w8.i_2
                w.b.j(v, 3)
            }
        }
    }
}

// Library calls under the names this class uses.
private fun RecyclerView.h0(position: Int) = scrollToPosition(position)
private val PreviewView.c2 get() = surfaceProvider
private fun Preview.SurfaceProvider.g(request: SurfaceRequest) = onSurfaceRequested(request)
private fun <T> LiveData<T>.d(): T? = value
private fun FontCallback.h(typeface: Typeface) = onFontRetrieved(typeface)
private fun PasswordToggleView.setShowPassword(show: Boolean) { showPassword = show }
