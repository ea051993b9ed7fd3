// The updates module's name (app/updates) for the SDK's user (stubs/app/analytics/user/UserInfo.kt).
package app.database

typealias UserInfo = app.analytics.user.UserInfo
