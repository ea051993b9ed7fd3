// Stand-in for Compose ui's internal semantics modifier node (R8-merged): its properties block.
package semantics

interface SemanticsEntry {
    val value: Any?
}
