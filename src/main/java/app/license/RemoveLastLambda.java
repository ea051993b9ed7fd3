/*
 * Pops the top of a snapshot-state back stack. invoke removes the last element if there is one,
 * does nothing on an empty list, and returns Unit. Every variant value takes the same action.
 */
package app.license;

import kotlin.collections.CollectionsKt;

import androidx.compose.runtime.snapshots.SnapshotStateList;

public final class RemoveLastLambda implements kotlin.jvm.functions.Function0 {

  public final int variant;

  public final SnapshotStateList stack;

  public RemoveLastLambda(SnapshotStateList stack, int variant) {
    this.variant = variant;
    this.stack = stack;
  }

  @Override
  public final Object invoke() {

    int kind = variant;

    SnapshotStateList target = stack;
    // Both branches call removeLastOrNull, so the value of variant does not change what happens.
    if (kind != 0) {

      CollectionsKt.removeLastOrNull(target);
    } else {
      CollectionsKt.removeLastOrNull(target);
    }
    return kotlin.Unit.INSTANCE;
  }
}
