/*
 * Captures an int and a one-argument callback. Each invoke passes the boxed int to the callback
 * and returns Unit, discarding whatever the callback returns.
 */
package app.license;

public final class InvokeWithArgLambda implements kotlin.jvm.functions.Function0 {

  public final kotlin.jvm.functions.Function1 $callback;

  public final int $arg;

  public InvokeWithArgLambda(int arg, kotlin.jvm.functions.Function1 callback) {
    $callback = callback;
    $arg = arg;
  }

  @Override
  public final Object invoke() {
    $callback.invoke($arg);
    return kotlin.Unit.INSTANCE;
  }
}
