/*
 * Supplies activity-level view model inputs picked by fieldId. Each call uses requireActivity, so
 * it throws if the fragment is detached.
 */
package ui2

class DelegateValueSupplier(
    private val fragment: BottomSheetNavigationFragment,
    private val fieldId: Int,
) : () -> Any? {
    override fun invoke(): Any? = when (fieldId) {
        0 -> fragment.requireActivity().viewModelStore
        1 -> fragment.requireActivity().defaultViewModelCreationExtras
        else -> fragment.requireActivity().defaultViewModelProviderFactory
    }
}
