package app.account

/** Class to store jwt token related information. */
data class ZennonixJwtInfo(
    val mappedDeviceId: String,
    var authToken: String,
    var fetchedTimeInMillis: Long,
    val isAnonymous: Boolean,
) {
    /**
     * Declared outside the constructor, so it is left out of equals, hashCode and copy.
     */
    var cacheTimeInMillis: Long = 0
    /** Device id used while the user is anonymous. */
    var anonymousDeviceId: String = ""
    var pendingEvents = arrayListOf<String>()
}
