// Stand-in name for kotlinx.coroutines' ClosedSendChannelException (the tree's R8 name).
package tl

typealias o_2 = kotlinx.coroutines.channels.ClosedSendChannelException
