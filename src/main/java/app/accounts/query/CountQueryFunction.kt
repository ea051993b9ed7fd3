/*
 * Runs one of two fixed COUNT queries, mode 0 or any other value, binding first as parameter 1 and
 * second as parameter 2; if no row comes back the result is 0.
 */
package app.accounts.query

import androidx.sqlite.SQLiteConnection

/** Counts the rows matching the two bound values; the mode picks the query. */
class CountQueryFunction(
    val mode: Int,
    val first: String, val second: String
) : (SQLiteConnection) -> Int {
    override fun invoke(connection: SQLiteConnection): Int = when (mode) {
        0 -> {
            // Mode 0 matches second anywhere inside ACCOUNTTAGS, so "db" also counts a tag like
            // "mydb2", and % or _ in it act as wildcards.
            connection.prepare(
                """
        SELECT COUNT(ACCOUNTID) FROM personal_accounts 
        WHERE CATEGORYID = ? AND ACCOUNTTAGS LIKE '%' || ? || '%'
        ORDER BY ACCOUNTISFAVOURITE COLLATE NOCASE DESC
    """
            ).use {
                it.bindText(1, first)
                it.bindText(2, second)
                if (it.step()) it.getLong(0).toInt() else 0
            }
        }
        else -> {
            connection.prepare("SELECT COUNT(ID) FROM resource_group_resources WHERE ORG_ID = ? AND RESOURCE_GROUP_ID = ?")
                .use {
                    it.bindText(1, first)
                    it.bindText(2, second)
                    if (it.step()) it.getLong(0).toInt() else 0
                }
        }
    }
}
