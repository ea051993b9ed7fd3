// Stand-in for the scope of a merged library lambda (DispatchingTask kind 4; no caller in the tree builds that kind):
// it gives the content that the lambda captures.
package rendering

interface RenderScope {
    fun currentContent(): Any?
}
