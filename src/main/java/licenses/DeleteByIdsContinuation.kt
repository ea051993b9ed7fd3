/*
 * Keeps the suspension state of ServiceFactory.deleteByIds, with an extra index field.
 * invokeSuspend stores the delivered result, sets the sign bit of label and calls
 * deleteByIds(null, 0, this), returning its result unchanged.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package licenses

import android.content.Context
import app.mlkit.ServiceFactory
import kotlin.coroutines.jvm.internal.ContinuationImpl

class DeleteByIdsContinuation(
    private val owner: ServiceFactory,
    completion: ContinuationImpl?
) : ContinuationImpl(completion) {

    var result: Result<Any?> = Result.success(null)

    var label: Int = 0

    var context: Context? = null

    var iterator: Iterator<*>? = null

    var index: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // The lower bits survive, so for example a label of 2 becomes 0x80000002.
        label = label or Int.MIN_VALUE
        return owner.deleteByIds(null, 0, this)
    }
}
