// Stand-in for Compose foundation's internal NearestRangeKeyIndexMap (R8-merged): the range and the content it
// indexes.
package app.keys

import app.grid.ItemContent

class RangeIndex(val range: IntRange, val content: ItemContent)
