// Hands on to dagger.hilt.internal.Preconditions.checkState.
package app.data;

public final class j6_2 {
    public static void a(boolean expression, String message) {
        dagger.hilt.internal.Preconditions.checkState(expression, message);
    }
}
