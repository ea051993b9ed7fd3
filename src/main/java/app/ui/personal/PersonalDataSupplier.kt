/*
 * Supplies the host activity's view model store (type 0), creation extras (type 1) or default
 * factory (any other type), reading requireActivity on each call.
 */
package app.ui.personal

class PersonalDataSupplier(
    val fragment: PersonalCategoriesFragment,
    val type: Int,
) : Function0<Any> {

    override fun invoke(): Any {
        return when (type) {
            0 -> fragment.requireActivity().viewModelStore
            1 -> fragment.requireActivity().defaultViewModelCreationExtras
            else -> fragment.requireActivity().defaultViewModelProviderFactory
        }
    }
}
