package app.lambdas

import androidx.lifecycle.ViewModelStoreOwner

/** The owner producers of a fragment's viewModels(): kind 23 gives the fragment, kind 24 the store owner the wrapped producer gives. */
class DispatchLambda(val target: Any, val kind: Int) : () -> Any {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any = when (kind) {
        24 -> (target as () -> Any).invoke() as ViewModelStoreOwner
        else -> target
    }
}
