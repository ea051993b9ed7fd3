/*
 * A suspend action that passes its seven lists, in constructor order, to replaceResourceLinks on
 * the DAO; the call matches arguments by position.
 */
package app.accounts.query

import app.offline.query.replaceResourceLinks

class SyncAllLambda(
    val dao: OfflineDao,
    val accountIds: List<*>,
    val groupIds: List<*>,
    val resourceIds: List<*>,
    val customFieldIds: List<*>,
    val ownerIds: List<*>,
    val categoryIds: List<*>,
    val recordIds: List<*>,
) : suspend () -> Unit {
    override suspend fun invoke() {
        dao.replaceResourceLinks(accountIds, groupIds, resourceIds, customFieldIds, ownerIds, categoryIds, recordIds)
    }
}
