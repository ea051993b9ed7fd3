// Stand-in name for the Unit channel of Compose ui's global snapshot manager (kotlinx.coroutines SendChannel).
package channels

typealias SignalChannel = kotlinx.coroutines.channels.SendChannel<Unit>
