// Stand-in name for android.net.ConnectivityManager.NetworkCallback (WorkManager's network-request callback, R8 name).
package app.network

typealias NetworkWatcher = android.net.ConnectivityManager.NetworkCallback
