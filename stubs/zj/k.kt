// The vendor in-app update SDK's stats events under their obfuscated name: the tree's app.update.UpdateStatsEvent.
package zj

typealias k = app.update.UpdateStatsEvent
