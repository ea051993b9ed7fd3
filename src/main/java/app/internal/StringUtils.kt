package app.internal

/** The outlined two-part string join the tree calls by this name. */
object StringUtils {
    @JvmStatic fun joinPath(first: String, second: String): String = first + second
}
