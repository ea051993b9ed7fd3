package app.ui3

/**
 * Ids 0 and 1 call h and f, and any other id calls e. requireActivity throws if the fragment is
 * detached.
 */
class ActivityAccessor(private val fragment: SettingsFragment, private val actionId: Int): () -> Any {

    override fun invoke(): Any {
        return when(actionId) {
            0 -> fragment.requireActivity().h()
            1 -> fragment.requireActivity().f()
            else -> fragment.requireActivity().e()
        }
    }
}
