/*
 * Holds one shared ComposableLambda wrapping NavigationIconLambda.BACK_BUTTON, which
 * NavigationIconLambda2 uses for the detail screen's icon.
 */
package app.license;

import composable.ComposableLambda;

public abstract class LicenseNavIcons {

  public static final ComposableLambda backButtonIcon = new ComposableLambda(-1776608877,
    NavigationIconLambda.BACK_BUTTON, false);

}
