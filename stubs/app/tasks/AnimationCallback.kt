// Stand-in for the tree's merged animation-frame lambda (R8-merged; only its kind is passed): kind 9 is the block run
// on each frame of a spring back to 0, which has nothing to do beyond the animation itself.
package app.tasks

class AnimationCallback(private val kind: Int) : (Any?) -> Unit {
    override fun invoke(scope: Any?) {}
}
