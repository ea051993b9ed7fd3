package versions

/** A version "major.minor.patch[-suffix]" as app.data.toAppVersion reads it. */
data class AppVersion(val suffix: String, val major: Int, val minor: Int, val patch: Int)
