/*
 * Supplies the host activity's view model store, creation extras or factory for indexes 0, 1 and
 * 2, and the fragment itself for any other index.
 */
package app.login2

class ViewModelFactoryAction(val host: PassphraseFragment, val index: Int) : () -> Any? {
    override fun invoke(): Any? = when (index) {
        0 -> host.requireActivity().viewModelStore
        1 -> host.requireActivity().defaultViewModelCreationExtras
        2 -> host.requireActivity().defaultViewModelProviderFactory
        else -> host
    }
}
