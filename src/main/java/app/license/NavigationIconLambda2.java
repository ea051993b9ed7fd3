/*
 * Composable navigation icon for the license screens. Variant 0 passes the back icon tagged
 * LicenseDetailNavigationIcon to NavigationIcon, and any other variant passes the list icon tagged
 * LicenseListNavigationIcon. Both hand over $onNavigate and skip the group when shouldExecute
 * returns false.
 */
package app.license;

import material.NavigationIconKt;

import platform.TestTags;

import runtime.Composer;

import ui.layout.Modifier;

public final class NavigationIconLambda2 implements kotlin.jvm.functions.Function2 {

  public final int variant;

  public final kotlin.jvm.functions.Function0 $onNavigate;

  public NavigationIconLambda2(int variant,
      kotlin.jvm.functions.Function0 function0) {
    this.variant = variant;
    $onNavigate = function0;
  }

  @Override
  public final Object invoke(Object obj, Object obj2) {
    Modifier modifier;
    Composer composer;
    switch (variant) {
      case 0:
        int intValue = (Integer) obj2;
        composer = (Composer) obj;
        if (composer.shouldExecute(intValue & 1, (intValue & 3) != 2)
          == false) {

          composer.skipToGroupEnd();
        } else {
          // The tag string is the key any tag-based lookup uses to find this icon, so renaming it
          // changes what such lookups match.
          modifier = TestTags.testTag("LicenseDetailNavigationIcon");
          // The arguments are 1572912 first, then the shared icon lambda, the callback and the
          // modifier, two nulls, the composer and false; the list branch passes the same values
          // apart from the icon and the tag.
          NavigationIconKt.NavigationIcon(1572912,
            LicenseNavIcons.backButtonIcon,
            $onNavigate,
            modifier,
            null,
            null,
            composer,
            false);
        }
        return kotlin.Unit.INSTANCE;
      default:
        int intValue2 = (Integer) obj2;
        composer = (Composer) obj;
        if (composer.shouldExecute(intValue2 & 1, (intValue2 & 3) != 2)
          == false) {

          composer.skipToGroupEnd();
        } else {
          modifier = TestTags.testTag("LicenseListNavigationIcon");
          NavigationIconKt.NavigationIcon(1572912,
            LicenseListNavIcons.listNavigationIcon,
            $onNavigate,
            modifier,
            null,
            null,
            composer,
            false);
        }
        return kotlin.Unit.INSTANCE;
    }
  }
}
