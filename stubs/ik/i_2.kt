// Stand-in for the vendor SDK's token client (R8 name; its core and server can't be had): a the context;
// a(client, body) posts the token request, which has no SDK server to answer here, so the response fails.
package ik

import android.content.Context
import org.json.JSONObject

class i_2(@JvmField val a: Context) {
    companion object {
        @JvmStatic fun a(client: i_2, body: JSONObject): mk.j_2 = mk.j_2(body)
    }
}
