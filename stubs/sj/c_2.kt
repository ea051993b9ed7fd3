// Stand-in for the vendor analytics SDK's event tracker under its obfuscated name (the SDK core and its
// backend can't be had): a(event, group, properties) sends nothing.
package sj

object c_2 {
    @JvmStatic
    fun a(event: String, group: String, properties: HashMap<String, String>) {}
}
