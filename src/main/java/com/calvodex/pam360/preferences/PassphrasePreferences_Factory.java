package com.calvodex.pam360.preferences;

import android.content.Context;

import crypto.CryptoUtil;

import h6.k_2;

import k0.a.a;

public final class PassphrasePreferences_Factory implements a {
  public final a<Context> contextProvider;

  public final a<CryptoUtil> cryptoUtilProvider;

  public final a<k_2> gsonProvider;

  public PassphrasePreferences_Factory(a<Context> contextProvider,
      a<CryptoUtil> cryptoUtilProvider, a<k_2> gsonProvider) {
    this.contextProvider = contextProvider;
    this.cryptoUtilProvider = cryptoUtilProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public PassphrasePreferences get() {
    // Each call queries all three providers, context first, and builds a new
    // PassphrasePreferences, so this factory never caches an instance.
    return newInstance(contextProvider.get(), cryptoUtilProvider.get(), gsonProvider.get());
  }

  public static PassphrasePreferences_Factory create(a<Context> contextProvider,
      a<CryptoUtil> cryptoUtilProvider, a<k_2> gsonProvider) {
    return new PassphrasePreferences_Factory(contextProvider, cryptoUtilProvider, gsonProvider);
  }

  /**
   * Bypasses the providers for callers already holding the context, cryptoUtil and gson.
   */
  public static PassphrasePreferences newInstance(Context context, CryptoUtil cryptoUtil,
      k_2 gson) {
    return new PassphrasePreferences(context, cryptoUtil, gson);
  }
}
