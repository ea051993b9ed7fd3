/*
 * Groups the personal API, its preferences, both databases, the offline-mode delegate, the version
 * helper and a closeable coroutine scope into one immutable holder so they can be passed together;
 * it has no behaviour of its own.
 */
package app.personal

import com.calvodex.pam360.core.database.AppDatabase
import com.calvodex.pam360.core.database.AppInMemoryDatabase
import com.calvodex.pam360.core.preferences.PersonalPreferences
import app.network2.PersonalApi
import app.paging2.ProductVersionCompat
import app.lifecycle.CloseableCoroutineScope
import app.offline.OfflineModeDelegate

class PersonalDependencies(
    val personalService: PersonalApi,
    val personalPreferences: PersonalPreferences,
    val database: AppDatabase,
    val appInMemoryDatabase: AppInMemoryDatabase,
    val offlineModeDelegate: OfflineModeDelegate,
    val productVersionCompat: ProductVersionCompat,
    val coroutineScope: CloseableCoroutineScope
)
