// The vendor SDK core's feature flags under the name app.account.ZennonixSessionManager imports (stubs/features).
package app.features

typealias FeatureFlag = features.FeatureFlag
