package com.zoho.authentication.model;

import javax.crypto.SecretKey;

/**
 * A key to encrypt a secret with, and the salt it was derived with (null for a key kept in the key store).
 */
public class SecretKeyObject {
    private final SecretKey secretKey;
    private final String salt;

    public SecretKeyObject(SecretKey secretKey, String salt) {
        this.secretKey = secretKey;
        this.salt = salt;
    }

    public SecretKey getSecretKey() {
        return secretKey;
    }

    public String getSalt() {
        return salt;
    }
}
