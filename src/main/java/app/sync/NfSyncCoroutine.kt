package app.sync

import app.core.DbWriteAction
import rl.i0_2

/**
 * Hands a DbWriteAction built from the syncer and the key's nfId to i0_2.t together with the
 * syncer's dispatcher.
 */
class NfSyncCoroutine(
    private val syncer: NetworkClient,
    private val entry: NfSyncKey
) {
    suspend operator fun invoke() {
        i0_2.t(
            syncer.dispatcher,
            DbWriteAction(
                syncer,
                entry.nfId
            )
        )
    }
}
