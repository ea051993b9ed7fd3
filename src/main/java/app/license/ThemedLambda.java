/*
 * Composable body that renders ResourceGroupScreen with the captured $isTablet int, the view model
 * and the content callback. It always passes updateChangedFlags(385) as the changed flags,
 * whatever the constructor's changed argument was.
 */
package app.license;

import runtime.ChangeFlags;
import runtime.Composer;

import support.ResourceGroupScreenKt;

public final class ThemedLambda implements kotlin.jvm.functions.Function2 {

  public final int $isTablet;

  public final LicenseViewModel $navigator;

  public final kotlin.jvm.functions.Function0 $content;

  public ThemedLambda(int isTablet, LicenseViewModel navigator,
      kotlin.jvm.functions.Function0 function0, int changed) {
    $isTablet = isTablet;
    $navigator = navigator;
    $content = function0;

  }

  @Override
  public final Object invoke(Object obj, Object obj2) {
    Composer composer;
    composer = (Composer) obj;
    int changed = ChangeFlags.updateChangedFlags(385);
    ResourceGroupScreenKt.ResourceGroupScreen($isTablet,
      $navigator, $content, composer, changed);
    return kotlin.Unit.INSTANCE;
  }
}
