// Stand-in name for the concurrent-futures future (R8 name): a java.util.concurrent.Future.
package futures

typealias CallbackFuture = java.util.concurrent.Future<*>
