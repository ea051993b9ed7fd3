// Stand-in for the vendor SDK's activity lifecycle events (missing with the SDK core): what
// ZennonixActivityCallbacks hands the registered ActivityEventListeners as an activity is resumed and paused.
package app.zennonix.lifecycle

enum class ActivityEvent { RESUMED, PAUSED }
