/*
 * Builds a parameterized LIKE search over offline resources and wraps database work on OfflineDao
 * in suspending calls through DbUtil. Each clear, replace and save helper issues a fixed series of
 * performSuspending calls in the order written, so each step starts only after the previous one
 * returns. Every step is picked by an integer code that the helper passes straight through to
 * DbQueryFunction, RepositoryDispatchFunction or SyncStepLambda.
 */
package app.offline.query

import app.accounts.query.OfflineDao
import app.accounts.query.RepositoryDispatchFunction
import app.accounts.query.SyncStepLambda
import app.data.DbUtil
import app.offline.db.DbQueryFunction
import com.calvodex.pam360.core.model.response.OfflinePersonalAccountDetails
import com.calvodex.pam360.core.model.response.PersonalCategoryDetails

// Builds the resource search SQL for an organization together with its bind arguments.
fun buildResourceSearch(orgId: String, searchKey: String, searchFilter: String): Pair<String, Array<Any?>> {
    // The search key goes in as a bound argument, and SQLite's || operator wraps it in %
    // wildcards. For example, NAME LIKE '%' || ? || '%' with "web" matches "my-webserver".
    val likeFn: (String) -> String = { "$it LIKE '%' || ? || '%'" }

    val fields = arrayOf(
        "offline_resources.NAME",
        "offline_resources.DESCRIPTION",
        "offline_resources.TYPE",
        "offline_resources.DNS_NAME",
        "offline_resources.DEPARTMENT",
        "offline_resources.LOCATION",
        "offline_resources.URL",
        "offline_accounts.NAME"
    )
    // A named filter searches one column with one argument. Any other value, including "ALL", ORs
    // all eight fields together.
    val (likeClause, vals) = when (searchFilter) {
        "RESOURCE_NAME"    -> likeFn("offline_resources.NAME") to arrayOf<Any?>(searchKey)
        "IPADDRESS"        -> likeFn("offline_resources.DNS_NAME") to arrayOf<Any?>(searchKey)
        "OPERATINGSYSTEM"  -> likeFn("offline_resources.TYPE") to arrayOf<Any?>(searchKey)
        "RESOURCEDESC"     -> likeFn("offline_resources.DESCRIPTION") to arrayOf<Any?>(searchKey)
        "DEPARTMENT"       -> likeFn("offline_resources.DEPARTMENT") to arrayOf<Any?>(searchKey)
        "LOCATION"         -> likeFn("offline_resources.LOCATION") to arrayOf<Any?>(searchKey)
        "RESOURCEURL"      -> likeFn("offline_resources.URL") to arrayOf<Any?>(searchKey)
        "LOGIN"            -> likeFn("offline_accounts.NAME") to arrayOf<Any?>(searchKey)
        else               -> {
            // The argument array has fields.size entries, all equal to searchKey, so each of the
            // eight ? placeholders gets a value.
            fields.joinToString(" OR ", transform = likeFn) to Array<Any?>(fields.size) { searchKey }
        }
    }
    val joins = buildString {
        append("JOIN resource_group_resources ON offline_resources.ID == resource_group_resources.RESOURCE_ID\n")
        // Regex.matches must match the whole string, so only the exact values "ALL" and "LOGIN"
        // add the accounts join.
        if (Regex("(ALL)|(LOGIN)").matches(searchFilter)) {

            append("JOIN offline_accounts ON offline_resources.ID == offline_accounts.ACCOUNT_RESOURCE_ID\n")
        }
    }
    val sql = buildString {
        append(joins)
        // orgId is written into the SQL text instead of being bound. Doubling each single quote is
        // SQL's way of writing a quote inside a string literal, so O'Neil becomes 'O''Neil'.
        append("WHERE resource_group_resources.ORG_ID == '${orgId.replace("'", "''")}'")
        // AND binds tighter than OR, so these parentheses make the ORG_ID condition apply to every
        // OR alternative.
        append("\nAND\n(\n")
        append(likeClause)
        append("\n)")
        // COLLATE NOCASE sorts names without regard to ASCII letter case.
        append("\nORDER BY offline_resources.NAME COLLATE NOCASE\n")
    }
    // The returned SQL text starts with the JOIN lines and contains no SELECT or FROM clause.
    return sql to vals
}

/**
 * Runs nine DbQueryFunction steps one after another, each with the same performSuspending flags.
 */
suspend fun OfflineDao.clearAllOfflineData(){

    DbUtil.performSuspending(db, false, true, DbQueryFunction(22))
    DbUtil.performSuspending(db, false, true, DbQueryFunction(16))
    DbUtil.performSuspending(db, false, true, DbQueryFunction(19))
    DbUtil.performSuspending(db, false, true, DbQueryFunction(14))
    DbUtil.performSuspending(db, false, true, DbQueryFunction(17))
    DbUtil.performSuspending(db, false, true, DbQueryFunction(15))
    DbUtil.performSuspending(db, false, true, DbQueryFunction(20))

    DbUtil.performSuspending(db, false, true, DbQueryFunction(21))
    DbUtil.performSuspending(db, false, true, DbQueryFunction(25))
}

suspend fun OfflineDao.runInTransaction() {
    // Step 0 and step 2 go to performInTransactionSuspending in separate calls, and step 0
    // finishes before step 2 starts.
    DbUtil.performInTransactionSuspending(SyncStepLambda(this, 0), db)
    DbUtil.performInTransactionSuspending(SyncStepLambda(this, 2), db)
}

suspend fun OfflineDao.clearResourceTables() {
    DbUtil.performSuspending(db, false, true, DbQueryFunction(18))
    DbUtil.performSuspending(db, false, true, DbQueryFunction(24))
    DbUtil.performSuspending(db, false, true, DbQueryFunction(13))
    DbUtil.performSuspending(db, false, true, DbQueryFunction(23))
}

/**
 * Each list is dispatched with its own code. The lists are star-typed, so their element types are
 * not checked here.
 */
suspend fun OfflineDao.replaceResourceLinks(
     accountIdLinks: List<*>,
  resourceIdLinks: List<*>,
     passwordPolicies: List<*>,
   fieldIdLinks: List<*>,
     groups: List<*>,
  tagsDetail: List<*>,
   resourceFields: List<*>
) {
    DbUtil.performSuspending(db, false, true, RepositoryDispatchFunction(this, accountIdLinks, 10))
    DbUtil.performSuspending(db, false, true, RepositoryDispatchFunction(this, resourceIdLinks, 2))
    DbUtil.performSuspending(db, false, true, RepositoryDispatchFunction(this, passwordPolicies, 3))
    DbUtil.performSuspending(db, false, true, RepositoryDispatchFunction(this, fieldIdLinks, 8))
    DbUtil.performSuspending(db, false, true, RepositoryDispatchFunction(this, groups, 0))
    DbUtil.performSuspending(db, false, true, RepositoryDispatchFunction(this, tagsDetail, 1))
    DbUtil.performSuspending(db, false, true, RepositoryDispatchFunction(this, resourceFields, 6))
}

suspend fun OfflineDao.savePersonalAccountDetails(
    personalCategoryDetails: PersonalCategoryDetails,
    offlinePersonalAccounts: ArrayList<*>,
    offlinePersonalAccountInfo: ArrayList<*>,
    offlinePersonalAccountDetails: OfflinePersonalAccountDetails
) {
    // Single objects are wrapped with listOf so that they go through the same list-based dispatch
    // as the ArrayList arguments.
    DbUtil.performSuspending(db, false, true, RepositoryDispatchFunction(this, listOf(personalCategoryDetails), 7))
    DbUtil.performSuspending(db, false, true, RepositoryDispatchFunction(this, offlinePersonalAccounts, 5))
    DbUtil.performSuspending(db, false, true, RepositoryDispatchFunction(this, offlinePersonalAccountInfo, 4))
    DbUtil.performSuspending(db, false, true, RepositoryDispatchFunction(this, listOf(offlinePersonalAccountDetails), 9))
}

suspend fun OfflineDao.saveOfflineItems(resources: ArrayList<*>, accountDetails: ArrayList<*>) {
    // resources are dispatched before accountDetails.
    DbUtil.performSuspending(db, false, true, RepositoryDispatchFunction(this, resources, 12))
    DbUtil.performSuspending(db, false, true, RepositoryDispatchFunction(this, accountDetails, 11))
}
