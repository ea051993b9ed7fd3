package app.model

import com.calvodex.pam360.core.model.ResourceType

/**
 * Looks up a [ResourceType] by its [ResourceType.resourceName]; returns `null` when none matches.
 */
object ResourceTypeLookup {
    @JvmStatic
    fun findByResourceName(resourceName: String): ResourceType? {
        // Linear scan; if names repeat, the first declared entry wins.
        return ResourceType.entries.find { it.resourceName == resourceName }
    }
}
