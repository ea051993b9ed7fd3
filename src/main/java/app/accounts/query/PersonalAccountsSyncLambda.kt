package app.accounts.query

import app.offline.query.ResourceQueries
import com.calvodex.pam360.core.model.response.OfflinePersonalAccountDetails
import com.calvodex.pam360.core.model.response.PersonalCategoryDetails

class PersonalAccountsSyncLambda(
    val dao: OfflineDao,
    val category: PersonalCategoryDetails,
    val accounts: ArrayList<OfflinePersonalAccounts>,
    val accountItems: ArrayList<OfflinePersonalAccountFields>,
    val offlineAccount: OfflinePersonalAccountDetails,
) : suspend () -> Unit {
    override suspend fun invoke() {
        // Passes the category, both account lists and the offline details to
        // savePersonalAccountDetails in one call, as a single suspend step.
        ResourceQueries.savePersonalAccountDetails(dao, category, accounts, accountItems, offlineAccount)
    }
}
