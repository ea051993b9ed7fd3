/*
 * Enumerates authentication failure kinds, each carrying a fixed integer code from 2 to 18; no
 * constant uses 13.
 */
package app.model.enums;

public enum AuthErrorCode {
   KEY_CORRUPT(2),
   FINGERPRINT_NOT_ADDED(3),
   BIOMETRICS_NOT_ADDED(4),
   LOCK_SCREEN_NOT_SET(5),
   USER_INPUT_INVALID(6),
   OTHER_ERROR(7),
   PERSISTENCE_ERROR(8),
   NOT_AUTHORIZED(9),
   EXCEPTION(10),
   PIN_INVALIDATED(11),
   AUTHENTICATION_USER_CANCELED(12),
   NEGATIVE_BTN_CLICKED(14),
   KEY_INVALIDATED_DUE_TO_BIOMETRICS_ADDITION(15),
   UNSUPPORTED_AUTH_MODE(16),
   KEY_UNRECOVERABLE_DUE_TO_USER_CHANGE_OR_CREDENTIAL_REMOVAL(17),
   WEAK_BIOMETRICS(18);

   /**
    * Set per constant and independent of ordinal(): KEY_CORRUPT has ordinal 0 but code 2.
    */
   public final int code;

   private AuthErrorCode(int code) {
      this.code = code;
   }
}
