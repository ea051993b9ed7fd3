/*
 * Static registration and proto conversion for HKDF PRF keys. Class initialization builds four
 * entries, two keyed by a class and two by the encoded type URL, using IndexedFunction numbers 22
 * to 25. serializeParameters turns a DetailRowClickListener's hash kind and optional salt into
 * HkdfPrfParams, and parseHashType maps a proto HashType back to an HKDF kind, so the two hash
 * mappings must stay mirror images.
 */
package crypto.tink.prf;

import bytes.ImmutableBytes;

import com.google.crypto.tink.proto.HashType;
import com.google.crypto.tink.proto.HkdfPrfParams;
import com.google.crypto.tink.shaded.protobuf.k;

import java.security.GeneralSecurityException;

import serialization.LoginFragment;
import serialization.ParametersWriter;
import serialization.DbKey;
import serialization.AnrTracker;
import serialization.SamlLazyInitializer;

import keys.DetailRowClickListener;

public abstract class HkdfPrfRegistration {
  public static final AnrTracker legacyKeyManager;

  public static final ParametersWriter keyManager;

  public static final LoginFragment keyTemplate;

  public static final DbKey rawKeyTemplate;

  static {
    final ImmutableBytes typeUrl = SamlLazyInitializer.toBytes("type.googleapis.com/google.crypto.tink.HkdfPrfKey");
    keyManager = new ParametersWriter(DetailRowClickListener.class, new functions.IndexedFunction(22));
    keyTemplate = new LoginFragment(typeUrl, new functions.IndexedFunction(23));
    legacyKeyManager = new AnrTracker(keys.HkdfPrfKeyMaterial.class, new functions.IndexedFunction(24));
    rawKeyTemplate = new DbKey(typeUrl, new functions.IndexedFunction(25));
  }

  /**
   * Checks the five HKDF kinds in turn by equals; any kind outside them throws
   * GeneralSecurityException instead of falling back to a default.
   */
  private static HashType serializeHashType(keys.HashKind hashKind) throws GeneralSecurityException {
    if (keys.HashKind.HKDF_SHA1.equals(hashKind)) {
      return HashType.SHA1;
    } else if (keys.HashKind.HKDF_SHA224.equals(hashKind)) {
      return HashType.SHA224;
    } else if (keys.HashKind.HKDF_SHA256.equals(hashKind)) {
      return HashType.SHA256;
    } else if (keys.HashKind.HKDF_SHA384.equals(hashKind)) {
      return HashType.SHA384;
    } else if (keys.HashKind.HKDF_SHA512.equals(hashKind)) {
      return HashType.SHA512;
    } else {
      throw new GeneralSecurityException("Unable to serialize HashType " + hashKind);
    }
  }

  public static HkdfPrfParams serializeParameters(DetailRowClickListener parameters) throws GeneralSecurityException {
    // The hash is converted first, so an unsupported kind throws before the salt is read.
    HkdfPrfParams.Builder builder = HkdfPrfParams.newBuilder().setHash(serializeHashType(parameters.hashType));
    ImmutableBytes salt = parameters.salt;
    // The salt is optional and only written when present and non-empty.
    if (salt != null && salt.data.length > 0) {
      byte[] saltBytes = parameters.salt.toByteArray();
      builder.setSalt(k.g(saltBytes, 0, saltBytes.length));
    }

    return builder.build();
  }

  /**
   * For example SHA384 maps to HKDF_SHA384; a null hashType throws NullPointerException at the
   * switch rather than GeneralSecurityException.
   */
  public static keys.HashKind parseHashType(HashType hashType) throws GeneralSecurityException {
    switch (hashType) {
      case SHA1:
        return keys.HashKind.HKDF_SHA1;
      case SHA224:
        return keys.HashKind.HKDF_SHA224;
      case SHA256:
        return keys.HashKind.HKDF_SHA256;
      case SHA384:
        return keys.HashKind.HKDF_SHA384;
      case SHA512:
        return keys.HashKind.HKDF_SHA512;
      default:
        // Reaching here means none of the five supported hashes matched; the message reports the
        // numeric enum value.
        throw new GeneralSecurityException("Unable to parse HashType: " + hashType.getNumber());
    }
  }
}
