// The vendor SDK's name for the module identity ZennonixSessionBase keys its sessions on; the tree holds that
// type as analytics.AnalyticsModule (each module's preferences file is its fileName).
package analytics

typealias AppInfo = AnalyticsModule
