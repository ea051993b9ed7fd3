/*
 * Converts between serialized key templates and key objects through the shared primitive registry.
 * parsePrimitive parses the bytes as a Tink KeyTemplate and looks up key-type info for its type
 * URL. It then builds a primitive through the registry, or wraps the proto key unchanged when the
 * current thread's registry state has no key manager for that pairing. serializeKey reverses this:
 * a wrapped key gives back its stored proto bytes, and any other entry is first turned into a
 * proto key by the registry.
 */
package app.support;

import com.google.crypto.tink.proto.KeyTemplate;
import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite;
import java.io.IOException;
import java.security.GeneralSecurityException;
import keyregistry.ClassKeyPair;
import keyregistry.KeyTypeRegistry;
import keyregistry.KeyWrapper;
import keyregistry.PrimitiveRegistry;
import keyregistry.ProtoKey;
import keyregistry.RegistryState;
import keys.Point2;
import keytypes.KeyTypeInfo;

public abstract class KeysetCodec {
    public static Point2 parsePrimitive(byte[] serialized) {
        try {
            KeyTemplate template;
            try {
                template = KeyTemplate.parseFrom(serialized, ExtensionRegistryLite.a());
            } catch (IOException e) {
                // A malformed template becomes a GeneralSecurityException, and the outer catch
                // passes it on unchanged.
                throw new GeneralSecurityException("Failed to parse proto", e);
            }
            PrimitiveRegistry registry = PrimitiveRegistry.INSTANCE;
            KeyTypeInfo keyTypeInfo = KeyTypeRegistry.getKeyTypeInfo(template.getTypeUrl());
            ProtoKey protoKey = new ProtoKey(template, keyTypeInfo);
            RegistryState state = (RegistryState) registry.threadLocalState.get();
            // The lookup pairs the ProtoKey class with the key-type info, and the registry state
            // is read per thread.
            if (!state.keyManagers.containsKey(new ClassKeyPair(ProtoKey.class, keyTypeInfo))) {
                return new KeyWrapper(protoKey);
            }
            return registry.createPrimitive(protoKey);
        } catch (Throwable e) {
            // This lets the checked exception leave a method that declares no throws clause.
            throw sneakyThrow(e);
        }
    }

    public static byte[] serializeKey(Point2 keysetEntry) throws GeneralSecurityException {
        if (keysetEntry instanceof KeyWrapper) {
            return ((KeyWrapper) keysetEntry).protoKey.proto.toByteArray();
        }
        PrimitiveRegistry primitiveRegistry = PrimitiveRegistry.INSTANCE;
        return ((ProtoKey) primitiveRegistry.getProtoKey(keysetEntry)).proto.toByteArray();
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
