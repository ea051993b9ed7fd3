/*
 * Lists the secondary authentication modes, with one constant meaning that none was selected.
 */
package app.model.enums;

public enum SecondaryAuthMode {
   BIOMETRICS,
   FINGERPRINT,
   CONFIRM_CREDENTIALS,
   PIN_CODE,
   NO_SECONDARY_AUTH_MODE_SELECTED;

   private SecondaryAuthMode() {
   }
}
