// Stand-in for compose-runtime's RecomposeScopeImpl.release() (internal): a recompose scope that is let go.
package app.runtime

interface ScopeEntry {
    fun release()
}
