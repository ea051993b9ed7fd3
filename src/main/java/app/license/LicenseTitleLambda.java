/*
 * Composable body that renders LicenseContent with the captured view model, title and backstack
 * flag, passing updateChangedFlags(1) as the changed flags.
 */
package app.license;

import app.runtime.ChangeFlags;
import androidx.compose.runtime.Composer;

import support.LicenseContentKt;

public final class LicenseTitleLambda implements kotlin.jvm.functions.Function2 {

  public final LicenseViewModel $navigator;

  public final String $title;

  public final boolean $backstackFull;

  public LicenseTitleLambda(LicenseViewModel licenseViewModel, String title,
      boolean backstackFull, int i) {
    $navigator = licenseViewModel;
    $title = title;

    $backstackFull = backstackFull;
  }

  @Override
  public final Object invoke(Object obj, Object obj2) {
    Composer composer;
    composer = (Composer) obj;

    // Unlike the flags-0 branch of LicenseContentLambda, this call passes the view model rather
    // than null, and it never checks shouldExecute before rendering.
    LicenseContentKt.LicenseContent($navigator,
      $title,
      $backstackFull,
      composer,
      ChangeFlags.updateChangedFlags(1));
    return kotlin.Unit.INSTANCE;
  }
}
