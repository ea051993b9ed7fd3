// Stand-in for an internal Compose suspend helper (R8 name) that the tree's merged lambda (SuspendTask kind 9) runs
// on an e1.f0_2; the stand-in state (e1.f0_2) holds no work, so the helper returns at once.
package fb

object a6_2 {
    @JvmStatic suspend fun a(state: e1.f0_2, arg: Any?) {}
}
