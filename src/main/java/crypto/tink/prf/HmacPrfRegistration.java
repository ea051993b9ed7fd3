/*
 * Static registration and proto conversion for HMAC PRF keys. Class initialization builds four
 * entries, two keyed by HmacPrfSettings or KeySetView and two by the encoded type URL, with
 * IndexedFunction numbers 26 to 29. serializeParameters writes only the hash into HmacPrfParams,
 * and parseHashType maps a proto HashType back to an HMAC kind, mirroring serializeHashType.
 */
package crypto.tink.prf;

import bytes.ImmutableBytes;

import com.google.crypto.tink.proto.HashType;
import com.google.crypto.tink.proto.HmacPrfParams;

import java.security.GeneralSecurityException;

import serialization.LoginFragment;
import serialization.ParametersWriter;
import serialization.AnrTracker;
import serialization.DbKey;
import serialization.SamlLazyInitializer;

import keys.KeySetView;
import keys.HmacPrfSettings;

public abstract class HmacPrfRegistration {
  public static final AnrTracker legacyKeyManager;

  public static final ParametersWriter keyManager;

  public static final LoginFragment keyTemplate;

  public static final DbKey rawKeyTemplate;

  static {
    final ImmutableBytes typeUrl = SamlLazyInitializer.toBytes("type.googleapis.com/google.crypto.tink.HmacPrfKey");
    keyManager = new ParametersWriter(HmacPrfSettings.class, new functions.IndexedFunction(26));
    keyTemplate = new LoginFragment(typeUrl, new functions.IndexedFunction(27));
    legacyKeyManager = new AnrTracker(KeySetView.class, new functions.IndexedFunction(28));
    rawKeyTemplate = new DbKey(typeUrl, new functions.IndexedFunction(29));
  }

  /**
   * Accepts only the five HMAC kinds, compared by equals; any other kind throws
   * GeneralSecurityException.
   */
  private static HashType serializeHashType(keys.HashKind hashKind) throws GeneralSecurityException {
    if (keys.HashKind.HMAC_SHA1.equals(hashKind)) {
      return HashType.SHA1;
    } else if (keys.HashKind.HMAC_SHA224.equals(hashKind)) {
      return HashType.SHA224;
    } else if (keys.HashKind.HMAC_SHA256.equals(hashKind)) {
      return HashType.SHA256;
    } else if (keys.HashKind.HMAC_SHA384.equals(hashKind)) {
      return HashType.SHA384;
    } else if (keys.HashKind.HMAC_SHA512.equals(hashKind)) {
      return HashType.SHA512;
    } else {
      throw new GeneralSecurityException("Unable to serialize HashType " + hashKind);
    }
  }

  public static HmacPrfParams serializeParameters(HmacPrfSettings parameters) throws GeneralSecurityException {
    // Only the hash is copied; no other field of the settings reaches the proto.
    HmacPrfParams.Builder builder = HmacPrfParams.newBuilder().setHash(serializeHashType(parameters.hashType));
    return builder.build();
  }

  /**
   * For example SHA256 maps to HMAC_SHA256; a null hashType throws NullPointerException at the
   * switch.
   */
  public static keys.HashKind parseHashType(HashType hashType) throws GeneralSecurityException {
    switch (hashType) {
      case SHA1:
        return keys.HashKind.HMAC_SHA1;
      case SHA224:
        return keys.HashKind.HMAC_SHA224;
      case SHA256:
        return keys.HashKind.HMAC_SHA256;
      case SHA384:
        return keys.HashKind.HMAC_SHA384;
      case SHA512:
        return keys.HashKind.HMAC_SHA512;
      default:
        // Any constant other than the five listed lands here and is reported by its numeric value.
        throw new GeneralSecurityException("Unable to parse HashType: " + hashType.getNumber());
    }
  }
}
