package app.accounts.query

import androidx.sqlite.SQLiteConnection as a_2

/** Writes the given items with the writer chosen by the mode. */
class RepositoryDispatchFunction(
    val dao: OfflineDao,
    val items: List<Any?>,
    val mode: Int
) : (a_2) -> Unit {
    override fun invoke(connection: a_2) {
        // Mode numbers are positional. Any value outside 0 to 11, negatives included, goes to
        // writerC, so a wrong mode still writes, but with that writer.
        when (mode) {
            0 -> dao.writerL.g(connection, items)
            1 -> dao.writerM.g(connection, items)
            2 -> dao.writerF.g(connection, items)
            3 -> dao.writerH.g(connection, items)
            4 -> dao.writerS.g(connection, items)
            5 -> dao.writerQ.g(connection, items)
            6 -> dao.writerN.g(connection, items)
            7 -> dao.writerO.g(connection, items)
            8 -> dao.writerK.g(connection, items)
            9 -> dao.writerP.g(connection, items)
            10 -> dao.writerE.g(connection, items)
            11 -> dao.writerD.g(connection, items)
            else -> dao.writerC.g(connection, items)
        }
    }
}
