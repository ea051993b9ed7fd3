package com.calvodex.pam360.preferences;

import android.content.Context;

import k0.a.a;

public final class ServerPreferences_Factory implements a {
  public final a<Context> contextProvider;

  public final a<d.a.a.e.a> cryptoUtilProvider;

  public ServerPreferences_Factory(a<Context> contextProvider,
      a<d.a.a.e.a> cryptoUtilProvider) {
    this.contextProvider = contextProvider;
    this.cryptoUtilProvider = cryptoUtilProvider;
  }

  @Override
  public ServerPreferences get() {
    // Each call fetches context, then cryptoUtil, and returns a new ServerPreferences. No instance
    // is cached.
    return newInstance(contextProvider.get(), cryptoUtilProvider.get());
  }

  public static ServerPreferences_Factory create(a<Context> contextProvider,
      a<d.a.a.e.a> cryptoUtilProvider) {
    return new ServerPreferences_Factory(contextProvider, cryptoUtilProvider);
  }

  /**
   * Bypasses the providers for callers already holding both values.
   */
  public static ServerPreferences newInstance(Context context, d.a.a.e.a cryptoUtil) {
    return new ServerPreferences(context, cryptoUtil);
  }
}
