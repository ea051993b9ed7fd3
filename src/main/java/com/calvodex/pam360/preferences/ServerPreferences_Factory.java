package com.calvodex.pam360.preferences;

import android.content.Context;

import crypto.CryptoUtil;

import json.JsonConverter;

import k0.a.a;

public final class ServerPreferences_Factory implements a {
  public final a<Context> contextProvider;

  public final a<CryptoUtil> cryptoUtilProvider;

  public final a<JsonConverter> gsonProvider;

  public ServerPreferences_Factory(a<Context> contextProvider,
      a<CryptoUtil> cryptoUtilProvider, a<JsonConverter> gsonProvider) {
    this.contextProvider = contextProvider;
    this.cryptoUtilProvider = cryptoUtilProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public ServerPreferences get() {
    // Each call fetches context, cryptoUtil, then gson, and returns a new ServerPreferences. No
    // instance is cached.
    return newInstance(contextProvider.get(), cryptoUtilProvider.get(), gsonProvider.get());
  }

  public static ServerPreferences_Factory create(a<Context> contextProvider,
      a<CryptoUtil> cryptoUtilProvider, a<JsonConverter> gsonProvider) {
    return new ServerPreferences_Factory(contextProvider, cryptoUtilProvider, gsonProvider);
  }

  /**
   * Bypasses the providers for callers already holding all three values.
   */
  public static ServerPreferences newInstance(Context context, CryptoUtil cryptoUtil,
      JsonConverter gson) {
    return new ServerPreferences(context, cryptoUtil, gson);
  }
}
