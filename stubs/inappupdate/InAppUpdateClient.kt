// Play in-app update's client under the name app.appupdate.AppUpdateObserver uses: com.google.android.play.core.appupdate.AppUpdateManager.
package inappupdate

typealias InAppUpdateClient = com.google.android.play.core.appupdate.AppUpdateManager
