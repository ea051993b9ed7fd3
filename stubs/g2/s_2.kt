// Compose runtime's ComposableLambdaImpl constructor under R8's name (key, block, tracked): the real composableLambdaInstance.
package g2

import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance

fun s_2(key: Int, block: Any, tracked: Boolean): ComposableLambda = composableLambdaInstance(key, tracked, block)
