package app.data

/**
 * Builds "?,?,?,...?" placeholders.
 * @param count number of placeholders
 * @param builder the StringBuilder to append placeholders to
 */
object SqlPlaceholders {
@JvmStatic fun appendPlaceholders(count: Int, builder: StringBuilder) {
    for (index in 0 until count) {
        builder.append("?")
        // No comma follows the last mark, so a count of 3 gives "?,?,?". A count of 0 or less
        // appends nothing.
        if (index < count - 1) {
            builder.append(",")
        }
    }
}
}
