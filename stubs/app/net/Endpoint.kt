// Stand-in name for OkHttp's okhttp3.Address (the tree's R8 name); url is its HttpUrl.
package app.net

typealias Endpoint = okhttp3.Address
