/*
 * Two-pane scene pairing a list entry with a detail entry, list first; ComposableLambdas kind 3
 * draws its content from this scene.
 */
package app.license

import app.common.ComposableLambdas
import app.effect.i_2

class ListDetailScene(
    override val key: Any,
    override val previousEntries: List<i_2>,
    val listEntry: i_2,
    val detailEntry: i_2
) : d7.d_2 {
    override val entries: List<i_2> = listOf(listEntry, detailEntry)

    override val content: g2.s_2 = g2.s_2(
        23545953,
        ComposableLambdas(this, 3),
        true
    )
}
