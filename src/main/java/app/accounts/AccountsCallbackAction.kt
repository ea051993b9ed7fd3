/*
 * Runs one of two actions on the repository's boundary callback. Kind 0 cancels the current load.
 * Any other kind takes the stored retry action, clears it first so it cannot run twice, then runs
 * it.
 */
package app.accounts

internal class AccountsCallbackAction(
    private val kind: Int,
    private val owner: AccountsPagingRepository,
) : Function0<Unit> {
    constructor(owner: AccountsPagingRepository, kind: Int) : this(kind, owner)

    override operator fun invoke() {
        when (kind) {
            0 -> owner.accountsBoundaryCallback.cancelLoad()
            else -> {
                val action = owner.accountsBoundaryCallback.retryAction
                owner.accountsBoundaryCallback.retryAction = null

                action?.invoke()
            }
        }
    }
}
