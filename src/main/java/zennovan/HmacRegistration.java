/*
 * Builds lookup tables and serialization objects for HMAC keys once, at class load. Two DbKey
 * tables map the proto OutputPrefixType to HmacVariant and the proto HashType to HmacHashType.
 * Four serializer or parser objects pair HmacParameters, HmacKey or the HMAC type URL with a
 * ConverterFunction.
 */
package zennovan;

import com.google.crypto.tink.proto.HashType;
import com.google.crypto.tink.proto.OutputPrefixType;

import app.key.DbKey;

import binary.ActionClickListener;

import functions.ConverterFunction;

import keyserialization.AsciiBytes;
import keyserialization.KeyParser;
import keyserialization.KeySerializer;
import keyserialization.KeySetView;
import keyserialization.ParametersParser;
import keyserialization.ParametersSerializer;

import mac.HmacHashType;
import mac.HmacKey;
import mac.HmacParameters;
import mac.HmacVariant;

public abstract class HmacRegistration {

  public static final DbKey variantMap;
  public static final DbKey hashTypeMap;
  public static final ParametersSerializer primitiveConstructor;
  public static final ParametersParser keyManager;
  public static final KeySerializer keySerializer;
  public static final KeyParser keyDeserializer;

  static {
    ActionClickListener typeUrl = AsciiBytes.of("type.googleapis.com/google.crypto.tink.HmacKey");
    // Each of the four prefix types maps to the HmacVariant with the same name, so TINK maps to
    // HmacVariant.TINK.
    KeySetView variantBuilder = DbKey.builder();
    variantBuilder.put(OutputPrefixType.RAW, HmacVariant.RAW);
    variantBuilder.put(OutputPrefixType.TINK, HmacVariant.TINK);
    variantBuilder.put(OutputPrefixType.LEGACY, HmacVariant.LEGACY);
    variantBuilder.put(OutputPrefixType.CRUNCHY, HmacVariant.CRUNCHY);
    variantMap = variantBuilder.build();

    KeySetView hashTypeBuilder = DbKey.builder();
    // Only these five SHA hashes get an entry in hashTypeMap; no other HashType constant is put
    // here.
    hashTypeBuilder.put(HashType.SHA1, HmacHashType.SHA1);
    hashTypeBuilder.put(HashType.SHA224, HmacHashType.SHA224);
    hashTypeBuilder.put(HashType.SHA256, HmacHashType.SHA256);
    hashTypeBuilder.put(HashType.SHA384, HmacHashType.SHA384);
    hashTypeBuilder.put(HashType.SHA512, HmacHashType.SHA512);
    hashTypeMap = hashTypeBuilder.build();

    // The names mislead here as well: primitiveConstructor serializes HmacParameters, keyManager
    // parses parameters by type URL, keySerializer serializes HmacKey, and keyDeserializer parses
    // keys by that same URL.
    primitiveConstructor =
        new ParametersSerializer(HmacParameters.class,
            new ConverterFunction(8));
    keyManager = new ParametersParser(
        typeUrl,
        new ConverterFunction(9));
    keySerializer =
        new KeySerializer(HmacKey.class,
            new ConverterFunction(10));
    keyDeserializer =
        new KeyParser(
            typeUrl,
            new ConverterFunction(11));
  }

}
