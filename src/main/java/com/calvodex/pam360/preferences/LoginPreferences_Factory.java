package com.calvodex.pam360.preferences;

import android.content.Context;

public final class LoginPreferences_Factory implements k0.a.a {
  public final k0.a.a<Context> contextProvider;

  public final k0.a.a<d.a.a.e.a> cryptoUtilProvider;

  public LoginPreferences_Factory(k0.a.a<Context> contextProvider,
      k0.a.a<d.a.a.e.a> cryptoUtilProvider) {
    this.contextProvider = contextProvider;
    this.cryptoUtilProvider = cryptoUtilProvider;
  }

  @Override
  public LoginPreferences get() {
    // Each call queries both providers, context first, and builds a new LoginPreferences, so this
    // factory never caches an instance.
    return newInstance(contextProvider.get(), cryptoUtilProvider.get());
  }

  public static LoginPreferences_Factory create(k0.a.a<Context> contextProvider,
      k0.a.a<d.a.a.e.a> cryptoUtilProvider) {
    return new LoginPreferences_Factory(contextProvider, cryptoUtilProvider);
  }

  /**
   * Bypasses the providers for callers already holding both values.
   */
  public static LoginPreferences newInstance(Context context, d.a.a.e.a cryptoUtil) {
    return new LoginPreferences(context, cryptoUtil);
  }
}
