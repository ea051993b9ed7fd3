// Stand-in for the vendor SDK core's device-id kind (missing with the SDK core): a request names the device by its
// id or by its anonymous id.
package app.sync

enum class DeviceIdType { WITH_ID, ANON }
