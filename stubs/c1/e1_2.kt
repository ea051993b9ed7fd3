// Stand-in for Compose animation-core's SeekableTransitionState (R8 name) as the tree's merged lambda calls it:
// l(state) ends the state's running seek animations. The app's transitions use the real class; this stand-in is
// never seeking, so there is nothing to end.
package c1

class e1_2 {
    companion object {
        @JvmStatic fun l(state: e1_2) {}
    }
}
