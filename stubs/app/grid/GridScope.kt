// Stand-in for Compose foundation's internal LazyGridScope implementation (R8-merged); a type only here.
package app.grid

interface GridScope
