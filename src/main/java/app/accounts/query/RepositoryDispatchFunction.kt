package app.accounts.query

import androidx.sqlite.SQLiteConnection

/** Writes the given items with the writer chosen by the mode. */
class RepositoryDispatchFunction(
    val dao: OfflineDao,
    val items: List<Any?>,
    val mode: Int
) : (SQLiteConnection) -> Unit {
    override fun invoke(connection: SQLiteConnection) {
        // Mode numbers are positional. Any value outside 0 to 11, negatives included, goes to
        // adapterC, so a wrong mode still writes, but with that writer.
        when (mode) {
            0 -> dao.inserterL.g(connection, items)
            1 -> dao.adapterM.g(connection, items)
            2 -> dao.inserterF.g(connection, items)
            3 -> dao.inserterH.g(connection, items)
            4 -> dao.inserterS.g(connection, items)
            5 -> dao.inserterQ.g(connection, items)
            6 -> dao.adapterN.g(connection, items)
            7 -> dao.adapterO.g(connection, items)
            8 -> dao.inserterK.g(connection, items)
            9 -> dao.inserterP.g(connection, items)
            10 -> dao.adapterE.g(connection, items)
            11 -> dao.adapterD.g(connection, items)
            else -> dao.adapterC.g(connection, items)
        }
    }
}
