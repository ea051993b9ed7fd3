/*
 * A suspend action that, when invoked, passes one personal category, its default and custom field
 * lists and one offline personal account to savePersonalAccountDetails on the given OfflineDao. It
 * keeps no state beyond its constructor arguments.
 */
package app.accounts.query

import app.offline.query.savePersonalAccountDetails
import com.calvodex.pam360.core.model.response.OfflinePersonalAccountDetails
import com.calvodex.pam360.core.model.response.PersonalCategoryDetails
import com.calvodex.pam360.core.model.response.PersonalCategoryDefaultField
import com.calvodex.pam360.core.model.response.PersonalCategoryCustomField

class PersonalAccountsSyncLambda(
    val dao: OfflineDao,
    val category: PersonalCategoryDetails,
    val accounts: ArrayList<PersonalCategoryDefaultField>,
    val accountItems: ArrayList<PersonalCategoryCustomField>,
    val offlineAccount: OfflinePersonalAccountDetails,
) : suspend () -> Unit {
    override suspend fun invoke() {
        dao.savePersonalAccountDetails(category, accounts, accountItems, offlineAccount)
    }
}
