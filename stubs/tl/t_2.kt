// Stand-in name (R8's) for kotlinx.coroutines' ProducerScope, the scope a callbackFlow block runs in.
package tl

typealias t_2 = kotlinx.coroutines.channels.ProducerScope<Any?>
