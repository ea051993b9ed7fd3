// Stand-in for a Compose-internal node type (its exact library class is not identified here); a marker that
// DispatchingTask kind 3 casts its target to.
package elements

interface ElementNode
