/*
 * Composable body that renders LicenseScaffold with the captured tablet flag, dark flag and shapes
 * lambda. It always passes updateChangedFlags(385) as the changed flags, whatever the
 * constructor's changed argument was.
 */
package app.license;

import androidx.compose.runtime.internal.ComposableLambda;

import app.runtime.ChangeFlags;
import androidx.compose.runtime.Composer;

import support.LicenseScaffoldKt;

public final class ThemeLambda implements kotlin.jvm.functions.Function2 {

  public final boolean $isTablet;

  public final boolean $isDark;

  public final ComposableLambda $shapes;

  public ThemeLambda(boolean isTablet, boolean isDark, ComposableLambda shapes, int changed) {
    $isTablet = isTablet;
    $isDark = isDark;
    $shapes = shapes;

  }

  @Override
  public final Object invoke(Object obj, Object obj2) {
    Composer composer;
    composer = (Composer) obj;

    LicenseScaffoldKt.LicenseScaffold($isTablet,

      $isDark,
      $shapes,

      composer,
      ChangeFlags.updateChangedFlags(385));
    return kotlin.Unit.INSTANCE;
  }
}
