package app.ui3

/**
 * Ids 0 and 1 give the activity's view-model store and factory, any other id its creation extras. requireActivity throws if the fragment is
 * detached.
 */
class ActivityAccessor(private val fragment: SettingsFragment, private val actionId: Int): () -> Any {

    override fun invoke(): Any {
        return when(actionId) {
            0 -> fragment.requireActivity().viewModelStore
            1 -> fragment.requireActivity().defaultViewModelProviderFactory
            else -> fragment.requireActivity().defaultViewModelCreationExtras
        }
    }
}
