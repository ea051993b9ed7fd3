/*
 * Composable body that draws a navigation icon and skips its group when shouldExecute returns
 * false. Both branches draw the arrow-back icon with the localized back-button content
 * description. The two shared instances differ only in flags.
 */
package app.license;

import material.IconComposable;

import resources.Icons;
import resources.StringResources;

import runtime.Composer;

public final class NavigationIconLambda implements kotlin.jvm.functions.Function2 {

  /**
   * LicenseNavIcons wraps BACK_BUTTON and LicenseListNavIcons wraps LIST_BUTTON; any flags value
   * other than 0 takes the default branch.
   */
  public static final NavigationIconLambda BACK_BUTTON = new NavigationIconLambda(0);
  public static final NavigationIconLambda LIST_BUTTON = new NavigationIconLambda(1);

  public final int flags;

  public NavigationIconLambda(int flags) {
    this.flags = flags;
  }

  @Override
  public final Object invoke(Object obj, Object obj2) {
    Composer composer;
    switch (flags) {
      case 0:
        int intValue = (Integer) obj2;
        composer = (Composer) obj;
        // The argument order is reversed from LicenseContentLambda: the low bit comes first, then
        // whether the low two bits differ from 10. For example, intValue 3 gives 1 and true, while
        // intValue 2 gives 0 and false.
        if (composer.shouldExecute(intValue & 1, (intValue & 3) != 2)
          == false) {

          composer.skipToGroupEnd();
        } else {
          // The icon and its description string are the only inputs that vary; the remaining
          // parameters get null, 0L and 0 as the changed flags.
          IconComposable.Icon(
            Icons.getArrowBack(),
            StringResources.stringResource(
              com.calvodex.pmp.R.string.back_button_content_description,
              composer),
            null,
            0L,
          composer,
          0);
        }
        return kotlin.Unit.INSTANCE;
      default:
        int intValue2 = (Integer) obj2;
        composer = (Composer) obj;
        if (composer.shouldExecute(intValue2 & 1, (intValue2 & 3) != 2)
          == false) {

          composer.skipToGroupEnd();
        } else {
          IconComposable.Icon(
            Icons.getArrowBack(),
            StringResources.stringResource(
              com.calvodex.pmp.R.string.back_button_content_description,
              composer),
            null,
            0L,
          composer,
          0);
        }
        return kotlin.Unit.INSTANCE;
    }
  }
}
