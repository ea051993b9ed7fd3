/*
 * Packs the chars at index and index + 1 into one Int.
 */
package app.data

/**
 * For "ab" at 0: 97 shl 7 = 12416, plus 98 gives 12514; index + 1 must be inside the string or the
 * read throws.
 */
fun String.charPairAt(index: Int): Int = (this[index].code shl 7) + this[index + 1].code
