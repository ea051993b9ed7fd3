/*
 * Supplies PersonalPreferences objects. Three providers are kept unresolved in final fields. get()
 * asks each provider for a value and hands the three to newInstance, which calls the constructor.
 */
package com.calvodex.pam360.preferences;

import android.content.Context;

import crypto.CryptoUtil;

import h6.k_2;

import k0.a.a;

public final class PersonalPreferences_Factory implements a {
  public final a<Context> contextProvider;

  public final a<CryptoUtil> cryptoUtilProvider;

  public final a<k_2> gsonProvider;

  /**
   * Only stores the providers, so no value is fetched until get() runs.
   */
  public PersonalPreferences_Factory(a<Context> contextProvider,
      a<CryptoUtil> cryptoUtilProvider, a<k_2> gsonProvider) {
    this.contextProvider = contextProvider;
    this.cryptoUtilProvider = cryptoUtilProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public PersonalPreferences get() {
    // Every call fetches all three values again, context first, and returns a new
    // PersonalPreferences.
    return newInstance(contextProvider.get(), cryptoUtilProvider.get(), gsonProvider.get());
  }

  public static PersonalPreferences_Factory create(a<Context> contextProvider,
      a<CryptoUtil> cryptoUtilProvider, a<k_2> gsonProvider) {
    return new PersonalPreferences_Factory(contextProvider, cryptoUtilProvider, gsonProvider);
  }

  /**
   * Callers already holding a context, cryptoUtil and gson can build the object here without any
   * provider.
   */
  public static PersonalPreferences newInstance(Context context, CryptoUtil cryptoUtil,
      k_2 gson) {
    return new PersonalPreferences(context, cryptoUtil, gson);
  }
}
