package app.kmp.create

internal class CreateKmpActivityProvider(
    private val fragment: CreateKmpFragment,
    private val index: Int,
) : () -> Any {
    /**
     * Indexes other than 0 and 1 fall to the factory; requireActivity throws if the fragment is detached.
     */
    override fun invoke(): Any {
        when (index) {
            0 -> return fragment.requireActivity().viewModelStore
            1 -> return fragment.requireActivity().defaultViewModelCreationExtras
            else -> return fragment.requireActivity().defaultViewModelProviderFactory
        }
    }

}
