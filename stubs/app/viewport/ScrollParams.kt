// Stand-in for Compose foundation's internal BringIntoViewSpec parameters (R8-merged); a type only here.
package app.viewport

interface ScrollParams
