// Stand-in for the vendor feedback SDK's component holder under its obfuscated name: b is the data provider.
package b9

object b_2 {
    @JvmField
    val b: Lazy<Any> = lazy { Y8.c_2() }
}
