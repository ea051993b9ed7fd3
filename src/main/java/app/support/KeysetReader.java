/*
 * Reads an encrypted Tink keyset from the input's byte stream and decrypts it with the given
 * Decrypter and associated data. It then parses the plaintext as a Keyset and wraps it in a
 * KeysetHolder. Empty input, a keyset with no keys, or plaintext that does not parse all end in
 * GeneralSecurityException.
 */
package app.support;

import app.crypto.Decrypter;
import app.keys.KeysetHolder;
import app.keys.KeysetInput;

import com.google.crypto.tink.proto.EncryptedKeyset;
import com.google.crypto.tink.proto.Keyset;
import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite;
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.GeneralSecurityException;

public abstract class KeysetReader {

  public static KeysetHolder decryptKeyset(KeysetInput serialization, Decrypter aead, byte[] associatedData)
    throws GeneralSecurityException, IOException {
    EncryptedKeyset encryptedKeyset;

    ByteArrayInputStream inputStream = (ByteArrayInputStream) serialization.stream;
    try {
      encryptedKeyset = EncryptedKeyset.parseFrom(inputStream, ExtensionRegistryLite.a());
    } finally {
      // The stream is closed even when parsing throws.
      inputStream.close();
    }

    if (encryptedKeyset == null || encryptedKeyset.getEncryptedKeyset().size() == 0) {
      throw new GeneralSecurityException("empty keyset");
    }

    Keyset keyset;

    try {
      keyset = Keyset.parseFrom(aead.decrypt(encryptedKeyset.getEncryptedKeyset().p(), associatedData),
          ExtensionRegistryLite.a());
    } catch (InvalidProtocolBufferException e) {
      // Plaintext that fails to parse is reported as GeneralSecurityException instead of the
      // protobuf exception.
      throw new GeneralSecurityException("invalid keyset, corrupted key material");
    }

    if (keyset == null || keyset.getKeyCount() <= 0) {
      throw new GeneralSecurityException("empty keyset");
    }

    return KeysetHolder.fromKeyset(keyset);
  }

}
