package app.helpers

/** The two strings joined (the outlined string concatenation the tree calls by this name). */
fun String.concatTwo(other: String): String = this + other
