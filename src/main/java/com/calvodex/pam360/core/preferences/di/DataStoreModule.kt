package com.calvodex.pam360.core.preferences.di

import android.content.Context
import app.concurrency.IoDispatcher
import app.coroutines.CoroutineScopeFactory
import app.coroutines.CoroutineLauncher
import app.data.preferencesDataStoreFile
import app.tasks4.DataStore
import app.tasks4.DataStoreFactory
import com.calvodex.pam360.core.preferences.protostore.GeneralSettingsSerializer
import com.calvodex.pam360.core.model.response.GeneralSettings

class DataStoreModule {

    fun provideGeneralSettingsDataStore(
        context: Context,
        generalSettingsSerializer: GeneralSettingsSerializer,
    ): DataStore<GeneralSettings> {
        // The file name must stay the same, or settings saved earlier will no longer be found.
        // Reads and writes run on the IO dispatcher.
        return DataStoreFactory.create(
            serializer = generalSettingsSerializer,
            scope = CoroutineScopeFactory.createInternal(IoDispatcher + CoroutineLauncher.context()),
            produceFile = { context.preferencesDataStoreFile("general_setting_preferences") }
        )
    }
}
