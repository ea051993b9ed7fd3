/*
 * Returns one of the header host's three values each time it is invoked: the title for kind 0, the
 * count for kind 1, and the summary for any other kind.
 */
package app.passwordrequest

import kotlin.jvm.internal.Lambda

class PasswordRequestsHeaderProvider(val viewModel: PasswordRequestListFragment, val kind: Int)
    : Lambda<Any?>(0), Function0<Any?> {

    override fun invoke(): Any? =
        when (kind) {
            0 -> viewModel.headerHost.headerTitle
            1 -> viewModel.headerHost.headerCount
            else -> viewModel.headerHost.headerSummary
        }
}
