// Stand-in for an R8-merged holder of one value (Compose foundation's Ref / state read by ContentInViewNode).
package app.viewport

interface OffsetHolder {
    var value: Any?
}
