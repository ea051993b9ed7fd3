package app.sshkeys

/** Supplies one of three values from [owner]'s activity; [kind] selects which. */
class ProviderLambda(
    val owner: SshKeysFragment,

    val kind: Int,
) : Function0<Any?> {

    override fun invoke(): Any? = when (kind) {
        // Each call reads requireActivity() again; any kind other than 0 or 1 returns the creation extras.
        0 -> owner.requireActivity().viewModelStore
        1 -> owner.requireActivity().defaultViewModelProviderFactory
        else -> owner.requireActivity().defaultViewModelCreationExtras
    }
}
