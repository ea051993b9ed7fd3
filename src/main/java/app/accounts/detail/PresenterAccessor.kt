/*
 * Returns the activity's ViewModel store, default factory or default creation extras, chosen by
 * presenter: 0, 1, or any other value.
 */
package app.accounts.detail

class PresenterAccessor(fragment: PersonalAccountDetailsSheet, presenter: Int) : () -> Any? {

    private val fragment = fragment

    private val presenter = presenter

    override fun invoke(): Any? {
        return when (presenter) {
            0 -> fragment.requireActivity().viewModelStore
            1 -> fragment.requireActivity().defaultViewModelProviderFactory
            else -> fragment.requireActivity().defaultViewModelCreationExtras
        }
    }
}
