// Stand-in name for androidx.sqlite's SQLiteDriver (the tree's R8 name).
package app.sqlite

typealias ConnectionOpener = androidx.sqlite.SQLiteDriver
