/*
 * Obtains PersonalPreferences from PreferenceModule, given a Context, an AeadCryptoManager and a
 * Gson supplied by providers. create stores the module and the providers. get resolves each
 * provider and calls the static providePersonalPreference, which forwards to the module and fails
 * fast with an exception if the module returns null.
 */
package com.calvodex.pam360.core.preferences.di;

import android.content.Context;

import dagger.internal.Preconditions;
import com.calvodex.pam360.core.preferences.PersonalPreferences;
import app.crypto.AeadCryptoManager;
import injection.provider.ScopedProvider;
import com.google.gson.Gson;

public final class PreferenceModule_ProvidePersonalPreferenceFactory implements ScopedProvider<PersonalPreferences> {
  /**
   * Module instance that performs construction; the factory adds only provider resolution and the
   * null check.
   */
  private final PreferenceModule module;

  private final ScopedProvider<Context> contextProvider;

  private final ScopedProvider<AeadCryptoManager> cryptoUtilProvider;

  private final ScopedProvider<Gson> gsonProvider;

  @Override
  public PersonalPreferences get() {
    // Resolves context, crypto manager and Gson in that order each time, then asks the module
    // again, so any single shared instance must come from the module or the providers.
    return providePersonalPreference(module, contextProvider.get(), cryptoUtilProvider.get(), gsonProvider.get());
  }

  private PreferenceModule_ProvidePersonalPreferenceFactory(PreferenceModule module,
                                                            ScopedProvider<Context> contextProvider,
                                                            ScopedProvider<AeadCryptoManager> cryptoUtilProvider,
                                                            ScopedProvider<Gson> gsonProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.cryptoUtilProvider = cryptoUtilProvider;
    this.gsonProvider = gsonProvider;
  }

  public static PreferenceModule_ProvidePersonalPreferenceFactory create(PreferenceModule module,
                                                                         ScopedProvider<Context> contextProvider,
                                                                         ScopedProvider<AeadCryptoManager> cryptoUtilProvider,
                                                                         ScopedProvider<Gson> gsonProvider) {
    return new PreferenceModule_ProvidePersonalPreferenceFactory(module, contextProvider, cryptoUtilProvider, gsonProvider);
  }

  /**
   * Static so the same module call and null check can be used without a factory.
   */
  public static PersonalPreferences providePersonalPreference(PreferenceModule module,
                                                              Context context, AeadCryptoManager cryptoUtil,
                                                              Gson gson) {
    PersonalPreferences preferences = module.providePersonalPreference(context, cryptoUtil, gson);
    // Stops a null from the module with a NullPointerException from Dagger's check, so no null
    // object is returned.
    Preconditions.checkNotNull(preferences);
    return preferences;
  }
}
