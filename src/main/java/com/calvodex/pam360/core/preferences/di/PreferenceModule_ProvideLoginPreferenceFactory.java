/*
 * Hands out LoginPreferences built by PreferenceModule from a Context, an AeadCryptoManager and a
 * Gson instance. create captures the module and the three dependency providers. Each get resolves
 * all three and calls the static provideLoginPreference, which asks the module for the object and
 * rejects a null result.
 */
package com.calvodex.pam360.core.preferences.di;

import android.content.Context;

import dagger.internal.Preconditions;
import com.calvodex.pam360.core.preferences.LoginPreferences;
import app.crypto.AeadCryptoManager;
import injection.provider.ScopedProvider;
import com.google.gson.Gson;

public final class PreferenceModule_ProvideLoginPreferenceFactory implements ScopedProvider<LoginPreferences> {
  /**
   * The module does the actual construction, and this factory only gathers its arguments.
   */
  private final PreferenceModule module;

  private final ScopedProvider<Context> contextProvider;

  private final ScopedProvider<AeadCryptoManager> cryptoUtilProvider;

  private final ScopedProvider<Gson> gsonProvider;

  @Override
  public LoginPreferences get() {
    // Context, crypto manager and Gson are fetched in that order on every call, so whether the
    // same LoginPreferences comes back depends on the module and the providers.
    return provideLoginPreference(module, contextProvider.get(), cryptoUtilProvider.get(), gsonProvider.get());
  }

  private PreferenceModule_ProvideLoginPreferenceFactory(PreferenceModule module,
                                                         ScopedProvider<Context> contextProvider,
                                                         ScopedProvider<AeadCryptoManager> cryptoUtilProvider,
                                                         ScopedProvider<Gson> gsonProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.cryptoUtilProvider = cryptoUtilProvider;
    this.gsonProvider = gsonProvider;
  }

  public static PreferenceModule_ProvideLoginPreferenceFactory create(PreferenceModule module,
                                                                      ScopedProvider<Context> contextProvider,
                                                                      ScopedProvider<AeadCryptoManager> cryptoUtilProvider,
                                                                      ScopedProvider<Gson> gsonProvider) {
    return new PreferenceModule_ProvideLoginPreferenceFactory(module, contextProvider, cryptoUtilProvider, gsonProvider);
  }

  /**
   * Static, so other code can obtain the object without going through providers.
   */
  public static LoginPreferences provideLoginPreference(PreferenceModule module,
                                                        Context context, AeadCryptoManager cryptoUtil,
                                                        Gson gson) {
    LoginPreferences preferences = module.provideLoginPreference(context, cryptoUtil, gson);
    // Throws NullPointerException when the module returns null, so get never yields null.
    Preconditions.checkNotNull(preferences);
    return preferences;
  }
}
