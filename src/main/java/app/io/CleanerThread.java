/*
 * Runs a loop that takes AsyncTimeout's shared lock and gets a node from
 * OptionalModuleUtils.awaitNext. After releasing the lock it calls timedOut on that node. The
 * thread ends when the node returned is AsyncTimeout.head itself, clearing head first. An
 * InterruptedException is swallowed and the loop starts again.
 */
package app.io;

import java.util.concurrent.locks.ReentrantLock;

import java.util.concurrent.locks.Condition;

import kotlin.Unit;

import session.OptionalModuleUtils;

public final class CleanerThread extends Thread {
  public CleanerThread(String str) {
    super(str);
  }

  @Override // java.lang.Thread, java.lang.Runnable
  public final void run() {
    while (true) {
      try {
        Condition alertDialogBuilder = AsyncTimeout.condition;
        ReentrantLock reentrantLock = AsyncTimeout.lock;
        reentrantLock.lock();
        AsyncTimeout awaitNext;
        try {
          awaitNext = OptionalModuleUtils.awaitNext();
          // Getting the head back is the only way out of the loop, and head is set to null while
          // the lock is still held.
          if (awaitNext == AsyncTimeout.head) {
            AsyncTimeout.head = null;
            return;
          }
          Unit unit = Unit.INSTANCE;
        } finally {
          reentrantLock.unlock();
        }
        // timedOut runs after the lock is released, so its work does not hold AsyncTimeout.lock,
        // and a null node is skipped.
        if (awaitNext != null) {
          awaitNext.timedOut();
        }
      } catch (InterruptedException e) {
      }
    }
  }
}
