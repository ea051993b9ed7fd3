package com.calvodex.pam360.preferences;

import android.content.Context;

import k0.a.a;

public final class UserRolePreferences_Factory implements a {
  public final a<Context> contextProvider;

  public final a<d.a.a.e.a> cryptoUtilProvider;

  public UserRolePreferences_Factory(a<Context> contextProvider,
      a<d.a.a.e.a> cryptoUtilProvider) {
    this.contextProvider = contextProvider;
    this.cryptoUtilProvider = cryptoUtilProvider;
  }

  @Override
  public UserRolePreferences get() {
    // Each call fetches context, then cryptoUtil, and returns a new UserRolePreferences. No
    // instance is cached.
    return newInstance(contextProvider.get(), cryptoUtilProvider.get());
  }

  /**
   * Same as the constructor: the providers are kept as given and not resolved here.
   */
  public static UserRolePreferences_Factory create(a<Context> contextProvider,
      a<d.a.a.e.a> cryptoUtilProvider) {
    return new UserRolePreferences_Factory(contextProvider, cryptoUtilProvider);
  }

  public static UserRolePreferences newInstance(Context context, d.a.a.e.a cryptoUtil) {
    return new UserRolePreferences(context, cryptoUtil);
  }
}
