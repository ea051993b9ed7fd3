package app.math

/** Number helpers. */
object NumberUtils {
    /** [part] of [whole] in percent, rounded down: 15 of 30 gives 50. */
    fun percentage(part: Long, whole: Int): Int = (part * 100 / whole).toInt()
}
