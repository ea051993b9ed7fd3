package app.size

/**
 * A [SizeResolver] that always resolves the size to [Size.ORIGINAL].
 */
class OriginalSizeResolver : SizeResolver {
    override suspend fun resolveSize() = Size.ORIGINAL

    /**
     * Holds no state, so all instances are equal and share one hash code.
     */
    override fun equals(other: Any?): Boolean = other is OriginalSizeResolver

    override fun hashCode(): Int = Size.ORIGINAL.hashCode()
}
