// Stand-in for Compose foundation's internal LazyGridIntervalContent (R8-merged); a type only here.
package app.grid

interface ItemContent
