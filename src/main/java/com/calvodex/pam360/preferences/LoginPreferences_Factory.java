package com.calvodex.pam360.preferences;

import android.content.Context;

import com.google.gson.Gson;

import crypto.CryptoUtil;

public final class LoginPreferences_Factory implements k0.a.a {
  public final k0.a.a<Context> contextProvider;

  public final k0.a.a<CryptoUtil> cryptoUtilProvider;

  public final k0.a.a<Gson> gsonProvider;

  public LoginPreferences_Factory(k0.a.a<Context> contextProvider,
      k0.a.a<CryptoUtil> cryptoUtilProvider, k0.a.a<Gson> gsonProvider) {
    this.contextProvider = contextProvider;
    this.cryptoUtilProvider = cryptoUtilProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public LoginPreferences get() {
    // Each call queries all three providers, context first, and builds a new LoginPreferences, so
    // this factory never caches an instance.
    return newInstance(contextProvider.get(), cryptoUtilProvider.get(), gsonProvider.get());
  }

  public static LoginPreferences_Factory create(k0.a.a<Context> contextProvider,
      k0.a.a<CryptoUtil> cryptoUtilProvider, k0.a.a<Gson> gsonProvider) {
    return new LoginPreferences_Factory(contextProvider, cryptoUtilProvider, gsonProvider);
  }

  /**
   * Bypasses the providers for callers already holding all three values.
   */
  public static LoginPreferences newInstance(Context context, CryptoUtil cryptoUtil, Gson gson) {
    return new LoginPreferences(context, cryptoUtil, gson);
  }
}
