package app.sshkeys

/** Supplies one of three values from [owner]'s d0() result; [kind] selects which. */
class ProviderLambda(
    val owner: SshKeysFragment,

    val kind: Int,
) : Function0<Any?> {

    override fun invoke(): Any? = when (kind) {
        // Each call reads d0() again; any kind other than 0 or 1 returns e().
        0 -> owner.d0().h()
        1 -> owner.d0().f()
        else -> owner.d0().e()
    }
}
