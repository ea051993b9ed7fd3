/*
 * Supplies the activity's view-model store for type 0, creation extras for type 1, or default
 * factory for any other type.
 */
package app.csr

class ProviderLambda(private val fragment: CsrFragment, val type: Int) :
    () -> Any {
    override fun invoke(): Any {
        return when (type) {
            1 -> fragment.requireActivity().defaultViewModelCreationExtras
            0 -> fragment.requireActivity().viewModelStore
            else -> fragment.requireActivity().defaultViewModelProviderFactory
        }
    }
}
