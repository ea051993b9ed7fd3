// Stand-in for an R8-merged library lock/sync object that TaskRunner runs a task under (ResourceFilterFlow's last mode).
package app.sync

open class Sync
