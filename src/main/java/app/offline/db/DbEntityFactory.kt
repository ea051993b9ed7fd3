/*
 * Builds RetainedNavigationHost holders for the base factory, pointing each one at the shared
 * queryFunction both on creation and on refill. Two factories count as equal, and hash alike, only
 * when they hold the very same function instance.
 */
package app.offline.db

import k3.DbEntityFactoryBase
import k3.DbEntityRegistry
import ui.layout.DbEntityHolder

class DbEntityFactory(@JvmField public val queryFunction: DbQueryFunction) : DbEntityFactoryBase() {
  override fun newEntity(): DbEntityHolder {
    val retainedNavigationHost: RetainedNavigationHost = RetainedNavigationHost()
    retainedNavigationHost.navigationWiring = queryFunction
    return retainedNavigationHost
  }

  override fun fillEntity(entity: DbEntityHolder) {
    val it = entity as RetainedNavigationHost
    it.navigationWiring = queryFunction
    DbEntityRegistry.invalidate(it)
  }

  public override fun equals(other: Any?): Boolean {
    if(this === other) return true
    if(other !is DbEntityFactory) return false
    if(queryFunction !== other.queryFunction) return false
    return true
  }

  public override fun hashCode(): Int = queryFunction.hashCode()
}
