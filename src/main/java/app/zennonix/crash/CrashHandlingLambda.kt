/*
 * Bundles one resource, account and password detail with their id lists and a mapper. `sync`
 * writes them all through the resource DAO of the view model's `appDatabase` in one `syncAll`
 * call.
 */
package app.zennonix.crash

import app.accounts2.AccountsViewModel
import com.calvodex.pam360.core.model.OfflineAccountDetail
import com.calvodex.pam360.core.model.OfflinePasswordDetail
import com.calvodex.pam360.core.model.OfflineResourceDetail
import com.calvodex.pam360.core.model.ResourceMapper

internal class CrashHandlingLambda(
    val viewModel: AccountsViewModel,
    val resourceDetail: OfflineResourceDetail,
    val resourceIds: List<ResourceId>,
    val accountDetail: OfflineAccountDetail,
    val accountIds: List<String>,
    val secretDetail: OfflinePasswordDetail,
    val mapper: ResourceMapper,
    private val passwordDeletionList: List<String>
) {
    /**
     * Each single detail and the mapper are wrapped in one-element lists to match `syncAll`'s list
     * parameters, while `passwordDeletionList` is passed through as given.
     */
    suspend fun sync() {
        with(viewModel) {
            appDatabase.getResourceDao()
                .syncAll(
                    listOf(resourceDetail),
                    resourceIds,
                    listOf(accountDetail),
                    accountIds,
                    listOf(secretDetail),
                    listOf(mapper),
                    passwordDeletionList
                )
        }
    }
}
