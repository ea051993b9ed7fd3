// Stand-in for Google datatransport's Uploader under R8's names (B = upload a transport context).
package xk

fun interface j_2 {
    fun B(context: z9.b_2, attempt: Int, force: Boolean)
}
