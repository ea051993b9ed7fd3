/*
 * Produces UserRolePreferences from a Context, a CryptoUtil and a gson value, each taken from a
 * provider stored at construction. get() resolves the three on each call and passes them through
 * newInstance to the constructor.
 */
package com.calvodex.pam360.preferences;

import android.content.Context;

import h6.k_2;

import k0.a.a;

import p6.CryptoUtil;

public final class UserRolePreferences_Factory implements a {
  public final a<Context> contextProvider;

  public final a<CryptoUtil> cryptoUtilProvider;

  public final a<k_2> gsonProvider;

  public UserRolePreferences_Factory(a<Context> contextProvider,
      a<CryptoUtil> cryptoUtilProvider, a<k_2> gsonProvider) {
    this.contextProvider = contextProvider;
    this.cryptoUtilProvider = cryptoUtilProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public UserRolePreferences get() {
    // Each call fetches context, cryptoUtil, then gson, and returns a new UserRolePreferences. No
    // instance is cached.
    return newInstance(contextProvider.get(), cryptoUtilProvider.get(), gsonProvider.get());
  }

  /**
   * Static equivalent of the constructor, which keeps the providers unresolved until get() is
   * called.
   */
  public static UserRolePreferences_Factory create(a<Context> contextProvider,
      a<CryptoUtil> cryptoUtilProvider, a<k_2> gsonProvider) {
    return new UserRolePreferences_Factory(contextProvider, cryptoUtilProvider, gsonProvider);
  }

  /**
   * Builds the object straight from values the caller already holds, without touching any
   * provider.
   */
  public static UserRolePreferences newInstance(Context context, CryptoUtil cryptoUtil,
      k_2 gson) {
    return new UserRolePreferences(context, cryptoUtil, gson);
  }
}
