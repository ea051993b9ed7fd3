package app.contentcapture

import viewstructure.ResourcePagingSource

/**
 * A captured content capture event.
 */
data class ContentCaptureEvent(
    val id: Int,
    val timestamp: Long,
    val type: AppDependencies,
    val structureCompat: ResourcePagingSource?,
)
