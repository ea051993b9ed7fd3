package app.base2

// Type 0 supplies the view model store, 1 the factory, any other the creation extras.
class FilterViewModelSupplier(val fragment: AdvanceSearchFilterFragment,
                              val type: Int,
): () -> Any {
    /**
     * Each value comes from the activity, so the view model is shared with it. requireActivity
     * throws if the fragment is detached.
     */
    override fun invoke(): Any {
        return when (type) {
            0 -> fragment.requireActivity().viewModelStore
            1 -> fragment.requireActivity().defaultViewModelProviderFactory
            else -> fragment.requireActivity().defaultViewModelCreationExtras
        }
    }
}
