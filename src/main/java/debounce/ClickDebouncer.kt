package debounce

/**
 * Click target fed by ViewTouchListener: firstClick is true when the previous click came within
 * 300 ms, so handleClick can tell a repeat from a first click.
 */
abstract class ClickDebouncer {
    var lastClickTime: Long = 0L
    var firstClick: Boolean = false
    abstract fun handleClick()
}
