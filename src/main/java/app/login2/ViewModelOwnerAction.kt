/*
 * Resolves a view model store or creation extras from an owner held in a Lazy, so the owner is
 * obtained only when first read. Indexes 0, 2 and 4 return the owner's store, and the cast fails
 * if the owner is not a ViewModelStoreOwner. Other indexes return the owner's default creation
 * extras, or the empty extras when the owner has no default factory.
 */
package app.login2

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class ViewModelOwnerAction(val viewModelLazy: Lazy<*>, val index: Int) : () -> Any? {
    override fun invoke(): Any? {
        return when (index) {
            // Reading value may create the owner on this first access.
            0 -> (viewModelLazy.value as ViewModelStoreOwner).viewModelStore
            1 -> (viewModelLazy.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
                ?: CreationExtras.Empty
            2 -> (viewModelLazy.value as ViewModelStoreOwner).viewModelStore
            3 -> (viewModelLazy.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
                ?: CreationExtras.Empty
            4 -> (viewModelLazy.value as ViewModelStoreOwner).viewModelStore
            else -> (viewModelLazy.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
                ?: CreationExtras.Empty
        }
    }
}
