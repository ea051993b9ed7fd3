// The vendor SDK's name for its debug logger (stubs/rj/ZennonixLogger.kt).
package app.logging

typealias ZennonixLogger = rj.ZennonixLogger
