/*
 * Keeps the suspension state of ServiceFactory.processRegisteredItems. invokeSuspend stores the
 * delivered result, sets the sign bit of label and calls processRegisteredItems(null, this),
 * returning its result unchanged.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package licenses

import android.content.Context
import app.mlkit.ServiceFactory
import kotlin.coroutines.jvm.internal.ContinuationImpl

class ProcessRegisteredItemsContinuation(
    private val owner: ServiceFactory,
    completion: ContinuationImpl?
) : ContinuationImpl(completion) {

    var result: Result<Any?> = Result.success(null)

    var label: Int = 0

    var context: Context? = null

    var iterator: Iterator<*>? = null

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // The lower bits are kept, so for example a label of 3 becomes 0x80000003.
        label = label or Int.MIN_VALUE
        return owner.processRegisteredItems(null, this)
    }
}
