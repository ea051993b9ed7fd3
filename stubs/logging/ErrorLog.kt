// The vendor feedback SDK's error log under the name its screens use: the tree's logging.AppLogger.
package logging

typealias ErrorLog = AppLogger
