// The vendor feedback SDK's name for the device snapshot the tree holds as app.feedback.IZADeviceMetaInfo.
package app.feedback

typealias DeviceMetaInfo = IZADeviceMetaInfo
