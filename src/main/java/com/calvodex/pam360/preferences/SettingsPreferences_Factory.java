package com.calvodex.pam360.preferences;

import android.content.Context;

import k0.a.a;

public final class SettingsPreferences_Factory implements a {
  public final a<Context> contextProvider;

  public final a<d.a.a.e.a> cryptoUtilProvider;

  /**
   * Stores the providers unresolved, so building the factory fetches no Context or cryptoUtil.
   */
  public SettingsPreferences_Factory(a<Context> contextProvider,
      a<d.a.a.e.a> cryptoUtilProvider) {
    this.contextProvider = contextProvider;
    this.cryptoUtilProvider = cryptoUtilProvider;
  }

  @Override
  public SettingsPreferences get() {
    // Every call fetches both values anew and returns a new SettingsPreferences.
    return newInstance(contextProvider.get(), cryptoUtilProvider.get());
  }

  public static SettingsPreferences_Factory create(a<Context> contextProvider,
      a<d.a.a.e.a> cryptoUtilProvider) {
    return new SettingsPreferences_Factory(contextProvider, cryptoUtilProvider);
  }

  public static SettingsPreferences newInstance(Context context, d.a.a.e.a cryptoUtil) {
    return new SettingsPreferences(context, cryptoUtil);
  }
}
