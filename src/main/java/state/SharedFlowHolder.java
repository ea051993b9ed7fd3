/*
 * Holds one shared flow from FlowBuilders.createShared(1) and emits events into it either with or
 * without suspending.
 */
package state;

import buffer.EmitMode;
import flow.internal.FlowBuilders;
import flow.internal.SharedFlowSource;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

public final class SharedFlowHolder {
   public final SharedFlowSource sharedFlow;

   public SharedFlowHolder() {
      EmitMode overflowMode = EmitMode.SUSPEND;
      this.sharedFlow = FlowBuilders.createShared(1);
   }

   public final Object emitSuspend(Event event, Continuation continuation) {
      Object result = this.sharedFlow.emit(event, continuation);
      // Follows the Kotlin suspend convention: passes on COROUTINE_SUSPENDED when emit suspends,
      // otherwise reports completion as Unit.
      return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
   }

   public final void emitValue(Event event) {
      // Never suspends; the boolean from tryEmit is not returned to the caller.
      this.sharedFlow.tryEmit(event);
   }
}
