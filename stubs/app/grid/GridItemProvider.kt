// Stand-in for Compose foundation's internal LazyGridItemProviderImpl (R8-merged): state, content, scope and key
// index the grid's items come from.
package app.grid

import app.keys.RangeIndex

class GridItemProvider(val state: GridState, val content: ItemContent, val scope: GridScope, val keyIndexMap: RangeIndex)
