/*
 * Encrypts and decrypts a string secret in three ways, returning or accepting an EncryptedObject
 * that holds Base64 ciphertext, IV and salt. On API 23 and up, an AES key is generated inside the
 * Android key store under a caller-supplied alias, with user-authentication rules chosen by the
 * authentication mode. Below that, an RSA key pair in the key store is used through a streaming
 * RSA/ECB/PKCS1 cipher. With a PIN, an AES key is derived by PBKDF2 from the PIN and a random
 * salt, and decryption rebuilds it from a salt read from persistence. The AES paths share the
 * single mCipher field, so each init call and its doFinal must run as a pair with no other cipher
 * operation between them. mKeyGenerator is set only on API 23 and up and mKeyStore only on API 18
 * and up, so the methods that use them depend on those levels.
 */
package com.zoho.authentication.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.security.KeyPairGeneratorSpec;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.Base64;

import com.zoho.authentication.model.EncryptedObject;
import com.zoho.authentication.model.SecretKeyObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.security.UnrecoverableEntryException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Enumeration;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;
import javax.security.auth.x500.X500Principal;

public class EncryptionUtil {

    private static final String TAG = EncryptionUtil.class.getSimpleName();
    private static final String KEY_ALGORITHM_AES = "AES";
    private static final String KEY_ALGORITHM_RSA = "RSA";
    private static final String BLOCK_MODE_CBC = "CBC";
    private static final String BLOCK_MODE_ECB = "ECB";
    private static final String ENCRYPTION_PADDING_PKCS7 = "PKCS7Padding";
    private static final String HASH_ALGORITHM_SHA_256 = "SHA-256";
    private static final String ENCRYPTION_PADDING_RSA_PKCS1 = "PKCS1Padding";
    private static final String ANDROID_KEY_STORE = "AndroidKeyStore";
    private static final String ANDROID_OPEN_SSL = "AndroidOpenSSL";
    /**
     * Number of random salt bytes fed to PBKDF2 for each new PIN-derived key.
     */
    private static final int SALT_LENGTH = 32;
    /**
     * Used both as the PBKDF2 iteration count and as the number of extra SHA-256 rounds in
     * generateHash, so changing it changes every PIN-derived key and every hashSecret result.
     */
    private static final int HASH_ITERATION_COUNT = 1000;
    /**
     * Seconds after a credential confirmation during which a CONFIRM_CREDENCIALS key stays usable
     * without a new authentication.
     */
    private static final int AUTHENTICATION_DURATION_SECONDS_FOR_CONFIRM_CREDENTIALS = 62;
    /**
     * Source of the Base64 salt, stored under a fixed tag, that decryptWithPin needs to rebuild a
     * PIN key.
     */
    private final PersistenceUtil mPersistence;
    private KeyStore mKeyStore;
    private KeyGenerator mKeyGenerator;
    /**
     * AES/CBC/PKCS7 cipher shared by every AES encrypt and decrypt call; it stays null if the
     * provider lookup fails.
     */
    private Cipher mCipher;

    /**
     * Always creates the cipher, creates the AES key generator only from API 23, and opens the key
     * store only from API 18; any field whose lookup fails stays null after the failure is logged.
     */
    EncryptionUtil(PersistenceUtil presistence) {
        mPersistence = presistence;
        initialiseCipher();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                initialiseKeyGenerator();
            }
            initialiseKeyStore();
        }
    }

    /**
     * Returns the shared cipher in whatever mode, key and IV the last init call left it.
     */
    public Cipher getCipher() {
        return mCipher;
    }

    /**
     * No IV is passed, so in ENCRYPT_MODE the provider picks a fresh random IV, which encrypt then
     * reads back through getIV.
     */
    public void initialiseCipherForEncryption(SecretKey secretKey) throws InvalidKeyException {
        mCipher.init(Cipher.ENCRYPT_MODE, secretKey);
    }

    /**
     * Generates a new key under the alias on each call and encrypts with it; the returned object
     * carries a null salt because the key comes from the key store, not from a PIN.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public EncryptedObject encryptForM(String secretToEncrypt,
                                       AppAuthenticator.AuthenticationMode authenticationMode,
                                       String keyNameAlias) throws InvalidKeyException, BadPaddingException, IllegalBlockSizeException, InvalidAlgorithmParameterException {
        EncryptedObject encryptedSecretObject = null;
        SecretKeyObject secretKeyObject = createSecretKeyForM(authenticationMode, keyNameAlias);
        encryptedSecretObject = encrypt(secretToEncrypt, secretKeyObject);
        return encryptedSecretObject;
    }

    /**
     * Loads the key store, generates a new RSA key pair under the alias, and encrypts the UTF-8
     * bytes with its public key. The result can only be read back through decryptNonM with the
     * same alias.
     */
    public EncryptedObject encryptNonM(String secretToEncrypt, Context context, String keyNameAlias) throws CertificateException, NoSuchAlgorithmException, IOException, NoSuchProviderException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchPaddingException, UnrecoverableEntryException, KeyStoreException {
        EncryptedObject encryptedSecretObject = null;
        // The AndroidKeyStore must be loaded before any entry can be read from it.
        mKeyStore.load(null);
        createKeyNonM(context, keyNameAlias);
        KeyStore.PrivateKeyEntry privateKeyEntry = (KeyStore.PrivateKeyEntry) mKeyStore.getEntry(keyNameAlias, null);
        RSAPublicKey publicKey = (RSAPublicKey) privateKeyEntry.getCertificate().getPublicKey();

        // Encrypt the text
        String initialText = secretToEncrypt;
        Cipher cipher;
        // From API 23 the default provider is used; below that, the AndroidOpenSSL provider is
        // named explicitly. decryptNonM makes the same choice, so both directions agree.
        if (Build.VERSION.SDK_INT >= 23) {
            cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_RSA + "/" + BLOCK_MODE_ECB + "/" + ENCRYPTION_PADDING_RSA_PKCS1);
        } else {
            cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_RSA + "/" + BLOCK_MODE_ECB + "/" + ENCRYPTION_PADDING_RSA_PKCS1, ANDROID_OPEN_SSL);
        }
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);

        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        CipherOutputStream cipherOutputStream = new CipherOutputStream(outputStream, cipher);
        cipherOutputStream.write(initialText.getBytes(Charset.forName("UTF-8")));
        // close() runs the cipher's final step, so the output buffer holds the complete ciphertext
        // only after this call.
        cipherOutputStream.close();
        //the encrypted bytes are kept as a base64 encoded string so as to deal with them as a String
        byte[] encryptedPasswordBytes = outputStream.toByteArray();
        // Salt and IV are empty strings because RSA/ECB uses neither. decrypt rejects an empty IV,
        // so these objects must go through decryptNonM.
        String salt = "";
        String encryptedPassphrase = Base64.encodeToString(encryptedPasswordBytes, Base64.DEFAULT);

        String encryptedIV = "";
        encryptedSecretObject = new EncryptedObject(encryptedPassphrase, encryptedIV, salt);
        return encryptedSecretObject;
        // The text can be decrypted using the private key.
    }

    /**
     * Derives a fresh key from the PIN and a new random salt on each call. decryptWithPin reads
     * the salt from persistence rather than from the returned object, so decryption works only if
     * this salt is stored under the tag that getOldSecretKeyUsingPin reads.
     */
    public EncryptedObject encryptWithPin(String secretToEncrypt, @NonNull String pin) throws InvalidAlgorithmParameterException, BadPaddingException, InvalidKeyException, IllegalBlockSizeException {
        EncryptedObject encryptedSecretObject;
        SecretKeyObject secretKeyObject = getNewSecretKeyUsingPin(pin);
        encryptedSecretObject = encrypt(secretToEncrypt, secretKeyObject);
        return encryptedSecretObject;
    }

    /**
     * Every mode yields an AES/CBC/PKCS7 key for both encryption and decryption. FINGERPRINT
     * requires user authentication for each use; FINGERPRINT_SAMSUNG explicitly does not;
     * CONFIRM_CREDENCIALS requires authentication but accepts it for 62 seconds; PIN_CODE leaves
     * the authentication setting at its default.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public SecretKeyObject createSecretKeyForM(AppAuthenticator.AuthenticationMode authenticationMode, String keyNameAlias) throws InvalidAlgorithmParameterException {
        SecretKeyObject secretKeyObject = null;
        switch (authenticationMode) {
            case FINGERPRINT:
                mKeyGenerator.init(new KeyGenParameterSpec.Builder(keyNameAlias, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT).setBlockModes(BLOCK_MODE_CBC).setUserAuthenticationRequired(true).setEncryptionPaddings(ENCRYPTION_PADDING_PKCS7).build());
                secretKeyObject = new SecretKeyObject(mKeyGenerator.generateKey(), null);
                break;
            case FINGERPRINT_SAMSUNG:
                mKeyGenerator.init(new KeyGenParameterSpec.Builder(keyNameAlias, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT).setBlockModes(BLOCK_MODE_CBC).setUserAuthenticationRequired(false).setEncryptionPaddings(ENCRYPTION_PADDING_PKCS7).build());
                secretKeyObject = new SecretKeyObject(mKeyGenerator.generateKey(), null);
                break;
            case CONFIRM_CREDENCIALS:
                mKeyGenerator.init(new KeyGenParameterSpec.Builder(keyNameAlias, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT).setBlockModes(BLOCK_MODE_CBC).setUserAuthenticationRequired(true).setUserAuthenticationValidityDurationSeconds(AUTHENTICATION_DURATION_SECONDS_FOR_CONFIRM_CREDENTIALS).setEncryptionPaddings(ENCRYPTION_PADDING_PKCS7).build());
                secretKeyObject = new SecretKeyObject(mKeyGenerator.generateKey(), null);
                break;
            case PIN_CODE:
                mKeyGenerator.init(new KeyGenParameterSpec.Builder(keyNameAlias, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT).setBlockModes(BLOCK_MODE_CBC).setEncryptionPaddings(ENCRYPTION_PADDING_PKCS7).build());
                secretKeyObject = new SecretKeyObject(mKeyGenerator.generateKey(), null);
                break;
            // Any other mode has no key-store key and is rejected.
            default:
                throw new InvalidAlgorithmParameterException(authenticationMode + " does not need to create secret key");
        }

        return secretKeyObject;
    }

    /**
     * Looks up the key under the alias and decrypts with the IV stored in the object.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public String decryptForM(EncryptedObject encryptedObject, String keyNameAlias) throws CertificateException, UnrecoverableKeyException, NoSuchAlgorithmException, IOException, KeyStoreException, InvalidAlgorithmParameterException, BadPaddingException, InvalidKeyException, IllegalBlockSizeException {
        SecretKey secretKey = getSecretKeyforM(keyNameAlias);
        // A null key means nothing is stored under the alias; it is reported as
        // KeyPermanentlyInvalidatedException so callers can treat it like an invalidated key.
        if (secretKey == null) {
            throw new KeyPermanentlyInvalidatedException("key missing from KeyStore");
        }
        String passphrase = decrypt(encryptedObject, secretKey);
        return passphrase;
    }

    /**
     * Returns null when the object is null, its passphrase is empty, or the alias has no entry;
     * otherwise it decrypts with the RSA private key.
     */
    @Nullable
    public String decryptNonM(EncryptedObject encryptedObject, String keyNameAlias) throws CertificateException, NoSuchAlgorithmException, IOException, NoSuchPaddingException, NoSuchProviderException, InvalidKeyException, UnrecoverableEntryException, KeyStoreException {
        String decryptedString = null;
        if (encryptedObject != null && !TextUtils.isEmpty(encryptedObject.getEncryptedPassphrase())) {
            byte[] encryptedPassword = Base64.decode(encryptedObject.getEncryptedPassphrase(), Base64.DEFAULT);
            mKeyStore.load(null);
            // get the entry object from the Keystore
            KeyStore.PrivateKeyEntry privateKeyEntry = (KeyStore.PrivateKeyEntry) mKeyStore.getEntry(keyNameAlias, null);
            // get the private key.
            if (privateKeyEntry != null) {
                RSAPrivateKey privateKey = (RSAPrivateKey) privateKeyEntry.getPrivateKey();
                {
                    Cipher cipher;
                    if (Build.VERSION.SDK_INT >= 23) {
                        cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_RSA + "/" + BLOCK_MODE_ECB + "/" + ENCRYPTION_PADDING_RSA_PKCS1);
                    } else {
                        cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_RSA + "/" + BLOCK_MODE_ECB + "/" + ENCRYPTION_PADDING_RSA_PKCS1, ANDROID_OPEN_SSL);
                    }
                    // Initialize the cipher with the private key
                    cipher.init(Cipher.DECRYPT_MODE, privateKey);

                    // Decrypt the text
                    CipherInputStream cipherInputStream = new CipherInputStream(new ByteArrayInputStream(encryptedPassword), cipher);
                    // The plaintext length is not known in advance, so bytes are read one at a
                    // time until the stream returns -1, then copied into an array.
                    ArrayList<Byte> values = new ArrayList<>();
                    int nextByte;
                    while ((nextByte = cipherInputStream.read()) != -1) {
                        values.add((byte) nextByte);
                    }

                    byte[] bytes = new byte[values.size()];
                    for (int i = 0; i < bytes.length; i++) {
                        bytes[i] = values.get(i);
                    }

                    decryptedString = new String(bytes, 0, bytes.length, Charset.forName("UTF-8"));
                }
            }
        }
        return decryptedString;
    }

    /**
     * Rebuilds the key from the PIN and the persisted salt. A wrong PIN gives a different key, so
     * doFinal usually fails with BadPaddingException instead of returning text.
     */
    public String decryptWithPin(EncryptedObject encryptedObject, String pin) throws CertificateException, UnrecoverableKeyException, NoSuchAlgorithmException, IOException, KeyStoreException, InvalidAlgorithmParameterException, BadPaddingException, InvalidKeyException, IllegalBlockSizeException {
        SecretKeyObject secretKeyObject = getOldSecretKeyUsingPin(pin);
        SecretKey secretKey = secretKeyObject.getSecretKey();
        // The PBKDF2 factory labels its key with the PBKDF2 algorithm, so the raw bytes are
        // wrapped as an AES key before the AES cipher is initialised.
        SecretKey encriptionKey = new SecretKeySpec(secretKey.getEncoded(), KEY_ALGORITHM_AES);
        String passphrase = decrypt(encryptedObject, encriptionKey);
        return passphrase;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public SecretKey getSecretKeyforM(String keyNameAlias) throws CertificateException, NoSuchAlgorithmException, IOException, InvalidAlgorithmParameterException, UnrecoverableKeyException, KeyStoreException {
        // Returns null when nothing is stored under the alias. AndroidKeyStore entries take no
        // password, hence the null char array.
        mKeyStore.load(null);
        char[] passwordChar = null;
        SecretKey secretKey = (SecretKey) mKeyStore.getKey(keyNameAlias, passwordChar);
        return secretKey;
    }

    /**
     * The IV must be the exact one produced when the data was encrypted, decoded from the
     * EncryptedObject.
     */
    public void initialiseCipherForDecryption(SecretKey secretKey, byte[] encryptionIv) throws InvalidAlgorithmParameterException, InvalidKeyException {
        mCipher.init(Cipher.DECRYPT_MODE, secretKey, new IvParameterSpec(encryptionIv));
    }

    /**
     * Unsalted and deterministic, so equal inputs always give equal strings. trim drops the
     * trailing newline that Base64.DEFAULT appends, for example after the 44 characters that
     * encode a 32-byte digest.
     */
    public static String hashSecret(String stringToHash) {
        String hashedValue = Base64.encodeToString(generateHash(stringToHash), Base64.DEFAULT);
        return hashedValue.trim();
    }

    /**
     * Returns 32 new random bytes on every call.
     */
    public byte[] getSalt() {
        SecureRandom secureRandom = new SecureRandom();
        byte[] salt = new byte[SALT_LENGTH];
        secureRandom.nextBytes(salt);
        return salt;
    }

    /**
     * Returns true once the entry is deleted. It returns false below API 18, when the key store
     * was never opened, or when a failure is logged.
     */
    public boolean deleteSecretKeyInKeyStore(String keyNameAlias) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            try {
                if (mKeyStore != null) {
                    mKeyStore.load(null);
                    mKeyStore.deleteEntry(keyNameAlias);
                    return true;
                }
            } catch (KeyStoreException | CertificateException | IOException | NoSuchAlgorithmException e) {
                log(TAG, "Failed to delete SecretKey in KeyStore " + e.getClass().getSimpleName(), e);
            }
        }
        return false;
    }

    /**
     * Deletes every alias in this app's AndroidKeyStore, including RSA pairs and keys created for
     * other aliases. It returns false in the same cases as the single-alias version.
     */
    public boolean deleteAllSecretKeyInKeyStore() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            try {
                if (mKeyStore != null) {
                    mKeyStore.load(null);
                    Enumeration<String> aliases = mKeyStore.aliases();
                    while (aliases.hasMoreElements()) {
                        String alias = aliases.nextElement();
                        mKeyStore.deleteEntry(alias);
                    }
                    return true;
                }
            } catch (KeyStoreException | CertificateException | IOException | NoSuchAlgorithmException e) {
                log(TAG, "Failed to delete SecretKey in KeyStore " + e.getClass().getSimpleName(), e);
            }
        }
        return false;
    }

    /**
     * AndroidKeyStore needs a self-signed certificate for a new pair. Here it has subject
     * CN=alias, serial 1, and validity from now until one year later. The generated pair is stored
     * under the alias by the provider, which is why the return value is unused and encryptNonM
     * reads the entry back from the store.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void createKeyNonM(Context context, String keyNameAlias) throws NoSuchProviderException, NoSuchAlgorithmException, InvalidAlgorithmParameterException {
        final String alias = keyNameAlias;
        // Create new key
        // under the default keystore
        Calendar start = Calendar.getInstance();
        Calendar end = Calendar.getInstance();
        end.add(Calendar.YEAR, 1);
        KeyPairGeneratorSpec spec = new KeyPairGeneratorSpec.Builder(context)
                .setAlias(alias)
                .setSubject(new X500Principal("CN=" + alias))
                .setSerialNumber(BigInteger.ONE)
                .setStartDate(start.getTime())
                .setEndDate(end.getTime())
                .build();
        KeyPairGenerator generator = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_RSA, ANDROID_KEY_STORE);
        generator.initialize(spec);
        generator.generateKeyPair();
    }

    /* Generate secret key from pbe dinamically */
    private SecretKey generateKeyUsingPassphrase(char[] passphraseOrPin, byte[] salt) throws InvalidKeySpecException {
        SecretKeyFactory secretKeyFactory = null;
        try {
            secretKeyFactory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
        } catch (NoSuchAlgorithmException e) {
            log(TAG, e.getClass().getSimpleName(), e);
            e.printStackTrace();
        }
        KeySpec keySpec = new PBEKeySpec(passphraseOrPin, salt, HASH_ITERATION_COUNT, 256);
        return secretKeyFactory.generateSecret(keySpec);
    }

    /**
     * On failure the error is logged and mCipher stays null.
     */
    private void initialiseCipher() {
        try {
            mCipher = Cipher.getInstance(KEY_ALGORITHM_AES + "/" + BLOCK_MODE_CBC + "/" + ENCRYPTION_PADDING_PKCS7);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
            log(TAG, "Failed to get an instance of Cipher :" + e.getClass().getSimpleName(), e);
        }
    }

    /**
     * Registered only from API 23, because KeyGenParameterSpec needs that level.
     */
    private void initialiseKeyGenerator() {
        try {
            mKeyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
        } catch (NoSuchAlgorithmException | NoSuchProviderException e) {
            log(TAG, "Failed to get an instance of KeyGenerator : " + e.getClass().getSimpleName(), e);
        }
    }

    /**
     * On failure the error is logged and mKeyStore stays null, which the delete methods check.
     */
    private void initialiseKeyStore() {
        try {
            mKeyStore = KeyStore.getInstance("AndroidKeyStore");
        } catch (KeyStoreException e) {
            log(TAG, "Failed to get an instance of KeyStore :" + e.getClass().getSimpleName(), e);
        }
    }

    /**
     * Rebuilds the secret key from the pin and the salt kept in persistence
     */
    private SecretKeyObject getOldSecretKeyUsingPin(@NonNull String pin) throws InvalidAlgorithmParameterException {
        SecretKeyObject secretKeyObject;
        // Rejects null or empty PINs before deriving anything; the message says which case
        // occurred.
        if (TextUtils.isEmpty(pin)) {
            throw new InvalidAlgorithmParameterException("Pin used to create secret key should not be " + (pin == null ? "null" : "empty"));
        }
        char[] passphraseOrPin = pin.toCharArray();
        // The salt is read from persistence, not from the EncryptedObject, so it must be stored
        // under this tag when encrypting.
        String saltString = mPersistence.getString("saltToGenerateSecretkeySaveTag", null);
        if (TextUtils.isEmpty(saltString)) {
            throw new InvalidAlgorithmParameterException("Salt used to create secret key in persistence is " + (saltString == null ? "null" : "empty"));
        }
        // Trimming removes the newline from Base64.DEFAULT output. For example, 32 salt bytes
        // encode to 44 characters plus a newline, and trim leaves the 44.
        saltString = saltString.trim();
        byte[] salt = Base64.decode(saltString, 0);
        SecretKey secretKey;
        try {
            secretKey = generateKeyUsingPassphrase(passphraseOrPin, salt);
        } catch (InvalidKeySpecException e) {
            log(TAG, e.getClass().getSimpleName(), e);
            // The key-spec failure is rethrown as the declared exception type, carrying its cause.
            throw new InvalidAlgorithmParameterException(e.getCause());
        }
        secretKeyObject = new SecretKeyObject(secretKey, saltString);
        return secretKeyObject;
    }

    private SecretKeyObject getNewSecretKeyUsingPin(@NonNull String pin) throws InvalidAlgorithmParameterException {
        SecretKeyObject secretKeyObject;
        if (TextUtils.isEmpty(pin)) {
            throw new InvalidAlgorithmParameterException("Pin used to create secret key should not be " + (pin == null ? "null" : "empty"));
        }
        char[] passphraseOrPin = pin.toCharArray();
        // A new salt is drawn on every call, so the same PIN never yields the same key twice
        // unless this salt is saved.
        byte[] salt = getSalt();
        String saltString = Base64.encodeToString(salt, Base64.DEFAULT);
        saltString = saltString.trim();
        SecretKey secretKey;
        try {
            secretKey = generateKeyUsingPassphrase(passphraseOrPin, salt);
        } catch (InvalidKeySpecException e) {
            log(TAG, e.getClass().getSimpleName(), e);
            throw new InvalidAlgorithmParameterException(e.getCause());
        }
        secretKeyObject = new SecretKeyObject(secretKey, saltString);
        return secretKeyObject;
    }

    /**
     * Initialises the shared cipher, reads the IV it generated, encrypts, and Base64-encodes both.
     * For example, the 3 bytes of "abc" pad to one 16-byte block, which encodes to 24 Base64
     * characters.
     */
    private EncryptedObject encrypt(String secretToEncrypt, SecretKeyObject secretKeyObject) throws InvalidKeyException, BadPaddingException, IllegalBlockSizeException, InvalidAlgorithmParameterException {
        EncryptedObject encryptedSecretObject;
        SecretKey secretKey = secretKeyObject.getSecretKey();
        String salt = secretKeyObject.getSalt();
        initialiseCipherForEncryption(secretKey);
        // getIV must come after init, because init is what generates the IV.
        byte[] encryptionIv = mCipher.getIV();
        byte[] secretToEncryptBytes = new byte[0];
        try {
            // If UTF-8 were unavailable, the array would stay empty and encrypt to a single block
            // of padding.
            secretToEncryptBytes = secretToEncrypt.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            log(TAG, e.getClass().getSimpleName(), e);
        }
        byte[] encryptedPasswordBytes = mCipher.doFinal(secretToEncryptBytes);
        String encryptedPassphrase = Base64.encodeToString(encryptedPasswordBytes, 0);
        String encryptedIV = Base64.encodeToString(encryptionIv, 0);
        encryptedSecretObject = new EncryptedObject(encryptedPassphrase, encryptedIV, salt);
        return encryptedSecretObject;
    }

    /**
     * Returns null when the object is null or its passphrase or IV is empty; otherwise it decrypts
     * with the shared cipher.
     */
    @Nullable
    private String decrypt(EncryptedObject encryptedObject, SecretKey secretKey) throws CertificateException, UnrecoverableKeyException, NoSuchAlgorithmException, IOException, KeyStoreException, InvalidAlgorithmParameterException, BadPaddingException, IllegalBlockSizeException, InvalidKeyException {
        String decryptedString = null;
        if (encryptedObject != null && !TextUtils.isEmpty(encryptedObject.getEncryptedPassphrase()) && !TextUtils.isEmpty(encryptedObject.getEncrypterIV())) {
            byte[] encryptionIv = Base64.decode(encryptedObject.getEncrypterIV(), 0);
            byte[] encryptedPassword = Base64.decode(encryptedObject.getEncryptedPassphrase(), 0);
            initialiseCipherForDecryption(secretKey, encryptionIv);
            byte[] passwordBytes = mCipher.doFinal(encryptedPassword);
            try {
                decryptedString = new String(passwordBytes, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                log(TAG, e.getClass().getSimpleName(), e);
            }
        }
        return decryptedString;
    }

    /**
     * digest() resets the state, so each round hashes only the previous digest. The result is
     * SHA-256 applied 1001 times in total, and null is returned if SHA-256 is unavailable.
     */
    private static byte[] generateHash(String value) {
        byte[] digest = null;
        try {
            MessageDigest msgDigest = MessageDigest.getInstance(HASH_ALGORITHM_SHA_256);
            msgDigest.update(value.getBytes());
            for (int i = 0; i < HASH_ITERATION_COUNT; i++) {
                msgDigest.update(msgDigest.digest());
            }
            digest = msgDigest.digest();
        } catch (NoSuchAlgorithmException e) {
            log(TAG, e.getClass().getSimpleName(), e);
        }
        return digest;
    }

    /**
     * All logging goes through AppAuthenticator.log.
     */
    private static void log(String tag, String logMessage, Exception e) {
        AppAuthenticator.log(tag, logMessage, e);
    }

    /**
     * Holds only the persistence; each build() creates a new EncryptionUtil.
     */
    public static final class Builder {
        private PersistenceUtil persistence;

        public Builder(PersistenceUtil persistence) {
            this.persistence = persistence;
        }

        public EncryptionUtil build() {
            return new EncryptionUtil(persistence);
        }
    }
}
