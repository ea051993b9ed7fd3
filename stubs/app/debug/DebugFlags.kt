// The vendor SDK's name for its debug flags, which the tree keeps in app.util.AppUtils.
package app.debug

typealias DebugFlags = app.util.AppUtils
