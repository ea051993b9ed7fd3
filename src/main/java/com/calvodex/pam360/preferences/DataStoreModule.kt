/*
 * Builds the DataStore that persists GeneralSettings to an app-private file under the given
 * context. It pairs the supplied serializer with a coroutine scope on the IO dispatcher, so file
 * reads and writes run off the main thread.
 */
package com.calvodex.pam360.preferences

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.core.DataStoreFactory
import androidx.datastore.dataStoreFile
import com.calvodex.pam360.data.model.GeneralSettings
import com.calvodex.pam360.preferences.protostore.GeneralSettingsSerializer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

object DataStoreModule {

    /**
     * With no corruption handler, a CorruptionException from the serializer reaches readers
     * instead of the file being reset. SupervisorJob keeps one failed child from cancelling the
     * whole scope.
     */
    fun provideGeneralSettingsDataStore(
        context: Context,
        generalSettingsSerializer: GeneralSettingsSerializer
    ): DataStore<GeneralSettings> = DataStoreFactory.create(
        serializer = generalSettingsSerializer,
        corruptionHandler = null,
        scope = CoroutineScope(Dispatchers.IO + SupervisorJob()),
        produceFile = { context.dataStoreFile("general_setting_preferences") }
    )

}
