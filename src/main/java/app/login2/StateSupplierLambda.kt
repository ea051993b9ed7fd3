/*
 * Returns, by _id, the host activity's viewModelStore (0), defaultViewModelProviderFactory (1) or
 * defaultViewModelCreationExtras (other ids), read through requireActivity on each call.
 */
package app.login2

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class StateSupplierLambda(
        val owner: SamlLoginFragment,
        val _id: Int
) : Lambda<Any?>(0), Function0<Any?> {
    override fun invoke(): Any {
        return when (_id) {
            0 -> owner.requireActivity().viewModelStore
            1 -> owner.requireActivity().defaultViewModelProviderFactory
            else -> owner.requireActivity().defaultViewModelCreationExtras
        }
    }
}
