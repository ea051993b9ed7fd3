/*
 * Wraps a Mac so its tags carry the key's output prefix. computeMac prepends the prefix to the
 * inner tag, and verifyMac splits it off and compares it before delegating. LEGACY keys also
 * append one zero byte to the data on both paths.
 */
package zennovan;

import com.google.crypto.tink.subtle.Bytes;

import com.google.crypto.tink.proto.OutputPrefixType;

import java.security.GeneralSecurityException;
import java.util.Arrays;

import com.google.crypto.tink.Mac;

/** Adds the output prefix to the tags of a wrapped {@link Mac} and checks it on verification. */
public final class PrefixedTagPrimitive implements Mac {
  public static final byte[] LEGACY_SUFFIX = new byte[] {0};

  public final Mac primitive;
  public final OutputPrefixType prefixType;
  public final byte[] prefix;

  public PrefixedTagPrimitive(
      Mac primitive,
      OutputPrefixType prefixType,
      byte[] prefix) {
    this.primitive = primitive;
    this.prefixType = prefixType;
    this.prefix = prefix;
  }

  @Override
  public void verifyMac(byte[] tag, byte[] data) throws GeneralSecurityException {
    // Tags under 10 bytes are rejected up front, so a 7-byte TINK tag fails before its 5-byte
    // prefix is read.
    if (tag.length < 10) {
      throw new GeneralSecurityException("tag too short");
    }

    if (prefixType.equals(OutputPrefixType.LEGACY)) {
      data = Bytes.concat(data, LEGACY_SUFFIX);
    }

    byte[] outputPrefix;
    // RAW takes no bytes off the tag, so only an empty stored prefix passes the comparison below.
    // Other types split off 5 bytes: a 21-byte tag gives a 5-byte prefix and 16 bytes for the
    // inner Mac.
    if (prefixType.equals(OutputPrefixType.RAW)) {
      outputPrefix = new byte[] {};
    } else {
      // rest contains the output of the primitive
      outputPrefix = Arrays.copyOf(tag, 5);
      tag = Arrays.copyOfRange(tag, 5, tag.length);
    }
    if (!Arrays.equals(prefix, outputPrefix)) {
      throw new GeneralSecurityException("wrong prefix");
    }
    primitive.verifyMac(tag, data);
  }

  @Override
  public byte[] computeMac(byte[] data) throws GeneralSecurityException {
    // This must match the LEGACY step in verifyMac, or tags computed here would fail verification.
    if (prefixType.equals(OutputPrefixType.LEGACY)) {
      data = Bytes.concat(data, LEGACY_SUFFIX);
    }
    byte[] output = primitive.computeMac(data);
    return Bytes.concat(prefix, output);
  }
}
