package com.calvodex.pam360.preferences;

import android.content.Context;

import k0.a.a;

public final class PersonalPreferences_Factory implements a {
  public final a<Context> contextProvider;

  public final a<d.a.a.e.a> cryptoUtilProvider;

  /**
   * Providers are stored unresolved, so nothing is fetched until get() runs.
   */
  public PersonalPreferences_Factory(a<Context> contextProvider,
      a<d.a.a.e.a> cryptoUtilProvider) {
    this.contextProvider = contextProvider;
    this.cryptoUtilProvider = cryptoUtilProvider;
  }

  @Override
  public PersonalPreferences get() {
    // Every call fetches both values again, context first, and returns a new PersonalPreferences.
    return newInstance(contextProvider.get(), cryptoUtilProvider.get());
  }

  public static PersonalPreferences_Factory create(a<Context> contextProvider,
      a<d.a.a.e.a> cryptoUtilProvider) {
    return new PersonalPreferences_Factory(contextProvider, cryptoUtilProvider);
  }

  public static PersonalPreferences newInstance(Context context, d.a.a.e.a cryptoUtil) {
    return new PersonalPreferences(context, cryptoUtil);
  }
}
