// Stand-in name for the vendor SDK's debug logger (rj.ZennonixLogger), as analytics/RatingsConfigLambda.kt names it.
package logging

typealias DebugLogger = rj.ZennonixLogger
