// The vendor SDK's module kinds under their obfuscated name: the tree's analytics.AnalyticsModule.
package I8

typealias f_2 = analytics.AnalyticsModule
