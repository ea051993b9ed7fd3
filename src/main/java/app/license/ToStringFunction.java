/*
 * Both shared instances and any other variant take the same path, so the result never depends on
 * variant. A null argument throws NullPointerException from the toString call.
 */
package app.license;

/**
 * Returns the {@link Object#toString()} of its argument.
 */
public final class ToStringFunction implements kotlin.jvm.functions.Function1 {

  public static final ToStringFunction BACK_INSTANCE = new ToStringFunction(0);
  public static final ToStringFunction LIST_INSTANCE = new ToStringFunction(1);

  public final int variant;

  public ToStringFunction(int variant) {
    this.variant = variant;
  }

  @Override
  public final Object invoke(Object obj) {
    java.lang.String string;
    switch (variant) {
      case 0:
        Object obj2 = obj;
        string = obj2.toString();
        break;
      default:
        Object obj3 = obj;
        string = obj3.toString();
        break;
    }
    return string;
  }
}
