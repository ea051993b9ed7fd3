/*
 * Runs one of two jobs behind a Function1: placing a Placeable in a PlacementScope, or reading one
 * page of offline resources from SQLite. The fields are reused by job. target holds the Placeable
 * or the organization id, childWidth the x, available width or row limit, and childHeight the y,
 * available height or row offset.
 */
package ui.layout.insets

import app.accounts.query.OfflineDao
import app.core2.Placeable
import app.core2.PlacementScope
import com.calvodex.pam360.core.model.ResourceType
import com.calvodex.pam360.core.model.response.OfflineResourceMeta
import session.OptionalModuleUtils
import sqlite.SqliteConnection
import kotlin.math.roundToInt

/**
 * Callback chosen by [kind]: places [target] at a position (0, 1), centers it (2), or loads a page of
 * offline resources for an organization (any other kind).
 */
class TaskFunction : Function1<Any?, Any?> {

    val kind: Int
    val childWidth: Int
    val target: Any
    val childHeight: Int

    constructor(childWidth: Int, placeable: Placeable, childHeight: Int) {
        kind = 2
        this.childWidth = childWidth
        this.target = placeable
        this.childHeight = childHeight
    }

    /**
     * The kind is taken as given. Any value other than 0, 1 or 2 runs the query branch, where a
     * Placeable target fails the String cast.
     */
    constructor(placeable: Placeable, childWidth: Int, childHeight: Int, kind: Int) {
        this.kind = kind
        this.target = placeable
        this.childWidth = childWidth
        this.childHeight = childHeight
    }

    /**
     * The dao argument is not stored; the query runs on the connection passed to invoke.
     */
    constructor(orgId: String, limit: Int, offset: Int, dao: OfflineDao) {
        kind = 3
        this.target = orgId
        this.childWidth = limit
        this.childHeight = offset
    }

    override fun invoke(p1: Any?): Any? {
        when (kind) {
            // Kinds 0 and 1 both place the placeable at (childWidth, childHeight) through
            // placeWithLayer.
            0 -> {
                val placeable = target as Placeable
                val y = childHeight
                PlacementScope.placeWithLayer(p1 as PlacementScope, placeable, childWidth, y)
                return Unit
            }
            1 -> {
                val placeable = target as Placeable
                val y = childHeight
                PlacementScope.placeWithLayer(p1 as PlacementScope, placeable, childWidth, y)
                return Unit
            }
            2 -> {
                val placeable = target as Placeable
                val scope = p1 as PlacementScope
                val width = placeable.width
                // Centers by halving the free space and rounding: width 41 in 100 gives 29.5,
                // rounded to 30. An oversized child gets a negative offset, so 100 in 60 gives
                // -20.
                val newX: Int = ((childWidth - width) / 2.0f).roundToInt()
                val height = placeable.height
                val newY: Int = ((childHeight - height) / 2.0f).roundToInt()
                PlacementScope.placeWithLayer(scope, placeable, newX, newY)
                return Unit
            }
            else -> {
                val orgId = target as String
                val limit = childWidth
                val offset = childHeight
                val connection = p1 as SqliteConnection
                // The inner query keeps only resources linked to the organization, sorts them by
                // name ignoring case and applies limit and offset there, so paging follows that
                // order.
                val statement = connection.prepare("SELECT `ID`, `NAME`, `DESCRIPTION`, `TYPE` FROM (\n        SELECT * FROM offline_resources \n        WHERE ID IN ( SELECT RESOURCE_ID FROM resource_group_resources WHERE ORG_ID = ? ) \n        ORDER BY NAME COLLATE NOCASE \n        LIMIT ? OFFSET ?\n    )")
                try {
                    statement.bindText(1, orgId)
                    statement.bindLong(2, limit.toLong())
                    statement.bindLong(3, offset.toLong())
                    val result = ArrayList<OfflineResourceMeta>()
                    while (statement.step()) {
                        val id = statement.getText(0)
                        val name = statement.getText(1)
                        val description = statement.getText(2)
                        val type: ResourceType = OptionalModuleUtils.toResourceType(statement.getText(3))
                        result.add(OfflineResourceMeta(id, name, description, type))
                    }
                    return result
                } finally {
                    statement.close()
                }
            }
        }
    }
}
