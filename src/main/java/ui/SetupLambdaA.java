/*
 * Captures a ComposableBody, thirteen arguments and two flag ints so owner.setupA can be called
 * again with a fresh Composer. invoke passes the arguments in their original order, then the
 * Composer, then both converted flag words.
 */
package ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import runtime.ChangeFlags;
import runtime.Composer;

public final class SetupLambdaA implements Function2 {
   public final Object arg3;
   public final Object arg11;
   public final Object arg5;
   public final Object arg10;
   public final int flags;
   public final Object arg4;
   public final ComposableBody owner;
   public final Object arg7;
   public final int flags2;
   public final Object arg6;
   public final Object arg9;
   public final Object arg8;
   public final Object arg2;
   public final Object arg13;
   public final Object arg12;
   public final Object arg1;

   /**
    * Each argN field holds the Nth constructor argument, whatever order the fields are declared
    * in.
    */
   public SetupLambdaA(ComposableBody owner, Object arg1, Object arg2, Object arg3, Object arg4, Object arg5, Object arg6, Object arg7, Object arg8, Object arg9, Object arg10, Object arg11, Object arg12, Object arg13, int flags, int flags2) {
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
      this.arg11 = arg11;
      this.arg12 = arg12;
      this.arg13 = arg13;
      this.flags = flags;
      this.flags2 = flags2;
   }

   @Override
   public Object invoke(Object composerArg, Object changedArg) {
      // changedArg must be a non-null Integer, or the unboxing below throws.
      Composer composer = (Composer)composerArg;
      ((Integer)changedArg).intValue();
      // Only the first flag word gets 1 ORed in after bitsFor; flags2 is converted and passed
      // unchanged.
      this.owner.setupA(this.arg1, this.arg2, this.arg3, this.arg4, this.arg5, this.arg6, this.arg7, this.arg8, this.arg9, this.arg10, this.arg11, this.arg12, this.arg13, composer, ChangeFlags.bitsFor(this.flags) | 1, ChangeFlags.bitsFor(this.flags2));
      return Unit.INSTANCE;
   }
}
