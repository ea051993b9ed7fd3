// Stand-in name for androidx.core's Consumer as CameraX's surface output holds its event listener.
package callback

typealias EventConsumer = androidx.core.util.Consumer<Any?>
