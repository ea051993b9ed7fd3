// Stand-in for the vendor SDK core's feature flags (the SDK core can't be had): the token generator and session
// manager are handed them and read none; app.features.FeatureFlag is the same.
package features

class FeatureFlag
