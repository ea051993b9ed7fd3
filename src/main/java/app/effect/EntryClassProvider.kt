/*
 * Immutable record pairing a class with a content-key function, string-keyed metadata and
 * composable content.
 */
package app.effect

import androidx.compose.runtime.internal.ComposableLambda
import kotlin.reflect.KClass

data class EntryClassProvider(val clazz: KClass<*>, val clazzContentKey: (Any) -> Any?, val metadata: Map<String, Any>, val content: ComposableLambda)
