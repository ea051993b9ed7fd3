/*
 * Checks that an AES-CMAC Mac can be set up before returning a new AesCmacFactory engine. create()
 * gates on c_2.a(1) and on the given JCA provider offering an "AESCMAC" Mac, and it reports either
 * failure as GeneralSecurityException.
 */
package zennovan;

import binary.ActionClickListener;

import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import kotlin.collections.c_2;

import mac.AesCmacKey;
import mac.AesCmacParameters;
import mac.MacEngine;

public final class AesCmacFactory implements MacEngine {

  public static AesCmacFactory create(AesCmacKey key, Provider provider)
      throws GeneralSecurityException {
    AesCmacFactory factory = new AesCmacFactory();
    // This gate runs before the provider lookup, so when c_2.a(1) is false the provider is never
    // queried.
    if (!c_2.a(1)) {
      throw new GeneralSecurityException("Cannot use AES-CMAC in FIPS-mode.");
    }

    try {
      Mac localAesCmac = Mac.getInstance("AESCMAC", provider);
    } catch (NoSuchAlgorithmException e) {
      throw new GeneralSecurityException("AES-CMAC not available.", e);
    }

    AesCmacParameters params = key.parameters;
    params.getTagSizeBytes();

    SecretKeySpec unusedKey =
        new SecretKeySpec(((ActionClickListener) key.keyBytes.value).toByteArray(), "AES");

    return factory;
  }
}
