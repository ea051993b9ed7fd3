// Stand-in for kotlinx.coroutines' runBlocking facade under its obfuscated name, for the one blocking
// step the paged query hands it (the invalidation tracker's version refresh): a() runs it on this thread.
package fb

object c0_2 {
    @JvmStatic fun a(block: Runnable) = block.run()
}
