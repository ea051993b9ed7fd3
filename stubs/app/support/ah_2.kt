// Stand-in for ML Kit's internal (R8) telemetry logger, one per options; its transport to Google's log backend is
// not part of the served libraries, so it sends nothing.
package app.support

class ah_2(@JvmField val options: ug_2)
