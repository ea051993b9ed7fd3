// Stand-in for the vendor SDK core's helper naming a crash batch's type in its request path (missing with the core):
// kind 1 is a crash, any other a non-fatal.
package app.support

object MiscHelpers {
    fun crashTypeName(kind: Int): String = if (kind == 1) "crash" else "nonfatal"
}
