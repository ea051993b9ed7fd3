// Stand-in for the vendor SDK's activity lifecycle events (missing with the SDK core): what
// analytics.ZennonixSessionBase hands to the registered ActivityEventListeners.
package app.zennonix.lifecycle

enum class ActivityEvent { ACTIVITY_ON_START, RESUMED, PAUSED, ACTIVITY_ON_STOP }
