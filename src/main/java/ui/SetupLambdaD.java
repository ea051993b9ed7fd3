/*
 * Captures a ComposableBody, ten arguments and one flag int, and on invoke calls owner.setupD with
 * the arguments in order, then the Composer and two flag values.
 */
package ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import runtime.Composer;

public final class SetupLambdaD implements Function2 {
   public final ComposableBody owner;
   public final Object arg3;
   public final Object arg2;
   public final Object arg5;
   public final Object arg4;
   public final int flags;
   public final Object arg7;
   public final Object arg6;
   public final Object arg9;
   public final Object arg8;
   public final Object arg1;
   public final Object arg10;

   public SetupLambdaD(ComposableBody owner, Object arg1, Object arg2, Object arg3, Object arg4, Object arg5, Object arg6, Object arg7, Object arg8, Object arg9, Object arg10, int flags) {
      this.owner = owner;
      this.arg1 = arg1;
      this.arg2 = arg2;
      this.arg3 = arg3;
      this.arg4 = arg4;
      this.arg5 = arg5;
      this.arg6 = arg6;
      this.arg7 = arg7;
      this.arg8 = arg8;
      this.arg9 = arg9;
      this.arg10 = arg10;
      this.flags = flags;
   }

   @Override
   public Object invoke(Object composerArg, Object changedArg) {
      // changedArg must be a non-null Integer, or the unboxing below throws.
      Composer composer = (Composer)composerArg;
      ((Integer)changedArg).intValue();
      int flags = this.flags;
      // Unlike the other setup lambdas, no ChangeFlags conversion happens: the raw flags go in
      // twice, the first time with 1 ORed in, so flags 6 passes 7 and 6.
      this.owner.setupD(this.arg1, this.arg2, this.arg3, this.arg4, this.arg5, this.arg6, this.arg7, this.arg8, this.arg9, this.arg10, composer, flags | 1, flags);
      return Unit.INSTANCE;
   }
}
