/*
 * Builds the DataStore that persists GeneralSettings to a file, encoded and decoded by
 * GeneralSettingsSerializer, with its work run on an IO-dispatched scope.
 */
package com.calvodex.pam360.core.preferences.di

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.core.DataStoreFactory
import androidx.datastore.preferences.preferencesDataStoreFile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import com.calvodex.pam360.core.preferences.protostore.GeneralSettingsSerializer
import com.calvodex.pam360.core.model.response.GeneralSettings

class DataStoreModule {

    fun provideGeneralSettingsDataStore(
        context: Context,
        generalSettingsSerializer: GeneralSettingsSerializer,
    ): DataStore<GeneralSettings> {
        // DataStore allows one active instance per file, so call this once per process;
        // SupervisorJob stops one failed child from cancelling the scope.
        return DataStoreFactory.create(
            serializer = generalSettingsSerializer,
            scope = CoroutineScope(Dispatchers.IO + SupervisorJob()),
            produceFile = { context.preferencesDataStoreFile("general_setting_preferences") }
        )
    }
}
