/*
 * Checks the resource DAO against an in-memory Room database built with the app's account-status
 * and SecureData converters. The test writes one resource, two accounts with their passwords, one
 * custom field and one group through syncAll and saveResourceGroups. It then reads back counts,
 * subgroups and custom field values. Each test gets a fresh database, which tearDown closes.
 */
package app.accounts.query

import androidx.collection.ArrayMap
import androidx.room.Room
import app.crypto.AeadCryptoManager
import app.data.DbUtil
import app.login.prefs.LoginPreferencesHolder
import app.vault.AccountStatusResolver
import app.vault.SecureDataConverter
import com.calvodex.pam360.core.database.AppDatabase
import com.calvodex.pam360.core.model.CustomFieldType
import com.calvodex.pam360.core.model.FavouriteMapper
import com.calvodex.pam360.core.model.OfflineAccountDetail
import com.calvodex.pam360.core.model.OfflinePasswordDetail
import com.calvodex.pam360.core.model.OfflineResourceCustomFieldDetail
import com.calvodex.pam360.core.model.OfflineResourceDetail
import com.calvodex.pam360.core.model.OfflineResourceGroupDetails
import com.calvodex.pam360.core.model.PasswordStatus
import com.calvodex.pam360.core.model.ResourceGroupSubGroupsMapper
import com.calvodex.pam360.core.model.ResourceMapper
import com.calvodex.pam360.core.model.ResourceType
import com.calvodex.pam360.core.model.SecureData
import com.calvodex.pam360.core.model.response.AccountPasswordStatus
import com.calvodex.pam360.core.preferences.LoginPreferences
import com.google.gson.Gson
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import phone.PhoneKeyStore

/** A downloaded group is written as the offline worker writes it and read back as the offline lists read it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class OfflineDaoTest {
    private lateinit var db: AppDatabase

    @Before
    fun setUp() {
        PhoneKeyStore.install()
        val context = RuntimeEnvironment.getApplication()
        val crypto = AeadCryptoManager(context)
        // In-memory, so nothing outlives the test. The converters are supplied as instances
        // through addTypeConverter, which is how Room takes provided converters, and
        // SecureDataConverter gets the same crypto manager.
        db = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java)
            .addTypeConverter(AccountStatusResolver(context, LoginPreferencesHolder(LoginPreferences(context, crypto, Gson()))))
            .addTypeConverter(SecureDataConverter(crypto))
            .build()
    }

    @After
    fun tearDown() = db.close()

    /**
     * Every account built here belongs to resource 301 and carries "p" plus its id, matching the
     * second value of the OfflinePasswordDetail entries below. So account("401", ...) pairs with
     * "p401"; only the id, name and favourite flag vary.
     */
    private fun account(id: String, name: String, favourite: Boolean) = OfflineAccountDetail(
        "301", id, name, AccountPasswordStatus("", PasswordStatus.NONE), "", false, "", "", false, false, false, "p$id", favourite
    )

    @Test
    fun downloadedGroupIsListedOffline() = runBlocking {
        val dao = db.getResourceDao()
        // The resource mapper's "1" and "7" are the same two keys that enterpriseCount is queried
        // with below, and the favourite mapper stars only account 401.
        dao.syncAll(
            offlineResources = listOf(OfflineResourceDetail("301", "db-01", "", ResourceType.OTHER, "10.0.0.5", "Strong", "", "", "", "admin", false)),
            offLineResourceCustomFieldList = listOf(OfflineResourceCustomFieldDetail("301", CustomFieldType.CHARACTER, "COLUMN_1", "Rack", SecureData("R12"))),
            offlineAccounts = listOf(account("401", "root", true), account("402", "backup", false)),
            offlineAccountCustomFields = emptyList<Any>(),
            offlinePasswords = listOf(OfflinePasswordDetail("401", "p401", SecureData("s3cret")), OfflinePasswordDetail("402", "p402", SecureData("other"))),
            resourceMapper = listOf(ResourceMapper("1", "7", "301")),
            offlineAccountFavouritesMapper = listOf(FavouriteMapper("301", "401"))
        )
        dao.saveResourceGroups(
            arrayListOf(OfflineResourceGroupDetails("7", "1", "Servers", null, "2", false, true)),
            arrayListOf(ResourceGroupSubGroupsMapper("parentgroup_2", "7", "1"))
        )

        // Two accounts (401 and 402) sit under resource 301, and only 401 is starred, which gives
        // the counts 2 and 1.
        assertEquals(1, dao.enterpriseCount("1", "7"))
        assertEquals(2, dao.getAccountsCount("301"))
        assertEquals(1, dao.getStarredAccountsCount("301"))
        // The group saved under the parent key parentgroup_2 with "1" comes back as that parent's
        // single subgroup, named Servers.
        assertEquals(listOf("Servers"), dao.getSubGroups("parentgroup_2", "1").map { it.subGroup.groupName })
        val fields = ArrayMap<String, MutableList<OfflineResourceCustomFieldDetail>>().apply { put("301", mutableListOf()) }
        // The map is keyed with 301 and an empty list beforehand for the loader to fill, and the
        // load runs through DbUtil.performSuspending with these two flags.
        DbUtil.performSuspending(db, true, false) { dao.loadResourceCustomFields(it, fields) }
        // Reading the plain value R12 back through the converter shows the encrypted field made
        // the round trip.
        assertEquals(listOf("Rack" to "R12"), fields["301"]!!.map { it.fieldLabel to it.secureData.value })
    }
}
