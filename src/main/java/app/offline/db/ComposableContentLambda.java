/*
 * Re-runs ComposableHelper.Content with the four arguments captured at construction.
 * ComposableHelper stores an instance of this class in the composer's restart scope so the same
 * content can be drawn again later.
 */
package app.offline.db;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import u3.i0_2;

import y1.j_2;
import y1.s_2;

public final class ComposableContentLambda implements Function2 {
   public ComposableContentLambda(long timeoutMillis, i0_2 content, Function2 wrapper, int flags) {
      this.timeoutMillis = timeoutMillis;
      this.content = content;
      this.wrapper = wrapper;
      this.flags = flags;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      s_2 composer = (s_2) composerArg;
      ((Integer) changedArg).intValue();
      // The stored flags get bit 1 set and pass through j_2.w before reuse; the incoming changed
      // value is unboxed but does not affect the result.
      int updatedFlags = j_2.w(this.flags | 1);
      ComposableHelper.Content(this.timeoutMillis, this.content, this.wrapper, composer, updatedFlags);
      return Unit.INSTANCE;
   }
   public final long timeoutMillis;
    public final i0_2 content;
            public final Function2 wrapper;
    public final int flags;
}
