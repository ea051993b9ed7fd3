package app.license;

import kotlin.collections.CollectionsKt;

import state.Stack;

public final class RemoveLastLambda implements kotlin.jvm.functions.Function0 {

  public final int variant;

  public final Stack stack;

  public RemoveLastLambda(Stack stack, int variant) {
    this.variant = variant;
    this.stack = stack;
  }

  @Override
  public final Object invoke() {

    int kind = variant;

    Stack target = stack;
    // Both variants drop the last element; an empty stack stays unchanged.
    if (kind != 0) {

      CollectionsKt.removeLastOrNull(target);
    } else {
      CollectionsKt.removeLastOrNull(target);
    }
    return kotlin.Unit.INSTANCE;
  }
}
