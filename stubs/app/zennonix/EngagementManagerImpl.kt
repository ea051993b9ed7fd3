// The vendor SDK's name for its engagement manager, as the lifecycle files name it: the tree's EngagementManager.
package app.zennonix

internal typealias EngagementManagerImpl = EngagementManager
