/*
 * Checked exception that carries only a message, passed unchanged to Exception.
 */
package com.zoho.authentication.exception;

public class AppAuthenticatorNotInitializedException extends Exception {

    public AppAuthenticatorNotInitializedException(String exceptionMessage) {
        super(exceptionMessage);
    }
}
