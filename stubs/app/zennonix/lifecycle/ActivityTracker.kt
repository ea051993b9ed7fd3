// The vendor SDK's name for a module's activity listener (the SDK core's type, missing with it): an
// ActivityEventListener, or none.
package app.zennonix.lifecycle

typealias ActivityTracker = ActivityEventListener?
