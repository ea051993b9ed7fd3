/*
 * Holds a navigation entry's keys, metadata and composable content. It renders that content inside
 * a restart group, which registers a ContentLambda over this entry and the same flags for later
 * recomposition.
 */
package app.effect

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda

public class NavEntry(val key: Any, val contentKey: Any, val metadata: Map<String, Any>, val content: ComposableLambda) {
    /**
     * Copies key, contentKey and metadata from entry and swaps in the new content.
     */
    public constructor(entry: NavEntry, content: ComposableLambda) : this(entry.key, entry.contentKey, entry.metadata, content)

    @OptIn(androidx.compose.runtime.InternalComposeApi::class)
    public fun Content(i: Int, composer: Composer) {
        composer.startRestartGroup(295512821)
        // The entry's own change state, 4 or 2, is ORed with the caller's flags in i.
        val flags: Int = (if (composer.changed(this)) 4 else 2) or i
        if (composer.shouldExecute((flags and 3) != 2, flags and 1)) {
            content(key, composer, 0)
        } else {
            composer.skipToGroupEnd()
        }
        @Suppress("UNCHECKED_CAST")
        composer.endRestartGroup()?.updateScope(ContentLambda(this, i) as (Composer, Int) -> Unit)
    }

    // The content lambda is compared by identity
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        other as NavEntry
        return key == other.key && contentKey == other.contentKey && metadata == other.metadata && content === other.content
    }

    override fun hashCode(): Int {
        // The hash is 31 times the sum of the four field hashes. Equal entries share the identical
        // content object, so their content hashes match.
        var result = key.hashCode() * 31
        result += contentKey.hashCode() * 31
        result += metadata.hashCode() * 31
        result += content.hashCode() * 31
        return result
    }

    override fun toString(): String =
        "NavEntry(key=$key, contentKey=$contentKey, metadata=$metadata, content=$content)"
}
