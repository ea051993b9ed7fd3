/*
 * Joins strings with commas and no spaces, e.g. [a, b, c] gives "a,b,c"; an empty list gives an
 * empty string.
 */
package analytics

import java.util.ArrayList

object CommaJoiner {

    @JvmStatic
    fun join(list: ArrayList<String>): String {
        var output = ""
        list.forEachIndexed { index, string ->
            output += if (list.size - 1 != index) string + "," else string
        }
        return output
    }
}
