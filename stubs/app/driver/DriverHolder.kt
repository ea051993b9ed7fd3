// Stand-in for Room's internal driver wrapper (R8-merged): the SQLite driver it holds.
package app.driver

interface DriverHolder {
    val driver: Any?
}
