// Stand-in for an R8-renamed Compose composition local's default value holder (no value provided: null).
package app.display

object DisplayDefaults {
    @JvmField val defaultValue: Any? = null
}
