// The vendor SDK's name for its flags (debug logging, an archived app version), which the tree keeps in app.util.AppUtils.
package app.config

typealias AppticsFlags = app.util.AppUtils
