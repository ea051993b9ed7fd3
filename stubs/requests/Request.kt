// Stand-in for the R8-merged request n1_2's last case runs in the background: run() does its work.
package requests

fun interface Request {
    suspend fun run(): Any?
}
