/*
 * Supplies the DataStore of GeneralSettings by delegating to DataStoreModule with a Context and a
 * GeneralSettingsSerializer taken from providers. create stores the module and both providers. get
 * resolves the providers and calls the static provideGeneralSettingsDataStore, which refuses a
 * null result.
 */
package com.calvodex.pam360.core.preferences.di;

import android.content.Context;

import dagger.internal.Preconditions;
import com.calvodex.pam360.core.preferences.protostore.GeneralSettingsSerializer;
import injection.provider.ScopedProvider;
import androidx.datastore.core.DataStore;
import com.calvodex.pam360.core.model.response.GeneralSettings;

/**
 * Supplies the general settings DataStore by asking the module each time. Whether one store
 * is shared is left to the module and to how this provider is wrapped.
 */
public final class DataStoreModule_ProvideGeneralSettingsDataStoreFactory implements ScopedProvider<DataStore<GeneralSettings>> {
  private final DataStoreModule module;

  private final ScopedProvider<Context> contextProvider;

  private final ScopedProvider<GeneralSettingsSerializer> generalSettingsSerializerProvider;

  @Override
  public DataStore<GeneralSettings> get() {
    // Java evaluates arguments left to right, so the context is resolved before the serializer,
    // and both are fetched again on every call.
    return provideGeneralSettingsDataStore(module, contextProvider.get(), generalSettingsSerializerProvider.get());
  }

  private DataStoreModule_ProvideGeneralSettingsDataStoreFactory(DataStoreModule module,
      ScopedProvider<Context> contextProvider,
      ScopedProvider<GeneralSettingsSerializer> generalSettingsSerializerProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.generalSettingsSerializerProvider = generalSettingsSerializerProvider;
  }

  public static DataStoreModule_ProvideGeneralSettingsDataStoreFactory create(DataStoreModule module,
      ScopedProvider<Context> contextProvider,
      ScopedProvider<GeneralSettingsSerializer> generalSettingsSerializerProvider) {
    return new DataStoreModule_ProvideGeneralSettingsDataStoreFactory(module, contextProvider, generalSettingsSerializerProvider);
  }

  /**
   * Static, so code that already has the module, context and serializer can obtain the store
   * without building a factory.
   */
  public static DataStore<GeneralSettings> provideGeneralSettingsDataStore(DataStoreModule module,
      Context context, GeneralSettingsSerializer generalSettingsSerializer) {
    DataStore<GeneralSettings> dataStore = module.provideGeneralSettingsDataStore(context, generalSettingsSerializer);
    // A module that returns null stops here with a NullPointerException from Dagger's check, so no
    // null store reaches consumers.
    Preconditions.checkNotNull(dataStore);
    return dataStore;
  }
}
