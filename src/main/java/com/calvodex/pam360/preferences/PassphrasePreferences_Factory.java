package com.calvodex.pam360.preferences;

import android.content.Context;

import k0.a.a;

public final class PassphrasePreferences_Factory implements a {
  public final a<Context> contextProvider;

  public final a<d.a.a.e.a> cryptoUtilProvider;

  public PassphrasePreferences_Factory(a<Context> contextProvider,
      a<d.a.a.e.a> cryptoUtilProvider) {
    this.contextProvider = contextProvider;
    this.cryptoUtilProvider = cryptoUtilProvider;
  }

  @Override
  public PassphrasePreferences get() {
    // Each call queries both providers, context first, and builds a new PassphrasePreferences, so
    // this factory never caches an instance.
    return newInstance(contextProvider.get(), cryptoUtilProvider.get());
  }

  public static PassphrasePreferences_Factory create(a<Context> contextProvider,
      a<d.a.a.e.a> cryptoUtilProvider) {
    return new PassphrasePreferences_Factory(contextProvider, cryptoUtilProvider);
  }

  /**
   * Bypasses the providers for callers already holding the context and cryptoUtil.
   */
  public static PassphrasePreferences newInstance(Context context, d.a.a.e.a cryptoUtil) {
    return new PassphrasePreferences(context, cryptoUtil);
  }
}
