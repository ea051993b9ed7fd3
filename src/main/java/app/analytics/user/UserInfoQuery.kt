/*
 * Runs a prepared RoomSQLiteQuery against the holder's database and turns the first result row, if
 * there is one, into a single UserInfo, or returns null when the result has no rows. Because the
 * class is a Callable, the caller decides on which thread call() runs. Each call opens a fresh
 * cursor through v7_2.f and closes it in a finally block, then calls v() on the query, so both
 * happen whether the mapping returns or throws. The mode given at construction only picks a branch
 * of the when. Column positions are looked up before the cursor moves, so a result that lacks any
 * expected column throws even when it has no rows.
 */
package app.analytics.user

import android.database.Cursor
import androidx.room.util.getColumnIndexOrThrow
import app.data.v7_2
import java.util.concurrent.Callable
import l7.f0_2
import androidx.room.RoomSQLiteQuery

/**
 * owner supplies the database through its database property, and query is the same object on every
 * call: each call() passes it to v7_2.f and then calls v() on it, so repeated calls share that one
 * query instance.
 */
class UserInfoQuery(private val owner: DatabaseHolder, private val query: RoomSQLiteQuery, private val mode: Int) : Callable<Any?> {
    // Every mode maps the first row of the query to a UserInfo in the same way
    override fun call(): Any? {
        // mode is never validated. 0, 1 and 2 have their own branches, and any other value,
        // including negatives, goes to the else branch.
        when (mode) {
            0 -> {
                // owner.database is cast with as, so a database of any other type throws
                // ClassCastException before a cursor exists.
                val _cursor: Cursor = v7_2.f((owner.database as f0_2), query)
                try {
                    // Each index is resolved by column name once, before any row is read, so the
                    // column order in the SELECT does not matter. If a name is missing,
                    // getColumnIndexOrThrow throws, and the finally block still closes the cursor.
                    val _cursorIndexOfUserId: Int = getColumnIndexOrThrow(_cursor, "userId")
                    val _cursorIndexOfAppVersionId: Int = getColumnIndexOrThrow(_cursor, "appVersionId")
                    val _cursorIndexOfCurrent: Int = getColumnIndexOrThrow(_cursor, "isCurrent")
                    val _cursorIndexOfRowId: Int = getColumnIndexOrThrow(_cursor, "rowId")
                    val _cursorIndexOfZennonixUserId: Int = getColumnIndexOrThrow(_cursor, "zennonixUserId")
                    val _cursorIndexOfOrgId: Int = getColumnIndexOrThrow(_cursor, "orgId")
                    val _cursorIndexOfZennonixOrgId: Int = getColumnIndexOrThrow(_cursor, "zennonixOrgId")
                    val _cursorIndexOfFromOldSDK: Int = getColumnIndexOrThrow(_cursor, "fromOldSDK")
                    val _cursorIndexOfIsCustomerTracked: Int = getColumnIndexOrThrow(_cursor, "isCustomerTracked")
                    val _cursorIndexOfUserProperties: Int = getColumnIndexOrThrow(_cursor, "userProperties")
                    // _result is a val assigned exactly once on each path: a UserInfo when a first
                    // row exists, null otherwise.
                    val _result: UserInfo?
                    if (_cursor.moveToFirst()) {
                        // Only the first row is read and later rows are ignored, so when several
                        // rows match, the returned user depends on the order the query produces.
                        val _tmpUserId: String?
                        if (_cursor.isNull(_cursorIndexOfUserId)) {
                            // An isNull check comes before getString so that a SQL NULL becomes a
                            // Kotlin null explicitly for this nullable field.
                            _tmpUserId = null
                        } else {
                            _tmpUserId = _cursor.getString(_cursorIndexOfUserId)
                        }
                        val _tmpAppVersionId: String?
                        if (_cursor.isNull(_cursorIndexOfAppVersionId)) {
                            _tmpAppVersionId = null
                        } else {
                            _tmpAppVersionId = _cursor.getString(_cursorIndexOfAppVersionId)
                        }
                        // Flags are stored as integers. A stored 0 gives false, and any other
                        // value, such as 1 or 7, gives true.
                        val _tmpIsCurrent: Boolean
                        _tmpIsCurrent = _cursor.getInt(_cursorIndexOfCurrent) != 0
                        // Only userId, appVersionId and isCurrent go through the constructor.
                        // Every other field is assigned on the new object afterwards, so UserInfo
                        // has to keep them as settable properties.
                        _result = UserInfo(_tmpUserId,_tmpAppVersionId,_tmpIsCurrent)
                        // rowId is read with getInt and has no isNull check, unlike the nullable
                        // string columns around it.
                        _result .rowId = _cursor.getInt(_cursorIndexOfRowId)
                        val _tmpZennonixUserId: String?
                        if (_cursor.isNull(_cursorIndexOfZennonixUserId)) {
                            _tmpZennonixUserId = null
                        } else {
                            _tmpZennonixUserId = _cursor.getString(_cursorIndexOfZennonixUserId)
                        }
                        _result .zennonixUserId = _tmpZennonixUserId
                        // orgId and zennonixOrgId are read with getString directly, without the
                        // isNull guard used for the other string columns.
                        _result .orgId = _cursor.getString(_cursorIndexOfOrgId)
                        _result .zennonixOrgId = _cursor.getString(_cursorIndexOfZennonixOrgId)
                        val _tmpFromOldSDK: Boolean
                        // fromOldSDK follows the same rule: 0 is false and any nonzero integer is
                        // true.
                        _tmpFromOldSDK = _cursor.getInt(_cursorIndexOfFromOldSDK) != 0
                        _result .fromOldSDK = _tmpFromOldSDK
                        val _tmp: Boolean
                        _tmp = _cursor.getInt(_cursorIndexOfIsCustomerTracked) != 0
                        _result .isCustomerTracked = _tmp
                        // userProperties is kept as the raw stored string with no parsing here,
                        // and it stays null when the column is NULL.
                        val _tmpUserProperties: String?
                        if (_cursor.isNull(_cursorIndexOfUserProperties)) {
                            _tmpUserProperties = null
                        } else {
                            _tmpUserProperties = _cursor.getString(_cursorIndexOfUserProperties)
                        }
                        _result .userProperties = _tmpUserProperties
                    } else {
                        // An empty result is not an error. call() returns null, and the caller has
                        // to handle that case.
                        _result = null
                    }
                    // A return inside try still runs the finally block. The cursor is closed
                    // before the caller gets the object, but every field has already been read
                    // from the cursor by then.
                    return _result
                } finally {
                    // The cursor is closed before query.v() is called. Both steps run on a normal
                    // return and on any exception thrown inside the try.
                    _cursor.close()
                    query.v()
                }
            }
            // Mode 1 repeats the column lookups and row mapping of mode 0 line for line, so a
            // change to the mapping must be made in all four branches to keep their results the
            // same.
            1 -> {
                val _cursor: Cursor = v7_2.f((owner.database as f0_2), query)
                try {
                    // A missing column fails here before moveToFirst, even if the query matched
                    // nothing.
                    val _cursorIndexOfUserId: Int = getColumnIndexOrThrow(_cursor, "userId")
                    val _cursorIndexOfAppVersionId: Int = getColumnIndexOrThrow(_cursor, "appVersionId")
                    val _cursorIndexOfCurrent: Int = getColumnIndexOrThrow(_cursor, "isCurrent")
                    val _cursorIndexOfRowId: Int = getColumnIndexOrThrow(_cursor, "rowId")
                    val _cursorIndexOfZennonixUserId: Int = getColumnIndexOrThrow(_cursor, "zennonixUserId")
                    val _cursorIndexOfOrgId: Int = getColumnIndexOrThrow(_cursor, "orgId")
                    val _cursorIndexOfZennonixOrgId: Int = getColumnIndexOrThrow(_cursor, "zennonixOrgId")
                    val _cursorIndexOfFromOldSDK: Int = getColumnIndexOrThrow(_cursor, "fromOldSDK")
                    val _cursorIndexOfIsCustomerTracked: Int = getColumnIndexOrThrow(_cursor, "isCustomerTracked")
                    val _cursorIndexOfUserProperties: Int = getColumnIndexOrThrow(_cursor, "userProperties")
                    // Set once: to the mapped UserInfo if moveToFirst succeeds, or to null on an
                    // empty cursor.
                    val _result: UserInfo?
                    if (_cursor.moveToFirst()) {
                        val _tmpUserId: String?
                        if (_cursor.isNull(_cursorIndexOfUserId)) {
                            _tmpUserId = null
                        } else {
                            _tmpUserId = _cursor.getString(_cursorIndexOfUserId)
                        }
                        val _tmpAppVersionId: String?
                        if (_cursor.isNull(_cursorIndexOfAppVersionId)) {
                            _tmpAppVersionId = null
                        } else {
                            _tmpAppVersionId = _cursor.getString(_cursorIndexOfAppVersionId)
                        }
                        val _tmpIsCurrent: Boolean
                        // A stored 0 gives false, and anything else, for example 1, gives true.
                        _tmpIsCurrent = _cursor.getInt(_cursorIndexOfCurrent) != 0
                        // The three constructor arguments come first; rowId and the later fields
                        // are filled in on the created object.
                        _result = UserInfo(_tmpUserId,_tmpAppVersionId,_tmpIsCurrent)
                        _result .rowId = _cursor.getInt(_cursorIndexOfRowId)
                        val _tmpZennonixUserId: String?
                        if (_cursor.isNull(_cursorIndexOfZennonixUserId)) {
                            _tmpZennonixUserId = null
                        } else {
                            _tmpZennonixUserId = _cursor.getString(_cursorIndexOfZennonixUserId)
                        }
                        _result .zennonixUserId = _tmpZennonixUserId
                        _result .orgId = _cursor.getString(_cursorIndexOfOrgId)
                        _result .zennonixOrgId = _cursor.getString(_cursorIndexOfZennonixOrgId)
                        val _tmpFromOldSDK: Boolean
                        _tmpFromOldSDK = _cursor.getInt(_cursorIndexOfFromOldSDK) != 0
                        _result .fromOldSDK = _tmpFromOldSDK
                        val _tmp: Boolean
                        _tmp = _cursor.getInt(_cursorIndexOfIsCustomerTracked) != 0
                        _result .isCustomerTracked = _tmp
                        // The raw userProperties text is kept as is, or null when the column holds
                        // NULL.
                        val _tmpUserProperties: String?
                        if (_cursor.isNull(_cursorIndexOfUserProperties)) {
                            _tmpUserProperties = null
                        } else {
                            _tmpUserProperties = _cursor.getString(_cursorIndexOfUserProperties)
                        }
                        _result .userProperties = _tmpUserProperties
                    } else {
                        _result = null
                    }
                    // The finally block below runs before this value reaches the caller.
                    return _result
                } finally {
                    // The order is the same as in mode 0: the cursor is closed first, then v() is
                    // called on the shared query, on both the return path and the exception path.
                    _cursor.close()
                    query.v()
                }
            }
            // Mode 2 takes the same route: the cast, a cursor from v7_2.f, name-based index
            // lookup, a first-row mapping and cleanup in finally.
            2 -> {
                val _cursor: Cursor = v7_2.f((owner.database as f0_2), query)
                try {
                    // Indices are found by name, so reordering the SELECT columns does not change
                    // the mapping, while renaming one makes this block throw.
                    val _cursorIndexOfUserId: Int = getColumnIndexOrThrow(_cursor, "userId")
                    val _cursorIndexOfAppVersionId: Int = getColumnIndexOrThrow(_cursor, "appVersionId")
                    val _cursorIndexOfCurrent: Int = getColumnIndexOrThrow(_cursor, "isCurrent")
                    val _cursorIndexOfRowId: Int = getColumnIndexOrThrow(_cursor, "rowId")
                    val _cursorIndexOfZennonixUserId: Int = getColumnIndexOrThrow(_cursor, "zennonixUserId")
                    val _cursorIndexOfOrgId: Int = getColumnIndexOrThrow(_cursor, "orgId")
                    val _cursorIndexOfZennonixOrgId: Int = getColumnIndexOrThrow(_cursor, "zennonixOrgId")
                    val _cursorIndexOfFromOldSDK: Int = getColumnIndexOrThrow(_cursor, "fromOldSDK")
                    val _cursorIndexOfIsCustomerTracked: Int = getColumnIndexOrThrow(_cursor, "isCustomerTracked")
                    val _cursorIndexOfUserProperties: Int = getColumnIndexOrThrow(_cursor, "userProperties")
                    // This stays null when the query returns no rows.
                    val _result: UserInfo?
                    if (_cursor.moveToFirst()) {
                        val _tmpUserId: String?
                        if (_cursor.isNull(_cursorIndexOfUserId)) {
                            _tmpUserId = null
                        } else {
                            _tmpUserId = _cursor.getString(_cursorIndexOfUserId)
                        }
                        val _tmpAppVersionId: String?
                        if (_cursor.isNull(_cursorIndexOfAppVersionId)) {
                            _tmpAppVersionId = null
                        } else {
                            _tmpAppVersionId = _cursor.getString(_cursorIndexOfAppVersionId)
                        }
                        val _tmpIsCurrent: Boolean
                        _tmpIsCurrent = _cursor.getInt(_cursorIndexOfCurrent) != 0
                        // UserInfo is built from userId, appVersionId and isCurrent before the
                        // other properties are assigned.
                        _result = UserInfo(_tmpUserId,_tmpAppVersionId,_tmpIsCurrent)
                        _result .rowId = _cursor.getInt(_cursorIndexOfRowId)
                        val _tmpZennonixUserId: String?
                        if (_cursor.isNull(_cursorIndexOfZennonixUserId)) {
                            _tmpZennonixUserId = null
                        } else {
                            _tmpZennonixUserId = _cursor.getString(_cursorIndexOfZennonixUserId)
                        }
                        _result .zennonixUserId = _tmpZennonixUserId
                        _result .orgId = _cursor.getString(_cursorIndexOfOrgId)
                        _result .zennonixOrgId = _cursor.getString(_cursorIndexOfZennonixOrgId)
                        val _tmpFromOldSDK: Boolean
                        _tmpFromOldSDK = _cursor.getInt(_cursorIndexOfFromOldSDK) != 0
                        _result .fromOldSDK = _tmpFromOldSDK
                        val _tmp: Boolean
                        // isCustomerTracked uses the same integer rule as the other flags: 0 is
                        // false and nonzero is true.
                        _tmp = _cursor.getInt(_cursorIndexOfIsCustomerTracked) != 0
                        _result .isCustomerTracked = _tmp
                        val _tmpUserProperties: String?
                        if (_cursor.isNull(_cursorIndexOfUserProperties)) {
                            _tmpUserProperties = null
                        } else {
                            _tmpUserProperties = _cursor.getString(_cursorIndexOfUserProperties)
                        }
                        _result .userProperties = _tmpUserProperties
                    } else {
                        _result = null
                    }
                    // Only one object is ever returned, built from the first row.
                    return _result
                } finally {
                    // Runs even when a column lookup above has thrown, so the cursor does not stay
                    // open after a failure.
                    _cursor.close()
                    query.v()
                }
            }
            else -> {
                // Every mode other than 0, 1 and 2 ends up here and runs the same query mapping.
                val _cursor: Cursor = v7_2.f((owner.database as f0_2), query)
                try {
                    // Lookup happens before any row access, so a schema lacking one of these ten
                    // columns throws even for an empty result.
                    val _cursorIndexOfUserId: Int = getColumnIndexOrThrow(_cursor, "userId")
                    val _cursorIndexOfAppVersionId: Int = getColumnIndexOrThrow(_cursor, "appVersionId")
                    val _cursorIndexOfCurrent: Int = getColumnIndexOrThrow(_cursor, "isCurrent")
                    val _cursorIndexOfRowId: Int = getColumnIndexOrThrow(_cursor, "rowId")
                    val _cursorIndexOfZennonixUserId: Int = getColumnIndexOrThrow(_cursor, "zennonixUserId")
                    val _cursorIndexOfOrgId: Int = getColumnIndexOrThrow(_cursor, "orgId")
                    val _cursorIndexOfZennonixOrgId: Int = getColumnIndexOrThrow(_cursor, "zennonixOrgId")
                    val _cursorIndexOfFromOldSDK: Int = getColumnIndexOrThrow(_cursor, "fromOldSDK")
                    val _cursorIndexOfIsCustomerTracked: Int = getColumnIndexOrThrow(_cursor, "isCustomerTracked")
                    val _cursorIndexOfUserProperties: Int = getColumnIndexOrThrow(_cursor, "userProperties")
                    // This becomes the mapped row, or null if the cursor has no first row.
                    val _result: UserInfo?
                    if (_cursor.moveToFirst()) {
                        val _tmpUserId: String?
                        if (_cursor.isNull(_cursorIndexOfUserId)) {
                            _tmpUserId = null
                        } else {
                            _tmpUserId = _cursor.getString(_cursorIndexOfUserId)
                        }
                        val _tmpAppVersionId: String?
                        if (_cursor.isNull(_cursorIndexOfAppVersionId)) {
                            _tmpAppVersionId = null
                        } else {
                            _tmpAppVersionId = _cursor.getString(_cursorIndexOfAppVersionId)
                        }
                        val _tmpIsCurrent: Boolean
                        _tmpIsCurrent = _cursor.getInt(_cursorIndexOfCurrent) != 0
                        // isCurrent is passed into the constructor. The remaining columns are
                        // assigned as properties in the following lines.
                        _result = UserInfo(_tmpUserId,_tmpAppVersionId,_tmpIsCurrent)
                        _result .rowId = _cursor.getInt(_cursorIndexOfRowId)
                        val _tmpZennonixUserId: String?
                        if (_cursor.isNull(_cursorIndexOfZennonixUserId)) {
                            _tmpZennonixUserId = null
                        } else {
                            _tmpZennonixUserId = _cursor.getString(_cursorIndexOfZennonixUserId)
                        }
                        _result .zennonixUserId = _tmpZennonixUserId
                        _result .orgId = _cursor.getString(_cursorIndexOfOrgId)
                        _result .zennonixOrgId = _cursor.getString(_cursorIndexOfZennonixOrgId)
                        val _tmpFromOldSDK: Boolean
                        _tmpFromOldSDK = _cursor.getInt(_cursorIndexOfFromOldSDK) != 0
                        _result .fromOldSDK = _tmpFromOldSDK
                        val _tmp: Boolean
                        _tmp = _cursor.getInt(_cursorIndexOfIsCustomerTracked) != 0
                        _result .isCustomerTracked = _tmp
                        // userProperties is the last column read, and a NULL keeps the field null.
                        val _tmpUserProperties: String?
                        if (_cursor.isNull(_cursorIndexOfUserProperties)) {
                            _tmpUserProperties = null
                        } else {
                            _tmpUserProperties = _cursor.getString(_cursorIndexOfUserProperties)
                        }
                        _result .userProperties = _tmpUserProperties
                    } else {
                        _result = null
                    }
                    // The cursor is closed in finally before the caller receives this value; every
                    // field was read beforehand.
                    return _result
                } finally {
                    // Cleanup is identical to the other branches: the cursor is closed, then v()
                    // is called on the query, whether the branch returned or threw.
                    _cursor.close()
                    query.v()
                }
            }
        }
    }
}
