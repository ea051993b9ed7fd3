/*
 * Reads offline data for one id in one of five shapes chosen by mode: the ordered custom or
 * default fields of a personal category, one account or resource with its custom fields, or one
 * password row decrypted through dao.cipher. The account and resource paths make two passes over
 * the same statement. The first pass collects keys into an ArrayMap, the DAO loader then receives
 * that map on the same connection, and the second pass builds the record and takes its list from
 * the map. Single-record paths throw IllegalStateException when nothing matches.
 */
package app.accounts.query

import app.vault.AccountStatusResolver
import app.workspec.ListConverters
import com.calvodex.pam360.core.model.OfflineAccountDetail
import com.calvodex.pam360.core.model.OfflinePasswordDetail
import com.calvodex.pam360.core.model.OfflineResourceDetail
import com.calvodex.pam360.core.model.PersonalFieldType
import com.calvodex.pam360.core.model.response.OfflineAccountDetailsWithCustomFields
import com.calvodex.pam360.core.model.response.OfflineResourceDetailsWithCustomFields
import com.calvodex.pam360.core.model.response.PersonalCategoryCustomField
import com.calvodex.pam360.core.model.response.PersonalCategoryDefaultField
import androidx.room.util.getColumnIndexOrThrow
import session.OptionalModuleUtils
import androidx.sqlite.SQLiteConnection
import androidx.collection.ArrayMap

/**
 * Reads offline records for the given id; the mode picks the table.
 */
class OfflineDetailQueryFunction(
    val id: String, val dao: OfflineDao, val mode: Int
) : (SQLiteConnection) -> Any? {
    /**
     * Mode values are positional: 0 custom fields, 1 account, 2 default fields, 3 password, and
     * every other value, negatives included, the resource query.
     */
    override fun invoke(connection: SQLiteConnection): Any? = when (mode) {
        0 -> {
        connection.o0("SELECT * FROM personal_category_custom_fields WHERE CATEGORY_ID = ? ORDER BY PRIORITY ASC")
            .use { statement ->
                    statement.A(1, id)
                    // getColumnIndexOrThrow resolves every column before any row is read, so a
                    // missing column fails at once, even for an empty result, unlike the -1 checks
                    // in the resource metadata query.
                    val nameIndex = getColumnIndexOrThrow(statement, "NAME")
                    val descriptionIndex = getColumnIndexOrThrow(statement, "DESCRIPTION")
                    val labelIndex = getColumnIndexOrThrow(statement, "LABEL")
                    val typeIndex = getColumnIndexOrThrow(statement, "TYPE")
                    val valueIndex = getColumnIndexOrThrow(statement, "VALUE")
                    val isMandatoryIndex = getColumnIndexOrThrow(statement, "ISMANDATORY")
                    val categoryIdIndex = getColumnIndexOrThrow(statement, "CATEGORY_ID")
                    val priorityIndex = getColumnIndexOrThrow(statement, "PRIORITY")
                    // An empty result gives an empty list rather than an error, and the order is
                    // PRIORITY ascending as the query sorts it.
                    val list = ArrayList<PersonalCategoryCustomField>()
                    while (statement.g0()) {
                        val name = statement.S(nameIndex)
                        val description = statement.S(descriptionIndex)
                        val label = statement.S(labelIndex)
                        val type = statement.S(typeIndex)
                        val value = statement.S(valueIndex)
                        // ISMANDATORY has three states: NULL stays null, 0 becomes false and any
                        // other value true after truncation to Int, so 4294967296 (2^32) truncates
                        // to 0 and reads as false.
                        val isMandatory = if (statement.isNull(isMandatoryIndex)) null else statement.getLong(
                            isMandatoryIndex
                        ).toInt() != 0
                        // PersonalFieldType.valueOf needs the stored TYPE text to match an enum
                        // constant name exactly, case included; anything else throws
                        // IllegalArgumentException and aborts the whole list.
                        val customField =
                            PersonalCategoryCustomField(
                                name, description, label, PersonalFieldType.valueOf(type), value,
                                isMandatory
                            )
                        // categoryId and priority are assigned as properties after construction,
                        // not passed to the constructor, and priority keeps only the low 32 bits
                        // of the stored value.
                        customField.categoryId = statement.S(categoryIdIndex)
                        customField.priority = statement.getLong(priorityIndex).toInt()
                        list.add(customField)
                    }
                    list
                }
    }
        1 -> {
        connection.o0("SELECT * FROM offline_accounts WHERE ID = ?").use { statement ->
            statement.A(1, id)
            val accountResourceIdIndex = getColumnIndexOrThrow(statement, "ACCOUNT_RESOURCE_ID")
            val idIndex = getColumnIndexOrThrow(statement, "ID")
            val nameIndex = getColumnIndexOrThrow(statement, "NAME")
            val passwordStatusIndex = getColumnIndexOrThrow(statement, "PASSWORD_STATUS")
            val lastAccessedTimeIndex = getColumnIndexOrThrow(statement, "LAST_ACCESSED_TIME")
            val isTicketIdRequiredAcwIndex =
                getColumnIndexOrThrow(
                    statement,
                    "IS_TICKET_ID_REQUIRED_ACW"
                )
            val descriptionIndex = getColumnIndexOrThrow(statement, "DESCRIPTION")
            val lastTimeModifiedTimeIndex = getColumnIndexOrThrow(statement, "LAST_TIME_MODIFIED_TIME")
            val isTicketIdReqdMandatoryIndex =
                getColumnIndexOrThrow(
                    statement,
                    "IS_TICKET_ID_REQD_MANDATORY"
                )
            val isTicketIdReqdIndex = getColumnIndexOrThrow(statement, "IS_TICKET_ID_REQD")
            val isReasonRequiredIndex = getColumnIndexOrThrow(statement, "IS_REASON_REQUIRED")
            val passwordIdIndex = getColumnIndexOrThrow(statement, "PASSWORD_ID")
            val isFavouriteIndex = getColumnIndexOrThrow(statement, "IS_FAVOURITE")
            val autologonStatusIndex = getColumnIndexOrThrow(statement, "AUTOLOGON_STATUS")
            val autologonListIndex = getColumnIndexOrThrow(statement, "AUTOLOGON_LIST")
            val isTotpConfiguredIndex = getColumnIndexOrThrow(statement, "IS_TOTP_CONFIGURED")
            val totpValidityIndex = getColumnIndexOrThrow(statement, "TOTP_VALIDITY")
            // Each key gets its own empty list so the custom-field loader has a slot for it; the
            // containsKey check stops a repeated key from replacing a list already created.
            val rawResult = ArrayMap<String, MutableList<com.calvodex.pam360.core.model.OfflineAccountCustomFieldDetail>>(0)
            while (statement.g0()) {
                val key = statement.S(idIndex)
                if (!rawResult.containsKey(key)) rawResult[key] = ArrayList()
            }
            // reset returns the statement to its start after the key-collecting pass, so the
            // record-building pass starts again from the first result row; the bound id keeps its
            // value across reset.
            statement.reset()
            // The loader receives rawResult only after its keys exist, and the second pass then
            // takes its list from that same map, so this call must stay between the two passes.
            dao.loadAccountCustomFields(connection, rawResult)
            // Only the first matching row becomes the result; this is an if, not a loop, so
            // further rows with the same ID are not read.
            if (statement.g0()) {
                val accountResourceId = statement.S(accountResourceIdIndex)
                val accountId = statement.S(idIndex)
                val name = statement.S(nameIndex)
                // The raw PASSWORD_STATUS text goes through the resolver held in
                // dao.secondaryLazy; if that lazy value is not an AccountStatusResolver, the cast
                // throws ClassCastException.
                val passwordStatus = (dao.secondaryLazy.value as AccountStatusResolver).resolve(
                    statement.S(passwordStatusIndex)
                )
                val lastAccessedTime = statement.S(lastAccessedTimeIndex)
                // Flags like this one read as true for any nonzero value after truncation to Int:
                // 1 and -1 both give true, and 0 gives false.
                val isTicketIdRequiredAcw = statement.getLong(isTicketIdRequiredAcwIndex).toInt() != 0
                val description = statement.S(descriptionIndex)
                val lastModifiedTime = statement.S(lastTimeModifiedTimeIndex)
                val isTicketIdRequiredMandatory = statement.getLong(isTicketIdReqdMandatoryIndex).toInt() != 0
                val isTicketIdRequired = statement.getLong(isTicketIdReqdIndex).toInt() != 0
                val isReasonRequired = statement.getLong(isReasonRequiredIndex).toInt() != 0
                val passwordId = statement.S(passwordIdIndex)
                val isFavourite = statement.getLong(isFavouriteIndex).toInt() != 0
                val autologonStatus = if (statement.isNull(autologonStatusIndex)) null
                else statement.S(autologonStatusIndex)
                // A NULL AUTOLOGON_LIST is passed to ListConverters.stringToList as null instead
                // of being read as text.
                val autologonListRaw =
                    (if (!statement.isNull(autologonListIndex)) statement.S(autologonListIndex) else null)
                val autologonList = ListConverters.stringToList(autologonListRaw)
                val isTotpConfigured = statement.getLong(isTotpConfiguredIndex).toInt() != 0
                // totpValidity keeps only the low 32 bits of the stored number, so 4294967306
                // would come back as 10.
                val totpValidity = statement.getLong(totpValidityIndex).toInt()
                // rawResult.getValue throws NoSuchElementException for an absent key; the key
                // taken at idIndex here is the one the first pass added, so the lookup finds the
                // list prepared for it.
                OfflineAccountDetailsWithCustomFields(
                    OfflineAccountDetail(
                        accountResourceId,
                        accountId,
                        name,
                        passwordStatus,
                        lastAccessedTime,
                        isTicketIdRequiredAcw,
                        description,
                        lastModifiedTime,
                        isTicketIdRequiredMandatory,
                        isTicketIdRequired,
                        isReasonRequired,
                        passwordId,
                        isFavourite,
                        autologonStatus,
                        autologonList,
                        isTotpConfigured,
                        totpValidity
                    ), rawResult.getValue(statement.S(idIndex))
                )
            } else {
                // error throws IllegalStateException with this message, so a missing account never
                // produces a return value.
                error("The query result was empty, but expected a single row to return a NON-NULL object of type 'com.calvodex.pam360.core.model.response.OfflineAccountDetailsWithCustomFields'.")
            }
        }
    }
        2 -> {
        connection.o0("SELECT * FROM personal_category_default_fields WHERE CATEGORY_ID = ? ORDER BY PRIORITY ASC")
            .use { statement ->
                    statement.A(1, id)
                    val nameIndex = getColumnIndexOrThrow(statement, "NAME")
                    val labelIndex = getColumnIndexOrThrow(statement, "LABEL")
                    val typeIndex = getColumnIndexOrThrow(statement, "TYPE")
                    val isMandatoryIndex = getColumnIndexOrThrow(statement, "ISMANDATORY")
                    val categoryIdIndex = getColumnIndexOrThrow(statement, "CATEGORY_ID")
                    val priorityIndex = getColumnIndexOrThrow(statement, "PRIORITY")
                    // Mirrors mode 0 with fewer columns, without DESCRIPTION or VALUE, and the
                    // same valueOf and ISMANDATORY rules apply.
                    val list = ArrayList<PersonalCategoryDefaultField>()
                    while (statement.g0()) {
                        val name = statement.S(nameIndex)
                        val label = statement.S(labelIndex)
                        val type = statement.S(typeIndex)
                        val isMandatory = if (statement.isNull(isMandatoryIndex)) null else statement.getLong(
                            isMandatoryIndex
                        ).toInt() != 0
                        val defaultField =
                            PersonalCategoryDefaultField(
                                name,
                                label,
                                PersonalFieldType.valueOf(type),
                                isMandatory
                            )
                        defaultField.categoryId = statement.S(categoryIdIndex)
                        // Assigned after construction as in mode 0, with the same 32-bit
                        // truncation of PRIORITY.
                        defaultField.priority = statement.getLong(priorityIndex).toInt()
                        list.add(defaultField)
                    }
                    list
                }
    }
        3 -> {
        connection.o0("SELECT * FROM offline_passwords WHERE ID = ?").use { statement ->
            statement.A(1, id)
            // Only three columns are resolved; any other columns returned by SELECT * are ignored.
            val passwordAccountIdIndex = getColumnIndexOrThrow(statement, "PASSWORD_ACCOUNT_ID")
            val idIndex = getColumnIndexOrThrow(statement, "ID")
            val passwordIndex = getColumnIndexOrThrow(statement, "PASSWORD")
            if (statement.g0()) {
                val passwordAccountId = statement.S(passwordAccountIdIndex)
                val passwordRowId = statement.S(idIndex)
                // A NULL PASSWORD column is passed to dao.cipher.decrypt as null rather than
                // skipped, and what decrypt returns for it decides the outcome.
                val password = if (statement.isNull(passwordIndex)) null else statement.S(passwordIndex)
                // A null result from decrypt throws IllegalStateException, so the record is never
                // built without a decrypted password.
                OfflinePasswordDetail(
                    passwordAccountId,
                    passwordRowId,
                    dao.cipher.decrypt(password) ?: error("Expected NON-NULL 'com.calvodex.pam360.core.model.SecureData', but it was NULL.")
                )
            } else {
                error("The query result was empty, but expected a single row to return a NON-NULL object of type 'com.calvodex.pam360.core.model.OfflinePasswordDetail'.")
            }
        }
    }
        else -> {
        // Any mode outside 0 to 3 reaches this resource query. It follows the same two-pass
        // pattern as the account path, using resource custom fields.
        connection.o0("SELECT * FROM offline_resources WHERE ID = ?").use { statement ->
            statement.A(1, id)
            val idIndex = getColumnIndexOrThrow(statement, "ID")
            val nameIndex = getColumnIndexOrThrow(statement, "NAME")
            val descriptionIndex = getColumnIndexOrThrow(statement, "DESCRIPTION")
            val typeIndex = getColumnIndexOrThrow(statement, "TYPE")
            val dnsNameIndex = getColumnIndexOrThrow(statement, "DNS_NAME")
            val passwordPolicyIndex = getColumnIndexOrThrow(statement, "PASSWORD_POLICY")
            val departmentIndex = getColumnIndexOrThrow(statement, "DEPARTMENT")
            val locationIndex = getColumnIndexOrThrow(statement, "LOCATION")
            val urlIndex = getColumnIndexOrThrow(statement, "URL")
            val ownerIndex = getColumnIndexOrThrow(statement, "OWNER")
            val isTotpSupportedIndex = getColumnIndexOrThrow(statement, "RESOURCE_IS_TOTP_SUPPORTED")
            val rawResult = ArrayMap<String, MutableList<com.calvodex.pam360.core.model.OfflineResourceCustomFieldDetail>>(0)
            while (statement.g0()) {
                val key = statement.S(idIndex)
                if (!rawResult.containsKey(key)) rawResult[key] = ArrayList()
            }
            // Needed for the same reason as in the account path: the second pass must start from
            // the first result row again.
            statement.reset()
            dao.loadResourceCustomFields(connection, rawResult)
            if (statement.g0()) {
                val resourceId = statement.S(idIndex)
                val name = statement.S(nameIndex)
                val description = statement.S(descriptionIndex)
                // The TYPE text is mapped through OptionalModuleUtils.resourceTypeOf, the same
                // mapping used for resource metadata lists.
                val type = OptionalModuleUtils.resourceTypeOf(statement.S(typeIndex))
                val dnsName = statement.S(dnsNameIndex)
                val passwordPolicy = statement.S(passwordPolicyIndex)
                val department = statement.S(departmentIndex)
                val location = statement.S(locationIndex)
                val url = statement.S(urlIndex)
                val owner = statement.S(ownerIndex)
                // Nonzero means supported after truncation to Int, matching the other flag
                // columns.
                val isTotpSupported = statement.getLong(isTotpSupportedIndex).toInt() != 0
                OfflineResourceDetailsWithCustomFields(
                    OfflineResourceDetail(
                        resourceId,
                        name,
                        description,
                        type,
                        dnsName,
                        passwordPolicy,
                        department,
                        location,
                        url,
                        owner,
                        isTotpSupported
                    ),
                    rawResult.getValue(statement.S(idIndex))
                )
            } else {
                error("The query result was empty, but expected a single row to return a NON-NULL object of type 'com.calvodex.pam360.core.model.response.OfflineResourceDetailsWithCustomFields'.")
            }
        }
    }
    }
}
