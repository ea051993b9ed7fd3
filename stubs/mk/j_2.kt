// Stand-in for the vendor SDK's network response (R8 name; its core can't be had): a success, b the status,
// c the response's data.
package mk

import org.json.JSONObject

class j_2(@JvmField var d: Any?) {
    @JvmField var a = false
    @JvmField var b: Any? = null
    @JvmField var c = JSONObject()
}
