// Stand-in name for kotlinx.coroutines' channel implementation (R8 name): a SendChannel.
package channels

typealias MessageChannelImpl = kotlinx.coroutines.channels.SendChannel<*>
