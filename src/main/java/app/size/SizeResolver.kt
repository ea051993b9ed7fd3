package app.size

/** Resolves the [Size] an image is loaded at; the resolvers of this package implement it. */
interface SizeResolver {
    suspend fun resolveSize(): Size
}
