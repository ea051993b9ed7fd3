/*
 * Composable body whose path is chosen by flags. With flags 0 it renders LicenseContent with the
 * captured title and backstack flag and a null first argument. Any other value renders
 * LicenseScaffold with both booleans false, wrapping a flags-0 copy of this lambda as its content.
 * In both paths the group is skipped when shouldExecute returns false.
 */
package app.license;

import composable.ComposableLambdas;

import androidx.compose.runtime.Composer;

import support.LicenseContentKt;
import support.LicenseScaffoldKt;

public final class LicenseContentLambda implements kotlin.jvm.functions.Function2 {

  public final int flags;

  public final String title;

  public final boolean backstackFull;

  public LicenseContentLambda(int flags, String title, boolean backstackFull) {
    this.flags = flags;
    this.title = title;
    this.backstackFull = backstackFull;
  }

  @Override
  public final Object invoke(Object obj, Object obj2) {
    Composer composer;
    int intValue = (Integer) obj2;
    Composer composer2 = (Composer) obj;
    switch (flags) {
      case 0:
        composer = composer2;
        // (intValue & 3) != 2 is false only when the low two bits are exactly 10, for example
        // intValue 2 or 6; intValue & 1 passes the lowest bit on its own.
        if (composer.shouldExecute((intValue & 3) != 2, intValue & 1)
          == false) {

          composer.skipToGroupEnd();
        } else {
          LicenseContentKt.LicenseContent(null, title, backstackFull,
              composer, 0);
        }
        return kotlin.Unit.INSTANCE;
      default:
        composer = composer2;
        if (composer.shouldExecute((intValue & 3) != 2, intValue & 1)
          == false) {

          composer.skipToGroupEnd();
        } else {
          // The nested LicenseContentLambda keeps the same title and backstackFull, so the
          // scaffold's content renders the flags-0 branch above; 384 is passed as the changed
          // flags.
          LicenseScaffoldKt.LicenseScaffold(false,
            false, ComposableLambdas.rememberComposableLambda(-1968053328,
                new LicenseContentLambda(0, title, backstackFull), composer), composer, 384);
        }
        return kotlin.Unit.INSTANCE;
    }
  }
}
