/*
 * Builds OrganizationPreferences objects from four providers held in final fields. The constructor
 * only stores the providers. get() resolves each provider on every call and hands the values to
 * newInstance. create and newInstance are static shortcuts for building the factory or the
 * preferences object directly.
 */
package com.calvodex.pam360.preferences;

import android.content.Context;

import com.calvodex.pam360.core.database.AppDatabase;

import crypto.CryptoUtil;

import h6.k_2;

import k0.a.a;

public final class OrganizationPreferences_Factory implements a {
  public final a<Context> contextProvider;

  public final a<CryptoUtil> cryptoUtilProvider;

  public final a<k_2> gsonProvider;

  /**
   * Supplies the AppDatabase passed as the fourth constructor argument, which the three-value
   * factories beside this one do not take.
   */
  public final a<AppDatabase> appDatabaseProvider;

  public OrganizationPreferences_Factory(a<Context> contextProvider,
      a<CryptoUtil> cryptoUtilProvider, a<k_2> gsonProvider, a<AppDatabase> appDatabaseProvider) {
    this.contextProvider = contextProvider;
    this.cryptoUtilProvider = cryptoUtilProvider;
    this.gsonProvider = gsonProvider;
    this.appDatabaseProvider = appDatabaseProvider;
  }

  @Override
  public OrganizationPreferences get() {
        // Each call queries all four providers in argument order (context, cryptoUtil, gson, then
        // appDatabase) and builds a new OrganizationPreferences. Nothing is cached.
        return newInstance(contextProvider.get(), cryptoUtilProvider.get(), gsonProvider.get(), appDatabaseProvider.get());
      }

  /**
   * Same as calling the constructor, so no provider is resolved here.
   */
  public static OrganizationPreferences_Factory create(a<Context> contextProvider,
      a<CryptoUtil> cryptoUtilProvider, a<k_2> gsonProvider, a<AppDatabase> appDatabaseProvider) {
    return new OrganizationPreferences_Factory(contextProvider, cryptoUtilProvider, gsonProvider, appDatabaseProvider);
  }

  /**
   * Skips the providers, so the caller must already hold all four values. get() also builds
   * through here, so a change to how the object is constructed needs making only once.
   */
  public static OrganizationPreferences newInstance(Context context, CryptoUtil cryptoUtil,
      k_2 gson, AppDatabase appDatabase) {
    return new OrganizationPreferences(context, cryptoUtil, gson, appDatabase);
  }
}
