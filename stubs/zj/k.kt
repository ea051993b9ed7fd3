// The vendor in-app update SDK's stats events under their obfuscated name: the tree's app.update.UpdateAnalyticsEvent2.
package zj

typealias k = app.update.UpdateAnalyticsEvent2
