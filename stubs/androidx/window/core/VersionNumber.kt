// Stand-in for androidx.window's internal androidx.window.core.Version (Kotlin-internal, not reachable): a
// major.minor.patch version with its description, as the window library compares extension versions.
package androidx.window.core

class VersionNumber(val major: Int, val minor: Int, val patch: Int, val description: String)
