// Stand-in for the vendor SDK's runtime facts (the SDK core can't be had): whether its debug mode is on.
package runtime

object RuntimeInfo {
    fun isDebugMode(): Boolean = debug.AppticsDebug.isEnabled()
}
