/*
 * Static registry entries for AES-CMAC PRF keys, created once at class initialization: two are
 * keyed by a class and two by the encoded type URL, each wrapping an IndexedFunction numbered 18
 * to 21.
 */
package crypto.tink.prf;

import bytes.ImmutableBytes;

import serialization.ParametersWriter;
import serialization.LoginFragment;
import serialization.DbKey;
import serialization.AnrTracker;
import serialization.SamlLazyInitializer;

public abstract class AesCmacPrfRegistration {
  public static final AnrTracker legacyKeyManager;

  public static final ParametersWriter keyManager;

  public static final LoginFragment keyTemplate;

  public static final DbKey rawKeyTemplate;

  static {
    // Encoded once and shared by keyTemplate and rawKeyTemplate.
    final ImmutableBytes typeUrl = SamlLazyInitializer.toBytes("type.googleapis.com/google.crypto.tink.AesCmacPrfKey");
    keyManager = new ParametersWriter(keys.AesCmacPrfSettings.class, new functions.IndexedFunction(18));
    keyTemplate = new LoginFragment(typeUrl, new functions.IndexedFunction(19));
    legacyKeyManager = new AnrTracker(keys.AesCmacPrfKeyMaterial.class, new functions.IndexedFunction(20));
    rawKeyTemplate = new DbKey(typeUrl, new functions.IndexedFunction(21));
  }
}
