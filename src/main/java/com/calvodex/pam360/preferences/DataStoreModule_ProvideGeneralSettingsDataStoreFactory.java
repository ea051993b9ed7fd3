/*
 * Builds the DataStore of GeneralSettings for injection by wrapping a static provision method in a
 * Provider. Each get() pulls a Context and a GeneralSettingsSerializer from the stored providers
 * and passes them to provideGeneralSettingsDataStore, which delegates to DataStoreModule.INSTANCE.
 * Nothing is cached here, so every get() asks the module again.
 */
package com.calvodex.pam360.preferences;

import android.content.Context;

import androidx.datastore.core.DataStore;

import com.calvodex.pam360.data.model.GeneralSettings;
import com.calvodex.pam360.preferences.protostore.GeneralSettingsSerializer;

import inject.Provider;

import util.NullChecks;

public final class DataStoreModule_ProvideGeneralSettingsDataStoreFactory implements Provider<DataStore<GeneralSettings>> {
  private final Provider<Context> contextProvider;

  private final Provider<GeneralSettingsSerializer> generalSettingsSerializerProvider;

  public DataStoreModule_ProvideGeneralSettingsDataStoreFactory(
      Provider<Context> contextProvider,
      Provider<GeneralSettingsSerializer> generalSettingsSerializerProvider) {
    this.contextProvider = contextProvider;
    this.generalSettingsSerializerProvider = generalSettingsSerializerProvider;
  }

  @Override
  public DataStore<GeneralSettings> get() {
    return provideGeneralSettingsDataStore(contextProvider.get(), generalSettingsSerializerProvider.get());
  }

  public static DataStoreModule_ProvideGeneralSettingsDataStoreFactory create(
      Provider<Context> contextProvider,
      Provider<GeneralSettingsSerializer> generalSettingsSerializerProvider) {
    return new DataStoreModule_ProvideGeneralSettingsDataStoreFactory(contextProvider, generalSettingsSerializerProvider);
  }

  public static DataStore<GeneralSettings> provideGeneralSettingsDataStore(Context context,
      GeneralSettingsSerializer generalSettingsSerializer) {
    DataStore<GeneralSettings> dataStore = DataStoreModule.INSTANCE.provideGeneralSettingsDataStore(context, generalSettingsSerializer);
    // The module's result goes through NullChecks.checkNotNull before it is returned, whether the
    // caller is get() or a direct static caller.
    NullChecks.checkNotNull(dataStore);
    return dataStore;
  }
}
