// Stand-in for an R8-merged Compose holder of one value.
package holder

interface ValueHolder {
    val value: Any?
}
