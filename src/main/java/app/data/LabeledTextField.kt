package app.data

import androidx.compose.runtime.ComposeNode
import androidx.compose.runtime.Composable
import f6.b_2
import f6.l
import f6.n_2
import f6.o_2
import r6.c_2
import r6.d_2
import r6.f_2

// Emits a text node carrying the text, modifier, style and line limit.
@Composable
fun TextNode(
    text: String,
    modifier: n_2 = l.a,
    style: f_2,
    maxLines: Int = Int.MAX_VALUE
) {
    // Each set call runs its setter only when the value differs from the previous composition's
    // value.
    ComposeNode<Any, b_2>(
        factory = o_2(0, c_2.c),
        update = {
            set(text, d_2.v)
            set(modifier, d_2.w)
            set(style, d_2.x)
            set(maxLines, d_2.y)
        }
    )
}
