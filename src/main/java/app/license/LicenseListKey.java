package app.license;

import navigation.NavKey;

/**
 * List Screen Key
 */
public final class LicenseListKey implements NavKey {

  /**
   * Singleton instance of LicenseListKey
   */
  public static final LicenseListKey instance = new LicenseListKey();

}
