/*
 * Supplies the hosting activity's view-model store, default factory or default creation extras,
 * chosen by kind, so that DuoWebAuthFragment shares the activity's view models.
 */
package app.login2

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class LoginConfigAccessor(
    val owner: DuoWebAuthFragment,
    val kind: Int
) : Lambda<Any?>(0), Function0<Any?> {

    override fun invoke(): Any? {
        return when (kind) {
            0 -> owner.requireActivity().viewModelStore
            1 -> owner.requireActivity().defaultViewModelProviderFactory
            else -> owner.requireActivity().defaultViewModelCreationExtras
        }
    }
}
