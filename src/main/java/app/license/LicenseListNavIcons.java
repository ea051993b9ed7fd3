/*
 * Holds one shared ComposableLambda wrapping NavigationIconLambda.LIST_BUTTON, which
 * NavigationIconLambda2 uses for the list screen's icon.
 */
package app.license;

import composable.ComposableLambda;

public abstract class LicenseListNavIcons {

  public static final ComposableLambda listNavigationIcon = new ComposableLambda(1786896358,
    NavigationIconLambda.LIST_BUTTON, false);

}
