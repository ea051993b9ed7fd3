package com.calvodex.pam360.preferences;

import android.content.Context;

import com.calvodex.pam360.core.database.AppDatabase;

import k0.a.a;

public final class OrganizationPreferences_Factory implements a {
  public final a<Context> contextProvider;

  public final a<d.a.a.e.a> cryptoUtilProvider;

  public final a<AppDatabase> appDatabaseProvider;

  public OrganizationPreferences_Factory(a<Context> contextProvider,
      a<d.a.a.e.a> cryptoUtilProvider, a<AppDatabase> appDatabaseProvider) {
    this.contextProvider = contextProvider;
    this.cryptoUtilProvider = cryptoUtilProvider;
    this.appDatabaseProvider = appDatabaseProvider;
  }

  @Override
  public OrganizationPreferences get() {
        // Each call queries all three providers in argument order (context, cryptoUtil, then
        // appDatabase) and builds a new OrganizationPreferences. Nothing is cached.
        return newInstance(contextProvider.get(), cryptoUtilProvider.get(), appDatabaseProvider.get());
      }

  public static OrganizationPreferences_Factory create(a<Context> contextProvider,
      a<d.a.a.e.a> cryptoUtilProvider, a<AppDatabase> appDatabaseProvider) {
    return new OrganizationPreferences_Factory(contextProvider, cryptoUtilProvider, appDatabaseProvider);
  }

  /**
   * Bypasses the providers. Unlike the other preference factories here, this one also needs the
   * AppDatabase.
   */
  public static OrganizationPreferences newInstance(Context context, d.a.a.e.a cryptoUtil,
      AppDatabase appDatabase) {
    return new OrganizationPreferences(context, cryptoUtil, appDatabase);
  }
}
