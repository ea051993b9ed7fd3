/*
 * Supplies SettingsPreferences by keeping a PreferenceModule with Context, CryptoUtil and k_2
 * providers. get() resolves all three in turn and passes them to the static helper. The helper
 * delegates to the module's provide method and rejects null.
 */
package com.calvodex.pam360.preferences;

import android.content.Context;

import h6.k_2;

import javax.inject.Provider;

import crypto.CryptoUtil;

import java.util.Objects;

public final class PreferenceModule_ProvideSettingsPreference$app_pmpReleaseFactory implements Provider {
  private final PreferenceModule module;

  private final Provider<Context> contextProvider;

  private final Provider<CryptoUtil> cryptoUtilProvider;

  private final Provider<k_2> gsonProvider;

  public PreferenceModule_ProvideSettingsPreference$app_pmpReleaseFactory(PreferenceModule module,
      Provider<Context> contextProvider, Provider<CryptoUtil> cryptoUtilProvider,
      Provider<k_2> gsonProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.cryptoUtilProvider = cryptoUtilProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public SettingsPreferences get() {
    // Context is resolved first, then CryptoUtil, then k_2, following Java's left-to-right
    // argument order. Nothing is cached, so each call repeats the lookups and the module call.
    return provideSettingsPreference$app_pmpRelease(module, contextProvider.get(), cryptoUtilProvider.get(), gsonProvider.get());
  }

  public static PreferenceModule_ProvideSettingsPreference$app_pmpReleaseFactory create(
      PreferenceModule module, Provider<Context> contextProvider,
      Provider<CryptoUtil> cryptoUtilProvider, Provider<k_2> gsonProvider) {
    // This stores the references only, so dependencies are resolved lazily at get().
    return new PreferenceModule_ProvideSettingsPreference$app_pmpReleaseFactory(module, contextProvider, cryptoUtilProvider, gsonProvider);
  }

  public static SettingsPreferences provideSettingsPreference$app_pmpRelease(PreferenceModule instance,
      Context context, CryptoUtil cryptoUtil, k_2 gson) {
    SettingsPreferences preferences = instance.provideSettingsPreference$app_pmpRelease(context, cryptoUtil, gson);
    // A null from the module is turned into a NullPointerException with this message.
    Objects.requireNonNull(preferences, "Cannot return null from a non-@Nullable @Provides method");
    return preferences;
  }
}
