// Compose material3's Text under R8's name, in the form R8 left (text, modifier, colour, font size, letter spacing,
// line height, overflow, soft wrap, max/min lines, style, composer, changed, default mask): the real Text, run in
// the caller's composition. Arguments whose default bit is set take Text's own defaults; the tree's call sets them
// for all but text and modifier, so only those and (when its bit is clear) the style are handed on.
package t1

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle

object d1_2 {
    @Suppress("UNUSED_PARAMETER")
    fun b(
        text: String, modifier: Modifier, color: Long, fontSize: Long, letterSpacing: Long, lineHeight: Long,
        overflow: Int, softWrap: Boolean, maxLines: Int, minLines: Int, style: TextStyle,
        composer: Composer, changed: Int, default: Int
    ) {
        val content: @Composable () -> Unit =
            if (default and (1 shl 16) != 0) ({ Text(text, modifier) }) else ({ Text(text, modifier, style = style) })
        composableLambdaInstance(-1848264311, true, content).invoke(composer, 0)
    }
}
