/*
 * Fills the table once, at class load, with 1 for PASSWORD, 2 for CHARACTER, 3 for TOTP, and 0 for
 * any other constant. Each write catches NoSuchFieldError, so a constant that is absent at runtime
 * leaves its slot at 0 instead of stopping the class from loading.
 */
package app.accounts.detail;

import com.calvodex.pam360.core.model.PersonalFieldType;

// Maps PersonalFieldType ordinals to switch case indexes.
public abstract class PersonalFieldTypeMapping {
   public static final int[] $EnumSwitchMapping$0;

   static {
      int[] mapping = new int[PersonalFieldType.values().length];
      try {
         mapping[PersonalFieldType.PASSWORD.ordinal()] = 1;
      } catch (NoSuchFieldError e) {
      }
      try {
         mapping[PersonalFieldType.CHARACTER.ordinal()] = 2;
      } catch (NoSuchFieldError e) {
      }
      try {
         mapping[PersonalFieldType.TOTP.ordinal()] = 3;
      } catch (NoSuchFieldError e) {
      }
      $EnumSwitchMapping$0 = mapping;
   }
}
