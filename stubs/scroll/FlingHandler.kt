// Stand-in for compose-foundation's fling behaviour as the merged scroll code passes it.
package scroll

open class FlingHandler
