// Stand-in for the holder of a seed color that DispatchingTask kind 11 (a lazy palette of a merged library class) reads.
package palette

interface PaletteSource {
    fun seed(): Int
}
