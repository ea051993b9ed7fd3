// Stand-in name for an R8-merged Compose float supplier lambda: () -> Float.
package supply

typealias FloatSupplier = () -> Float
