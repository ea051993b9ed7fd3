/*
 * Returns the host activity's view model store for id 0, its default factory for 1, or its default
 * creation extras for any other id. requireActivity throws if the sheet is not attached.
 */
package app.domain.select

class DomainStateProvider(private val owner: DomainSelectionSheet, private val id: Int) : () -> Any {
    override fun invoke(): Any {
        return when (id){
            0 -> owner.requireActivity().viewModelStore
            1 -> owner.requireActivity().defaultViewModelProviderFactory
            else -> owner.requireActivity().defaultViewModelCreationExtras
        }
    }
}
