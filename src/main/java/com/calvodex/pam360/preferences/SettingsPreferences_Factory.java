package com.calvodex.pam360.preferences;

import android.content.Context;

import h6.k_2;

import k0.a.a;

import p6.CryptoUtil;

public final class SettingsPreferences_Factory implements a {
  public final a<Context> contextProvider;

  public final a<CryptoUtil> cryptoUtilProvider;

  public final a<k_2> gsonProvider;

  /**
   * Stores the providers unresolved, so building the factory fetches no Context, cryptoUtil or
   * gson.
   */
  public SettingsPreferences_Factory(a<Context> contextProvider,
      a<CryptoUtil> cryptoUtilProvider, a<k_2> gsonProvider) {
    this.contextProvider = contextProvider;
    this.cryptoUtilProvider = cryptoUtilProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public SettingsPreferences get() {
    // Every call fetches all three values anew and returns a new SettingsPreferences.
    return newInstance(contextProvider.get(), cryptoUtilProvider.get(), gsonProvider.get());
  }

  public static SettingsPreferences_Factory create(a<Context> contextProvider,
      a<CryptoUtil> cryptoUtilProvider, a<k_2> gsonProvider) {
    return new SettingsPreferences_Factory(contextProvider, cryptoUtilProvider, gsonProvider);
  }

  public static SettingsPreferences newInstance(Context context, CryptoUtil cryptoUtil,
      k_2 gson) {
    return new SettingsPreferences(context, cryptoUtil, gson);
  }
}
