package com.zoho.authentication.model;

/**
 * Contains the encrypted password and salt
 */

public class EncryptedObject {
    /**
     * Values are stored exactly as passed; nothing here checks Base64 form or null.
     */
    private String base64EncryptedPassword;
    private String salt;
    private String base64EncryptionIv;

    /**
     *
     * @param base64EncryptedPassword - base64Encryption password String
     * @param base64EncryptionIv - base64Encryption IV String
     * @param salt - Salt string used for encryption.
     */
    public EncryptedObject(String base64EncryptedPassword, String base64EncryptionIv, String salt) {
        // The constructor takes the IV before the salt, unlike the field order. All three are
        // Strings, so swapped arguments compile without error.
        this.base64EncryptedPassword = base64EncryptedPassword;
        this.base64EncryptionIv = base64EncryptionIv;
        this.salt = salt;
    }

    /**
     *
     * @return base64EncryptedPassword - base64Encryption password String
     */
    public String getEncryptedPassphrase() {
        return base64EncryptedPassword;
    }

    /**
     *
     * @return base64EncryptionIv - base64Encryption IV String.
     */
    public String getEncrypterIV() {
        return base64EncryptionIv;
    }

    /**
     *
     * @return salt - Salt string used for encryption.
     */
    public String getSalt() {
        return salt;
    }
}
