/*
 * Dispatches on switchId to one of several small callbacks. The kinds are a license-list content
 * builder, a snapshot-id allocator, cancel handlers for a signal/Job pair, an HTTP call, a future
 * and a waiting continuation, and a date-picker result handler that writes the chosen date into
 * the add form. The same object also serves as an okhttp3 Callback, resuming a cancellable
 * continuation with the response, or with the failure if the call was not cancelled. Each branch
 * casts owner and callback to the types it expects without checking, so the switchId given at
 * construction must match the objects passed in.
 */
package app.license

import android.os.CancellationSignal
import android.text.format.DateFormat
import android.view.View
import android.view.ViewGroup
import app.personal.accounts.PersonalAccountsAddFragment
import app.ui.input.FormTextField
import app.navigation.e0_2
import java.io.IOException

class CallbackLambda(val switchId: Int, val owner: Any?, val callback: Any?) :
    (Any?) -> Any?, okhttp3.Callback {

    /**
     * Builds kind 1; the first argument is stored as callback and the second as owner, and k2.b_2
     * receives them in that order.
     */
    constructor(callback: (Any?) -> Any?, owner: (Any?) -> Any?) : this(1, owner, callback)

    /**
     * Every branch returns Unit except kind 1, which returns the result of k2.b_2.
     */
    override fun invoke(p1: Any?): Any? {
        when (this.switchId) {
            0 -> {
                // Kind 0: p1 is the list scope; one interval is registered, with IndexedLambda
                // kind 1 as its key function and LicenseListItem as its row content.
                val scope = p1 as k1.f_2
                val state = owner as LoadedState
                val licenses = state.licenses
                val size = licenses.size
                val key = IndexedLambda(licenses, 1)
                val onClick = callback as (Any?) -> Any?
                val item = LicenseListItem(licenses, onClick, state)
                val content = g2.s_2(2039820996, item, true)
                val intervals = scope.a
                val interval = e0_2(10, key, content)
                // One interval covers every license row of the list.
                if (size < 0) {
                    h1.a_2.a("size should be >=0")
                }
                // An empty list registers nothing; otherwise the interval starts at the running
                // total intervals.v, which then grows by size, e.g. v = 0 with 3 licenses gives
                // start 0 and leaves v at 3.
                if (size != 0) {
                    val itemInterval = l1.h_2(intervals.v, size, interval)
                    intervals.v += size
                    (intervals.w as a2.f_2).c(itemInterval)
                }
                return Unit
            }

            1 -> {
                @Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
                val invalid = p1 as androidx.compose.runtime.snapshots.SnapshotIdSet
                // Post-increment under the lock on k2.l.c: if e is 7, this call uses 7 and leaves
                // 8, so concurrent callers never share an id.
                val id = synchronized(k2.l.c) {
                    val current = k2.l.e
                    k2.l.e = current + 1
                    current
                }
                return k2.b_2(id, invalid, callback as (Any?) -> Unit, owner as (Any?) -> Unit)
            }

            2 -> {
                // Kind 2: a null signal is skipped, then the Job is cancelled with no cause.
                val signal = owner as CancellationSignal?
                signal?.cancel()
                (callback as kotlinx.coroutines.Job).cancel(null)
                return Unit
            }

            3 -> {
                // Kind 3: any Throwable from cancel is swallowed, so this branch still returns
                // Unit.
                try {
                    (owner as okhttp3.Call).cancel()
                } catch (ignored: Throwable) {
                }
                return Unit
            }

            4 -> {
                // Kind 4: p1 is the picked time in milliseconds, and the picker's tag, asserted
                // non-null, is the form field key.
                val millis = p1 as Long
                val fieldKey = (owner as com.google.android.material.datepicker.MaterialDatePicker<*>).tag!!
                // Produces two-digit day and month and a four-digit year, separated by slashes.
                val date = DateFormat.format("dd/MM/yyyy", millis).toString()
                val fragment = callback as PersonalAccountsAddFragment
                // The view model is updated before the visible input, so the stored value holds
                // even if the scan below finds nothing.
                fragment.viewModel.formValues[fieldKey] = date
                val container: ViewGroup = fragment.binding.container
                // Finds the input whose tag is the picked field's key.
                var view: View? = null
                var index = 0
                // Linear scan of the container's children; each child's tag is cast to String
                // before comparing.
                while (index < container.childCount) {
                    val child = container.getChildAt(index) ?: throw IndexOutOfBoundsException()
                    index++
                    if ((child.tag as String) == fieldKey) {
                        view = child
                        break
                    }
                }
                (view as FormTextField).setText(date)
                return Unit
            }

            5 -> {
                // Kind 5: the error's c value is stored in worker.c only if that still holds -256;
                // then the future is cancelled without interrupting a running task.
                val error = p1 as Throwable?
                if (error is w8.v_2) {
                    val worker = owner as v8.y_2
                    worker.c.compareAndSet(-256, error.c)
                }
                (callback as java.util.concurrent.Future<*>).cancel(false)
                return Unit
            }

            else -> {
                // Any switchId not listed above: the continuation is removed from holder.w while
                // holding the lock on holder.v.
                val holder = owner as dg.f_2
                val continuation = callback as kotlinx.coroutines.CancellableContinuation<*>
                synchronized(holder.v) {
                    (holder.w as ArrayList<Any?>).remove(continuation)
                }
                return Unit
            }
        }
    }

    /**
     * Resumes with the response as a success; callback must be a CancellableContinuation here.
     */
    override fun onResponse(call: okhttp3.Call, response: okhttp3.Response) {
        (callback as kotlinx.coroutines.CancellableContinuation<okhttp3.Response>).resumeWith(Result.success(response))
    }

    override fun onFailure(call: okhttp3.Call, e: IOException) {
        // A failure reaches the continuation only when the call was not cancelled.
        if (!call.isCanceled()) {
            val continuation = callback as kotlinx.coroutines.CancellableContinuation<okhttp3.Response>
            continuation.resumeWith(Result.failure(e))
        }
    }
}

// The licences list's row content is the tree's PageItemContent (rows indexed by position, a tap hands the position on).
@Suppress("UNCHECKED_CAST")
private fun LicenseListItem(licenses: List<*>, onClick: (Any?) -> Any?, state: LoadedState) =
    PageItemContent(licenses as List<Nothing>, { onClick(it) }, state)

// The date picker's field (kind 4): the add screen keeps field values in fieldValues, and its inputs take text through text.
private val app.personal.accounts.PersonalAccountViewModel.formValues get() = fieldValues
private fun FormTextField.setText(value: String) { text = value }
