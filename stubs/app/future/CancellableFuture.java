// Stand-in for a library future that a timeout cancels.
package app.future;

public interface CancellableFuture<V> extends java.util.concurrent.Future<V> {}
