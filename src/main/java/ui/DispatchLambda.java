/*
 * Captured composable call replayed when invoked with a Composer and a changed-flags Integer. kind
 * picks the target: 0 calls owner.dispatch with four captured arguments, while 1 calls
 * ComposeRenderer.render with a source, target, slot and modifier plus the owner.
 */
package ui;

import components.ComposeModifier;
import components.ComposeRenderer;
import components.ComposeSlot;
import components.ComposeSource;
import components.ComposeTarget;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import runtime.ChangeFlags;
import runtime.Composer;

public final class DispatchLambda implements Function2 {
   public final Object arg4;
   public final ComposableBody owner;
   public final Object arg3;
   /**
    * Fixed by whichever constructor ran; invoke switches on it.
    */
   public final int kind;
   public final Object arg2;
   public final Object arg1;
   public final int flags;

   public DispatchLambda(ComposableBody owner, Object arg1, Object arg2, Object arg3, Object arg4, int flags) {
      this.kind = 0;
      this.owner = owner;
      this.arg1 = arg1;
      this.arg2 = arg2;
      this.arg3 = arg3;
      this.arg4 = arg4;
      this.flags = flags;
   }

   /**
    * Owner arrives fifth; the four Compose objects go into arg1 to arg4 so invoke can cast them
    * back.
    */
   public DispatchLambda(ComposeSource source, ComposeTarget target, ComposeSlot slot, ComposeModifier modifier, ComposableBody owner, int flags) {
      this.kind = 1;
      this.arg1 = source;
      this.arg2 = target;
      this.arg3 = slot;
      this.arg4 = modifier;
      this.owner = owner;
      this.flags = flags;
   }

   @Override
   public Object invoke(Object composerArg, Object changedArg) {
      switch(this.kind) {
      case 0:
         // changedArg must be a non-null Integer, or the unboxing below throws.
         Composer composer = (Composer)composerArg;
         ((Integer)changedArg).intValue();
         // ORs 1 into the result of bitsFor(flags).
         this.owner.dispatch(this.arg1, this.arg2, this.arg3, this.arg4, composer, ChangeFlags.bitsFor(this.flags) | 1);
         return Unit.INSTANCE;
      default:
         ComposeSource source = (ComposeSource)this.arg1;
         ComposeTarget target = (ComposeTarget)this.arg2;
         ComposeSlot slot = (ComposeSlot)this.arg3;
         ComposeModifier modifier = (ComposeModifier)this.arg4;
         Composer renderComposer = (Composer)composerArg;
         ((Integer)changedArg).intValue();
         // Here 1 is ORed into flags before bitsFor converts them, not after as in kind 0.
         ComposeRenderer.render(source, target, slot, modifier, this.owner, renderComposer, ChangeFlags.bitsFor(this.flags | 1));
         return Unit.INSTANCE;
      }
   }
}
