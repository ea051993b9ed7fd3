/*
 * Registers a JCA provider named AndroidKeyStore whose key generator, key store and two AES
 * ciphers all share the static KEYS map. Generating a key with an alias puts it there, and the
 * store reads, lists and deletes it. The ciphers unwrap a PhoneKey's raw bytes and pass the work
 * to a SunJCE cipher chosen on each init. install adds the provider only if none of that name is
 * registered yet.
 */
package phone;

import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.security.AlgorithmParameters;
import java.security.Key;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import javax.crypto.Cipher;
import javax.crypto.CipherSpi;
import javax.crypto.KeyGenerator;
import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * The phone's hardware key store (a stand-in for a device part, not the app): the "AndroidKeyStore"
 * provider that Robolectric lacks, keeping the AES keys the app generates by alias for as long as
 * the phone runs. As on a phone, a key never leaves the store (it has no encoded form): only the
 * store's own ciphers use it (AES/GCM with 12-byte IVs, AES/CBC with PKCS#7 padding, as a phone's store
 * offers them); the work is done by the JDK's AES.
 */
public final class PhoneKeyStore extends Provider {
    static final Map<String, SecretKey> KEYS = new ConcurrentHashMap<>();

    private PhoneKeyStore() {
        super("AndroidKeyStore", "1.0", "the phone's key store");
        putService(new Service(this, "KeyStore", "AndroidKeyStore", Store.class.getName(), null, null) {
            @Override
            public Object newInstance(Object parameter) {
                return new Store();
            }
        });
        cipher("AES/GCM/NoPadding", "AES/GCM/NoPadding");
        cipher("AES/CBC/PKCS7Padding", "AES/CBC/PKCS5Padding");
        putService(new Service(this, "KeyGenerator", "AES", Generator.class.getName(), null, null) {
            @Override
            public Object newInstance(Object parameter) {
                return new Generator();
            }
        });
    }

    /** The store's cipher of a transformation, done by the JDK's (PKCS#7 padding is PKCS#5's for AES); it takes only the store's keys. */
    private void cipher(String transformation, String jdkTransformation) {
        putService(new Service(this, "Cipher", transformation, StoreCipher.class.getName(), null, null) {
            @Override
            public Object newInstance(Object parameter) {
                return new StoreCipher(jdkTransformation);
            }

            @Override
            public boolean supportsParameter(Object key) {
                return key instanceof PhoneKey;
            }
        });
    }

    /** Puts the key store in place once per phone. */
    public static void install() {
        if (Security.getProvider("AndroidKeyStore") == null) Security.addProvider(new PhoneKeyStore());
    }

    public static final class Generator extends KeyGeneratorSpi {
        private String alias;
        private int size = 256;

        /**
         * Ignored here, so a 256-bit key with no alias can still be made, though it is never kept
         * in KEYS; a phone's store refuses to initialize its generator without a
         * KeyGenParameterSpec.
         */
        @Override
        protected void engineInit(SecureRandom random) {
        }

        @Override
        protected void engineInit(AlgorithmParameterSpec params, SecureRandom random) {
            // A KeyGenParameterSpec, read by name: the store may be put in place outside the phone's class loader.
            try {
                // Only the alias and key size are read; purposes, block modes, padding and
                // authentication rules in the spec are not enforced, as a phone's store enforces
                // them.
                alias = (String) params.getClass().getMethod("getKeystoreAlias").invoke(params);
                int keySize = (Integer) params.getClass().getMethod("getKeySize").invoke(params);
                if (keySize > 0) size = keySize;
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException(e);
            }
        }

        @Override
        protected void engineInit(int keySize, SecureRandom random) {
            size = keySize;
        }

        @Override
        protected SecretKey engineGenerateKey() {
            try {
                KeyGenerator generator = KeyGenerator.getInstance("AES", "SunJCE");
                generator.init(size);
                SecretKey key = new PhoneKey(generator.generateKey().getEncoded());
                if (alias != null) KEYS.put(alias, key);
                return key;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static final class Store extends KeyStoreSpi {
        @Override
        public Key engineGetKey(String alias, char[] password) {
            return KEYS.get(alias);
        }

        @Override
        public Certificate[] engineGetCertificateChain(String alias) {
            return null;
        }

        @Override
        public Certificate engineGetCertificate(String alias) {
            return null;
        }

        @Override
        public Date engineGetCreationDate(String alias) {
            // Gives the current time on every call, not the time the key was made.
            return KEYS.containsKey(alias) ? new Date() : null;
        }

        @Override
        public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
            // The key is kept as given; one that is not a PhoneKey is then refused by the store's
            // own ciphers.
            KEYS.put(alias, (SecretKey) key);
        }

        @Override
        public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void engineSetCertificateEntry(String alias, Certificate cert) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void engineDeleteEntry(String alias) {
            KEYS.remove(alias);
        }

        @Override
        public Enumeration<String> engineAliases() {
            return Collections.enumeration(KEYS.keySet());
        }

        @Override
        public boolean engineContainsAlias(String alias) {
            return KEYS.containsKey(alias);
        }

        @Override
        public int engineSize() {
            return KEYS.size();
        }

        @Override
        public boolean engineIsKeyEntry(String alias) {
            return KEYS.containsKey(alias);
        }

        @Override
        public boolean engineIsCertificateEntry(String alias) {
            return false;
        }

        @Override
        public String engineGetCertificateAlias(Certificate cert) {
            return null;
        }

        @Override
        public void engineStore(OutputStream stream, char[] password) {
        }

        @Override
        public void engineLoad(InputStream stream, char[] password) {
        }
    }

    /** A key inside the store: usable by the store's cipher, never handed out in encoded form. */
    static final class PhoneKey implements SecretKey {
        final byte[] bytes;

        PhoneKey(byte[] bytes) {
            this.bytes = bytes;
        }

        @Override
        public String getAlgorithm() {
            return "AES";
        }

        @Override
        public String getFormat() {
            return null;
        }

        @Override
        public byte[] getEncoded() {
            return null;
        }
    }

    public static final class StoreCipher extends CipherSpi {
        private final String transformation;
        private Cipher cipher;

        StoreCipher(String transformation) {
            this.transformation = transformation;
        }

        private void open(int mode, Key key, AlgorithmParameterSpec params, SecureRandom random) throws java.security.GeneralSecurityException {
            if (!(key instanceof PhoneKey)) throw new java.security.InvalidKeyException("not a key of the phone's store");
            cipher = Cipher.getInstance(transformation, "SunJCE");
            SecretKeySpec plain = new SecretKeySpec(((PhoneKey) key).bytes, "AES");
            if (params == null) cipher.init(mode, plain, random);
            else cipher.init(mode, plain, params, random);
        }

        @Override
        protected void engineSetMode(String mode) {
        }

        @Override
        protected void engineSetPadding(String padding) {
        }

        @Override
        protected int engineGetBlockSize() {
            return 16;
        }

        @Override
        protected int engineGetOutputSize(int inputLen) {
            return cipher.getOutputSize(inputLen);
        }

        @Override
        protected byte[] engineGetIV() {
            return cipher.getIV();
        }

        @Override
        protected AlgorithmParameters engineGetParameters() {
            return cipher == null ? null : cipher.getParameters();
        }

        @Override
        protected void engineInit(int mode, Key key, SecureRandom random) throws java.security.InvalidKeyException {
            try {
                open(mode, key, null, random);
            } catch (java.security.InvalidKeyException e) {
                throw e;
            } catch (java.security.GeneralSecurityException e) {
                throw new java.security.InvalidKeyException(e);
            }
        }

        @Override
        protected void engineInit(int mode, Key key, AlgorithmParameterSpec params, SecureRandom random) throws java.security.InvalidKeyException {
            try {
                open(mode, key, params, random);
            } catch (java.security.InvalidKeyException e) {
                throw e;
            } catch (java.security.GeneralSecurityException e) {
                throw new java.security.InvalidKeyException(e);
            }
        }

        @Override
        protected void engineInit(int mode, Key key, AlgorithmParameters params, SecureRandom random) throws java.security.InvalidKeyException {
            try {
                Class<? extends AlgorithmParameterSpec> spec = transformation.contains("GCM")
                        ? javax.crypto.spec.GCMParameterSpec.class : javax.crypto.spec.IvParameterSpec.class;
                AlgorithmParameterSpec paramSpec = params == null ? null : params.getParameterSpec(spec);
                engineInit(mode, key, paramSpec, random);
            } catch (java.security.spec.InvalidParameterSpecException e) {
                throw new java.security.InvalidKeyException(e);
            }
        }

        @Override
        protected byte[] engineUpdate(byte[] input, int offset, int length) {
            return cipher.update(input, offset, length);
        }

        @Override
        protected int engineUpdate(byte[] input, int offset, int length, byte[] output, int outputOffset) throws javax.crypto.ShortBufferException {
            return cipher.update(input, offset, length, output, outputOffset);
        }

        @Override
        protected void engineUpdateAAD(byte[] src, int offset, int length) {
            cipher.updateAAD(src, offset, length);
        }

        @Override
        protected void engineUpdateAAD(ByteBuffer src) {
            cipher.updateAAD(src);
        }

        @Override
        protected byte[] engineDoFinal(byte[] input, int offset, int length) throws javax.crypto.IllegalBlockSizeException, javax.crypto.BadPaddingException {
            return cipher.doFinal(input, offset, length);
        }

        @Override
        protected int engineDoFinal(byte[] input, int offset, int length, byte[] output, int outputOffset)
                throws javax.crypto.ShortBufferException, javax.crypto.IllegalBlockSizeException, javax.crypto.BadPaddingException {
            return cipher.doFinal(input, offset, length, output, outputOffset);
        }
    }
}
