/*
 * Holds the serialization objects for AES-CMAC and converts between AesCmacVariant and the proto
 * OutputPrefixType. The static block builds a ParametersSerializer and a KeySerializer keyed by
 * class, plus a ParametersParser and a KeyParser keyed by one shared type URL, each backed by a
 * ConverterFunction. The two converters are inverses over the four variants.
 */
package zennovan;

import binary.ActionClickListener;

import com.google.crypto.tink.proto.OutputPrefixType;

import functions.ConverterFunction;

import java.security.GeneralSecurityException;

import keyserialization.AsciiBytes;
import keyserialization.KeyParser;
import keyserialization.KeySerializer;
import keyserialization.ParametersParser;
import keyserialization.ParametersSerializer;

import mac.AesCmacKey;
import mac.AesCmacParameters;
import mac.AesCmacVariant;

/* Methods for serialization (and parsing) of AES-CMAC keys and parameters. */
public abstract class AesCmacSerialization {

  public static final ParametersSerializer primitiveConstructor;
  public static final ParametersParser keyManager;
  public static final KeySerializer legacyConstructor;
  public static final KeyParser keySerializer;

  static {
    // One ASCII byte form of the type URL is shared by both parsers, so parameters and keys are
    // matched on identical bytes.
    ActionClickListener typeUrl = AsciiBytes.of("type.googleapis.com/google.crypto.tink.AesCmacKey");
    // The field names do not follow their types: primitiveConstructor holds the parameters
    // serializer, keyManager the parameters parser, legacyConstructor the key serializer and
    // keySerializer the key parser.
    primitiveConstructor =
        new ParametersSerializer(
            AesCmacParameters.class,
            new ConverterFunction(4));
    keyManager = new ParametersParser(
        typeUrl,
        new ConverterFunction(5));
    legacyConstructor = new KeySerializer(
        AesCmacKey.class,
        new ConverterFunction(6));
    keySerializer =
        new KeyParser(
            typeUrl,
            new ConverterFunction(7));
  }

  public static OutputPrefixType toOutputPrefixType(AesCmacVariant variant)
      throws GeneralSecurityException {
    // Tests with equals in the order TINK, CRUNCHY, RAW, LEGACY, so RAW maps to
    // OutputPrefixType.RAW. A variant equal to none of them throws, with the variant in the
    // message.
    if (AesCmacVariant.TINK.equals(variant)) {
      return OutputPrefixType.TINK;
    } else if (AesCmacVariant.CRUNCHY.equals(variant)) {
      return OutputPrefixType.CRUNCHY;
    } else if (AesCmacVariant.RAW.equals(variant)) {
      return OutputPrefixType.RAW;
    } else if (AesCmacVariant.LEGACY.equals(variant)) {
      return OutputPrefixType.LEGACY;
    } else {
      throw new GeneralSecurityException("Unable to serialize variant: " + variant);
    }
  }

  public static AesCmacVariant fromOutputPrefixType(OutputPrefixType outputPrefixType)
      throws GeneralSecurityException {
    // A null argument throws NullPointerException at the switch. Any constant other than the four
    // listed throws GeneralSecurityException naming its proto number.
    switch (outputPrefixType) {
      case RAW:
        return AesCmacVariant.RAW;

      case LEGACY:
        return AesCmacVariant.LEGACY;

      case CRUNCHY:
        return AesCmacVariant.CRUNCHY;

      case TINK:
        return AesCmacVariant.TINK;

      default:
        throw new GeneralSecurityException("Unable to parse OutputPrefixType: " + outputPrefixType.getNumber());
    }
  }

}
