package app.kmp.create

class CreateKmpActivityProvider(
    private val fragment: CreateKmpFragment,
    private val index: Int,
) : () -> Any {
    /**
     * Indexes other than 0 and 1 fall to e(); requireActivity throws if the fragment is detached.
     */
    override fun invoke(): Any {
        when (index) {
            0 -> return fragment.requireActivity().h()
            1 -> return fragment.requireActivity().f()
            else -> return fragment.requireActivity().e()
        }
    }

}
