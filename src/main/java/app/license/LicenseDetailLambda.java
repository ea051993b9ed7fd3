/*
 * Composable body that calls AboutScreen with the captured view model, title, back callback, link
 * callback and landscape flag. The changed flags it passes are updateChangedFlags(3073), a fixed
 * input rather than one read from invoke's arguments.
 */
package app.license;

import runtime.ChangeFlags;
import runtime.Composer;

import support.AboutScreenKt;

public final class LicenseDetailLambda implements kotlin.jvm.functions.Function2 {

  public final LicenseViewModel $navigator;

  public final String $title;

  public final kotlin.jvm.functions.Function0 $onBack;

  public final kotlin.jvm.functions.Function1 $onLinkClick;

  public final boolean $isLandscape;

  public LicenseDetailLambda(LicenseViewModel licenseViewModel, String title,
      kotlin.jvm.functions.Function0 function2,
      kotlin.jvm.functions.Function1 function,
      boolean isLandscape, int changed) {
    // Parameters arrive in a different order from the fields: function2 is stored as the back
    // callback and function as the link callback.
    $navigator = licenseViewModel;
    $title = title;

    $onLinkClick = function;
    $isLandscape = isLandscape;
    $onBack = function2;
  }

  @Override
  public final Object invoke(Object obj, Object obj2) {
    Composer composer;
    int i;
    composer = (Composer) obj;
    i = ChangeFlags.updateChangedFlags(3073);
    AboutScreenKt.AboutScreen($navigator,
      $title,
      $onBack,
      $onLinkClick,
      $isLandscape,
      composer,
      i);
    return kotlin.Unit.INSTANCE;
  }
}
