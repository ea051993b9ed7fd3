// Stand-in for a Compose-internal element type that DispatchingTask's (element, Long) constructor takes (its
// exact library class is not identified here); a marker the tree's elements implement.
package elements

interface Element
