/*
 * Builds an OrganizationPreferences from a PreferenceModule and four providers: Context,
 * CryptoUtil, k_2 and AppDatabase. This is the one factory here that also needs the database.
 * get() resolves the four providers and passes the values through the static helper to the
 * module's provide method. The helper fails fast if the module returns null.
 */
package com.calvodex.pam360.preferences;

import android.content.Context;

import com.calvodex.pam360.core.database.AppDatabase;

import h6.k_2;

import javax.inject.Provider;

import crypto.CryptoUtil;

import java.util.Objects;

public final class PreferenceModule_ProvideOrganizationPreference$app_pmpReleaseFactory implements Provider {
  private final PreferenceModule module;

  private final Provider<Context> contextProvider;

  private final Provider<CryptoUtil> cryptoUtilProvider;

  private final Provider<k_2> gsonProvider;

  private final Provider<AppDatabase> appDatabaseProvider;

  public PreferenceModule_ProvideOrganizationPreference$app_pmpReleaseFactory(
      PreferenceModule module, Provider<Context> contextProvider,
      Provider<CryptoUtil> cryptoUtilProvider, Provider<k_2> gsonProvider,
      Provider<AppDatabase> appDatabaseProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.cryptoUtilProvider = cryptoUtilProvider;
    this.gsonProvider = gsonProvider;
    this.appDatabaseProvider = appDatabaseProvider;
  }

  @Override
  public OrganizationPreferences get() {
    // The providers are called in argument order, with AppDatabase resolved last. No result is
    // stored in this class, so each get() makes all four lookups and calls the module again.
    return provideOrganizationPreference$app_pmpRelease(module, contextProvider.get(), cryptoUtilProvider.get(), gsonProvider.get(), appDatabaseProvider.get());
  }

  /**
   * The static shortcut only stores the module and provider references. No provider is called
   * until get() runs.
   */
  public static PreferenceModule_ProvideOrganizationPreference$app_pmpReleaseFactory create(
      PreferenceModule module, Provider<Context> contextProvider,
      Provider<CryptoUtil> cryptoUtilProvider, Provider<k_2> gsonProvider,
      Provider<AppDatabase> appDatabaseProvider) {
    return new PreferenceModule_ProvideOrganizationPreference$app_pmpReleaseFactory(module, contextProvider, cryptoUtilProvider, gsonProvider, appDatabaseProvider);
  }

  public static OrganizationPreferences provideOrganizationPreference$app_pmpRelease(
      PreferenceModule instance, Context context, CryptoUtil cryptoUtil, k_2 gson,
      AppDatabase appDatabase) {
    OrganizationPreferences preferences = instance.provideOrganizationPreference$app_pmpRelease(context, cryptoUtil, gson, appDatabase);
    // A null from the module stops here with a NullPointerException and this message.
    Objects.requireNonNull(preferences, "Cannot return null from a non-@Nullable @Provides method");
    return preferences;
  }
}
