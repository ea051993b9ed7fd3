// Stand-ins for WorkManager's Room DAO implementations (their insert adapters are private there): each store
// hands its entity to the Room EntityInsertAdapter it was built with; the records are the WorkManager entities
// (SystemIdInfo, Dependency, WorkSpec, WorkProgress, ...) those adapters insert.
package workdb

import androidx.room.EntityInsertAdapter

typealias InfoRecord = Any
typealias DependencyRecord = Any
typealias WorkSpecRecord = Any
typealias ProgressRecord = Any
typealias SpecRecord = Any
typealias WakeRecord = Any

open class InfoStore(@JvmField val insertAdapter: EntityInsertAdapter<Any>)
open class DependencyStore(@JvmField val insertAdapter: EntityInsertAdapter<Any>)
open class WorkSpecStore(@JvmField val insertAdapter: EntityInsertAdapter<Any>)
open class ProgressStore(@JvmField val insertAdapter: EntityInsertAdapter<Any>)
open class SpecStore(@JvmField val insertAdapter: EntityInsertAdapter<Any>)
open class WakeStore(@JvmField val insertAdapter: EntityInsertAdapter<Any>)
