/*
 * Turns a query on personal_categories into a paging source factory. Each source reads pages by
 * limit and offset and maps each cursor row to a PersonalCategoryDetails.
 */
package app.accounts.query

import android.database.Cursor
import androidx.paging.DataSource
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.paging.LimitOffsetDataSource
import com.calvodex.pam360.core.model.response.PersonalCategoryDetails

/** Pages of personal_categories rows read by [query], kept in sync with the table (Room's limit/offset source). */
class PersonalCategoryPages(private val database: RoomDatabase, private val query: RoomSQLiteQuery) : DataSource.Factory<Int, PersonalCategoryDetails>() {
    /**
     * A new source is made on every call, because a source that a table change invalidated cannot
     * be reused.
     */
    override fun create(): DataSource<Int, PersonalCategoryDetails> =
        object : LimitOffsetDataSource<PersonalCategoryDetails>(database, query, false, "personal_categories") {
            // Reads from the cursor's current position to its end. Columns are found by name, so a
            // missing column throws.
            override fun convertRows(cursor: Cursor): List<PersonalCategoryDetails> {
                val rows = ArrayList<PersonalCategoryDetails>()
                while (cursor.moveToNext()) {
                    fun text(column: String) = cursor.getString(cursor.getColumnIndexOrThrow(column))
                    // ISDEFAULTCATEGORY is stored as a number: 0 gives false, and 1 or any other
                    // value gives true.
                    val entity = PersonalCategoryDetails(text("CATEGORYICON"), text("CATEGORYID"), text("CATEGORYNAME"), cursor.getLong(cursor.getColumnIndexOrThrow("ISDEFAULTCATEGORY")) != 0L)
                    val typeIndex = cursor.getColumnIndexOrThrow("CATEGORYTYPE")
                    // CATEGORYTYPE is set after construction and stays null when the column is
                    // null.
                    entity.type = if (cursor.isNull(typeIndex)) null else cursor.getString(typeIndex)
                    rows.add(entity)
                }
                return rows
            }
        }
}
