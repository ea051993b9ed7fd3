/*
 * Wraps a CancellableContinuation as a waiter on a CoroutineMutex and forwards context,
 * resumption, completion and cancellation to it. Both resume paths clear the mutex owner through
 * OWNER_UPDATER, and each attaches a NavContentLambda built from the mutex and this waiter.
 * tryResume clears the owner only when it gets a token back, while completeResume always clears it
 * before resuming.
 */
package app.sync2;

import app.effect.NavContentLambda;
import app.csr.DispatchLambda;
import app.holder.ChoreographerCallback;

import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function3;

import coroutines.CancellableContinuation;
import coroutines.SegmentWaiter;
import coroutines.Waiter;

import sync.Segment;

public final class MutexContinuation implements Waiter, SegmentWaiter {
  public final CancellableContinuation continuation;
  public final CoroutineMutex segment;

  public MutexContinuation(CoroutineMutex coroutineMutex, CancellableContinuation cancellableContinuation) {
    this.segment = coroutineMutex;
    this.continuation = cancellableContinuation;
  }

  @Override // coroutines.SegmentWaiter
  public final void cancelOnSegment(Segment segment, int i) {
    // Passes the segment and slot index straight to the continuation's a method.
    this.continuation.a(segment, i);
  }

  @Override // coroutines.Waiter
  public final ChoreographerCallback tryResume(Object obj, Function3 function3) {
    // obj must be Unit, and any other type fails the cast with ClassCastException. When D returns
    // null the owner is left as it was, and null goes back to the caller.
    ChoreographerCallback tryResume = this.continuation.D((Unit) obj, new NavContentLambda(this.segment, this));
    if (tryResume != null) {
      CoroutineMutex.OWNER_UPDATER.set(this.segment, null);
    }
    return tryResume;
  }

  @Override // coroutines.Waiter
  public final void completeResume(Object obj, Function3 function3) {
    // Unlike tryResume, this path resets the owner unconditionally, and it does so before the
    // continuation is resumed.
    CoroutineMutex.OWNER_UPDATER.set(this.segment, null);
    CancellableContinuation cancellableContinuation = this.continuation;
    // Hands the continuation's own w field back to A as the second argument, with a callback that
    // wraps a DispatchLambda over the mutex and this waiter.
    cancellableContinuation.A((Unit) obj, cancellableContinuation.w, new NavContentLambda(new DispatchLambda(this.segment, this), 3));
  }

  @Override // kotlin.coroutines.Continuation
  public final CoroutineContext getContext() {
    return this.continuation.y;
  }

  @Override // coroutines.Waiter
  public final boolean cancelWith(Throwable th) {
    // The boolean from the continuation's i method is returned unchanged.
    return this.continuation.i(th);
  }

  @Override // kotlin.coroutines.Continuation
  public final void resumeWith(Object obj) {
    this.continuation.resumeWith(obj);
  }

  @Override // coroutines.Waiter
  public final void completeWith(Object obj) {
    this.continuation.m(obj);
  }
}
