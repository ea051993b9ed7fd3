// The vendor in-app update SDK's module under its obfuscated name: com.zoho.zennonix.appupdates.AppUpdateModuleImpl.
package zj

typealias a_2 = com.zoho.zennonix.appupdates.AppUpdateModuleImpl
