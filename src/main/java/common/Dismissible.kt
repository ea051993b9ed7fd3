package common

/** A screen that says whether it may be dismissed by the user. */
interface Dismissible {
    fun isDismissible(): Boolean
}
