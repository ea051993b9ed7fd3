/*
 * Holds the suspended state of PersonalFragment.resolveCategoryOnOpen between suspension points;
 * on resume it stores the result, flags the label and calls that function again, passing itself
 * back in.
 */
package app.tasks

import androidx.lifecycle.r0_2
import com.calvodex.pam360.core.model.response.PersonalCategoryDetails
import kotlin.coroutines.jvm.internal.ContinuationImpl

class PersonalCategoryContinuation(
    val owner: PersonalFragment,
    impl: ContinuationImpl?
) : ContinuationImpl(impl) {
    var tempResult: Any? = null
    var categoryDetails: PersonalCategoryDetails? = null
    var state: r0_2? = null
    var suspendResult: Any? = null
    var label: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        // resolveCategoryOnOpen reads this after re-entry and carries on from the step that label
        // records.
        suspendResult = result
        // Sign bit flags a resumed call for the suspending function's state machine
        label = label or Int.MIN_VALUE
        return PersonalFragment.resolveCategoryOnOpen(owner, this)
    }
}
