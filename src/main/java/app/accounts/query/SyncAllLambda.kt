package app.accounts.query

import app.offline.query.replaceResourceLinks

class SyncAllLambda(
    val dao: OfflineDao,
    val accountIds: List<String?>,
    val groupIds: List<String?>,
    val resourceIds: List<String>,
    val customFieldIds: List<String?>,
    val ownerIds: List<String?>,
    val categoryIds: List<String>,
    val recordIds: List<Int>,
) : suspend () -> Unit {
    override suspend fun invoke() {
        // Forwards all eight id lists in one replaceResourceLinks call, so this suspend block runs
        // as a single step.
        dao.replaceResourceLinks(accountIds, groupIds, resourceIds, customFieldIds, ownerIds, categoryIds, recordIds)
    }
}
