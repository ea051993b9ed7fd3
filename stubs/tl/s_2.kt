// Stand-in name (R8's) for kotlinx.coroutines' SendChannel as a callbackFlow's producer scope uses it;
// d = trySend, handing on to the real channel.
package tl

import kotlinx.coroutines.channels.SendChannel

typealias s_2 = SendChannel<Any?>

fun s_2.d(element: Any?) = trySend(element)
