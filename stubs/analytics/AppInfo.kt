// The vendor SDK's name for the module identity ZennonixSessionBase keys its sessions on; the tree holds that
// type as analytics.AnalyticsModule (each module's preferences file is its fileName); ZennonixModule is the updates module's name for it.
package analytics

typealias AppInfo = AnalyticsModule

/** The name the updates module (app/updates) gives the module identity. */
typealias ZennonixModule = AnalyticsModule
