// Stand-in for Compose foundation's bring-into-view bounds provider (R8-merged); a type only here.
package app.source

interface BoundsSource
