// Stand-in for an R8-merged Compose state holder: its current value.
package app.editor

interface StateHolder<T> {
    val value: T
}
