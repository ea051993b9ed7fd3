// Stand-in name for dagger.hilt.internal.Preconditions: checkState (also named check) and checkArgument hand
// on to it.
package app.data;

public final class Preconditions2 {
    public static void checkState(boolean expression, String message, Object... args) {
        dagger.hilt.internal.Preconditions.checkState(expression, message, args);
    }

    public static void checkArgument(boolean expression, String message, Object... args) {
        dagger.hilt.internal.Preconditions.checkArgument(expression, message, args);
    }

    public static void check(boolean expression, String message, Object... args) {
        dagger.hilt.internal.Preconditions.checkState(expression, message, args);
    }
}
