// Stand-in for Google datatransport's SynchronizationGuard.CriticalSection under its R8 name (o = execute).
package ga

fun interface b_2 {
    fun o(): Any?
}
