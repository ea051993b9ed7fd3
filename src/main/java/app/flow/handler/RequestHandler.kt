/*
 * Declares a suspending handler that takes a density scope and a node callback.
 */
package app.flow.handler

import layoutnode.DensityScope
import layoutnode.LayoutNodeRef
import nodecallback.NodeCallback

interface RequestHandler: LayoutNodeRef {
    suspend fun handle(scope: DensityScope, callback: NodeCallback): Any?
}
