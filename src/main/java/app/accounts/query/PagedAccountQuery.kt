/*
 * Serves one Room query to a paging list in windows. The base SQL is wrapped once into a COUNT(*)
 * form and a LIMIT ? OFFSET ? form, and each call copies the base query's bound arguments into a
 * freshly acquired statement. countRows runs the count form. loadRange runs the windowed form,
 * turns the cursor into entities through convertRows and hands them to a RangeDelivery inside a
 * PageRows. resultType picks the row shape: AccountMeta, PersonalCategoryDetails,
 * PersonalAccountDetails or ResourceMeta. A TableObserver over the named tables is added to the
 * database's invalidation tracker at most once, and this is re-checked before each count and in
 * t().
 */
package app.accounts.query

import app.workspec.ListConverters
import com.calvodex.pam360.core.model.response.AccountMeta
import com.calvodex.pam360.core.model.response.PersonalAccountDetails
import com.calvodex.pam360.core.model.response.PersonalCategoryDetails
import com.calvodex.pam360.core.model.response.ResourceMeta
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.RoomSQLiteQuery.Companion as e_2
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.InvalidationTracker
import session.OptionalModuleUtils
import java.util.Collections
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean

// Limit/offset paged query whose row mapping is chosen by resultType
class PagedAccountQuery : PagedQueryBase {
    /**
     * Source of every cursor this class opens and of the invalidation tracker the observer is
     * added to.
     */
    val database: RoomDatabase
    
    // Observer keeps query in sync when underlying tables change
    val tableObserver: TableObserver
    /**
     * Base query whose SQL text and bound arguments are reused by every count and page; this class
     * copies from it but never runs or releases it itself.
     */
    val query: RoomSQLiteQuery
    /**
     * Built once from the base SQL, so its first placeholders are the base query's own and the
     * final two take the limit, then the offset.
     */
    val pagedSql: String
    /**
     * Selects the mapping in convertRows: 0 and 1 give AccountMeta, 2 to 4 give
     * PersonalCategoryDetails, 5 to 7 give PersonalAccountDetails, and any other value gives
     * ResourceMeta. The primary constructor leaves it at 0.
     */
    public var resultType: Int = 0
    /**
     * Counts the rows the base query would return; it has exactly the base query's placeholders,
     * so the same arguments fit it unchanged.
     */
    val countSql: String
    /**
     * Goes from false to true on the first registerObserver call; nothing in this class sets it
     * back, so the observer is added at most once per instance.
     */
    val isRegistered: AtomicBoolean = AtomicBoolean(false)

    /**
     * The varargs names the tables the observer watches. The observer is built and registered
     * before the constructor returns, so registration does not wait for the first count or load.
     */
    constructor (database: RoomDatabase, query: RoomSQLiteQuery, vararg tables: String) : super(1, false) {
        this.database = database
        this.query = query
        // Example: SELECT * FROM t WHERE a = ? becomes SELECT COUNT(*) FROM ( SELECT * FROM t
        // WHERE a = ? ), still with one placeholder, so it binds the same single argument.
        this.countSql = "SELECT COUNT(*) FROM ( " + query.l() + " )"
        // SQL for limit/offset variant of the given query
        this.pagedSql = "SELECT * FROM ( " + query.l() + " ) LIMIT ? OFFSET ?"
        // The observer gets this query and the table names; the tables field must be set up before
        // registerObserver runs on the next step.
        this.tableObserver = TableObserver(
            this,
            tables
        )
        registerObserver()
    }

    // Registers the table observer with the invalidation tracker only once
    fun registerObserver() {
        // compareAndSet lets only the first caller through, even when threads race; every later
        // call returns without touching the tracker.
        if (isRegistered.compareAndSet(false, true)) {
            // m() is the database's invalidationTracker and a() is addObserver, per the extensions
            // at the end of this file.
            val invalidationHopper = database.m()
            invalidationHopper.a(
                this.tableObserver
            )
        }
    }

    /**
     * Delegates to the primary constructor first, which already registers the observer, and only
     * then stores resultType; until this assignment resultType reads 0.
     */
    constructor (
        database: RoomDatabase,
        query: RoomSQLiteQuery,
        tables: Array<out String>, resultType: Int
    ) : this(database, query, *tables) {
        this.resultType = resultType
    }

    /**
     * Has the same effect as the previous constructor but takes the query before the database.
     */
    constructor (
        query: RoomSQLiteQuery,
        ignored: Any?,
        database: RoomDatabase,
        tables: Array<out String>, resultType: Int
    ) : this(database, query, *tables) {
        this.resultType = resultType
    }

    // Executes SQL to get row count
    override fun countRows(): Int {
        // Ensures the observer is attached before the tracked tables are read, in case the
        // constructor's attempt was not the first call.
        registerObserver()
        // Y is the base query's argument count, so the count statement gets as many slots as the
        // base query has placeholders. For example, 2 arguments give 2 slots.
        val slotCount = this.query.Y
        val key = RoomSQLiteQuery.Z
        // a(count, sql) acquires a statement for countSql; it must be released, which the finally
        // block does.
        val statement: RoomSQLiteQuery =
            e_2.a(slotCount, this.countSql)
        // Copies the base query's bound values into the same slot positions of the count
        // statement.
        statement.o(query)
        // y runs the statement and returns a Cursor; the caller owns it and closes it below.
        val connection = database.y(
            statement
        )
        try {
            // An empty result gives 0 instead of reading a row that is not there.
            if (!connection.moveToFirst()) {
                return 0
            }
            // Column 0 is the only column, the COUNT(*) value.
            return connection.getInt(0)
        } finally {
            // The cursor is closed and then the statement released on the normal return, on the
            // zero return and on an exception.
            connection.close()
            statement.v()
        }
    }

    // Loads a range of items for paging
    override fun loadRange(
        loadType: Int,
        startPosition: Int,
        loadCount: Int,
        executor: Executor,
        receiver: dn.c0_2
    ) {
        // RangeDelivery bundles this query, loadType, executor and receiver. In both paths below,
        // the page is passed to its c only when its b() returns false.
        val pagerListener = RangeDelivery(this, loadType, executor, receiver)
        
        // A zero count yields an empty page without querying
        if (loadCount == 0) {
            // No statement is acquired on this path, so there is nothing to close or release.
            val pagedList = Collections.EMPTY_LIST
            if (!pagerListener.b()) {
                pagerListener.c(
                    PageRows(pagedList as List<Any>, 0, 0, startPosition)
                )
            }
            return
        }
        // offset is startPosition and limit is loadCount. Example: startPosition 40 and loadCount
        // 20 bind LIMIT 20 OFFSET 40, the rows at positions 40 to 59 of the base result.
        val limitQuery = makeLimitQuery(startPosition, loadCount)
        val connection = database.y(
            limitQuery
        )
        // Declared outside try so the list is still in scope after the cursor is closed.
        val rows: ArrayList<*>
        try {
            // If convertRows throws, for example on a missing column, the finally block still
            // closes the cursor and releases the statement, and nothing is delivered.
            rows = this.convertRows(CursorStatement(connection))
        } finally {
            connection.close()
            // The limit statement was acquired by makeLimitQuery for this call only, so it is
            // released here rather than kept.
            limitQuery.v()
        }
        // Delivery happens only after the cursor is closed, so the receiver never holds an open
        // cursor, only the converted list.
        if (!pagerListener.b()) {
            pagerListener.c(
                PageRows(rows as List<Any>, 0, 0, startPosition)
            )
        }
    }

    /**
     * Returns a fresh statement for the windowed SQL that the caller must release, as loadRange
     * does. offset is the first parameter but is bound into the last slot.
     */
    public fun makeLimitQuery(
        offset: Int,
        limit: Int
    ): RoomSQLiteQuery {
        // Push parameters in the order expected by the underlying SQL
        val slotCount = this.query.Y + 2
        val key = RoomSQLiteQuery.Z
        // The statement's argument count is the base count plus two. Slots 1 to the base count
        // hold the base arguments, and the two extra slots hold LIMIT and OFFSET.
        val limitQuery: RoomSQLiteQuery = e_2.a(
            slotCount,
            this.pagedSql
        )
        // Copying fills slots 1 up to the base count, so the two binds below go to the highest
        // slots and never overwrite a copied argument.
        limitQuery.o(this.query)
        // Binding indexes start at 1. With 2 base arguments the count is 4, LIMIT goes to slot 3
        // and OFFSET to slot 4, the order in which the placeholders appear in pagedSql.
        limitQuery.e(limitQuery.Y - 1, limit.toLong())
        limitQuery.e(limitQuery.Y, offset.toLong())
        return limitQuery
    }

    override fun s(): Boolean {
        return false
    }

    override fun t(): Boolean {
        // Syncs the invalidation tracker before reporting
        registerObserver()
        // Runs after registerObserver, so the tracker handed to TrackerRefresh already has this
        // query's observer. TrackerRefresh gets it with null and 1 and is passed to fb.c0_2.a.
        val tracker = database.m()
        fb.c0_2.a(
            TrackerRefresh(tracker, null, 1)
        )
        // Returns the inherited field c read as an AtomicBoolean; nothing in this class writes it.
        return (this.c as AtomicBoolean).get()
    }

    // Converts cursor rows to typed list
    fun convertRows(
        statement: CursorStatement,
    ): ArrayList<*> {
       // Each branch looks up its column indexes once, before its loop, then builds one entity per
       // row while moveToNext advances the cursor to its end. An empty cursor gives an empty list.
       when (this@PagedAccountQuery.resultType) {
           // Branches 0 and 1 are identical, each mapping fifteen columns to AccountMeta, so a
           // change to this mapping has to be made in both.
           0 -> {
               val connection = statement.c
               // getColumnIndexOrThrow throws IllegalArgumentException when a name is absent, so a
               // query lacking any of these columns fails before any row is read.
               val index0 = getColumnIndexOrThrow(statement, "ID")
               val index1 = getColumnIndexOrThrow(statement, "NAME")
               val index2 =
                   getColumnIndexOrThrow(statement, "IS_FAVOURITE")
               val index3 =
                   getColumnIndexOrThrow(statement, "isReasonRequired")
               val index4 =
                   getColumnIndexOrThrow(statement, "isTicketIdRequired")
               val index5 =
                   getColumnIndexOrThrow(
                       statement,
                       "isTicketIdRequiredAcw"
                   )
               val index6 =
                   getColumnIndexOrThrow(
                       statement,
                       "isTicketIdRequiredMandatory"
                   )
               val index7 =
                   getColumnIndexOrThrow(statement, "passwordId")
               val index8 =
                   getColumnIndexOrThrow(statement, "passwordStatus")
               val index9 =
                   getColumnIndexOrThrow(
                       statement,
                       "accountPasswordPolicy"
                   )
               val index10 =
                   getColumnIndexOrThrow(
                       statement,
                       "autoLogOnStatus"
                   )
               val index11 =
                   getColumnIndexOrThrow(statement, "autoLogList")
               val index12 = getColumnIndexOrThrow(
                   statement,
                   "accountDescription"
               )
               val index13 = getColumnIndexOrThrow(
                   statement,
                   "isTotpConfigured"
               )
               val index14 =
                   getColumnIndexOrThrow(statement, "totpValidity")
               val rows: MutableList<AccountMeta> = ArrayList()
               // Each pass reads the cursor's current row; the entity's arguments are read from
               // the indexes resolved above, not from fixed positions.
               while (connection.moveToNext()) {
                   val text0 = statement.S(index0)
                   val text1 = statement.S(index1)
                   // Flags are stored as integers: 0 gives false, and any other value, such as 1
                   // or 2, gives true.
                   val bool2 = connection.getLong(index2).toInt() != 0
                   val bool3 = connection.getLong(index3).toInt() != 0
                   val bool4 = connection.getLong(index4).toInt() != 0
                   val bool5 = connection.getLong(index5).toInt() != 0
                   val bool6 = connection.getLong(index6).toInt() != 0
                   val text2 = statement.S(index7)
                   val text3 = statement.S(index8)
                   val text4 = statement.S(index9)
                   // Only autoLogOnStatus, autoLogList and accountDescription are checked for SQL
                   // NULL here; the other text columns are read through S without a check.
                   val text5 =
                       if (connection.isNull(index10)) null else statement.S(index10)
                   // stringToList turns the stored text into a list; a NULL column reaches it as
                   // null.
                   val list = ListConverters.stringToList(
                       if (connection.isNull(index11)) null else statement.S(index11)
                   )
                   val text6 =
                       if (connection.isNull(index12)) null else statement.S(index12)
                   val bool7 = connection.getLong(index13).toInt() != 0
                   // The constructor arguments follow the column order above, and totpValidity is
                   // read last as a long narrowed to Int.
                   val entity = AccountMeta(
                       text0,
                       text1,
                       bool2,
                       bool3,
                       bool4,
                       bool5,
                       bool6,
                       text2,
                       text3,
                       text4,
                       text5,
                       list ,
                       text6,
                       bool7,
                       connection.getLong(index14).toInt()
                   )
                   rows.add(entity)
               }
               return rows as ArrayList<*>
           }
           // Same columns and mapping as branch 0.
           1 -> {
               val connection = statement.c
               val index0 = getColumnIndexOrThrow(statement, "ID")
               val index1 = getColumnIndexOrThrow(statement, "NAME")
               val index2 =
                   getColumnIndexOrThrow(statement, "IS_FAVOURITE")
               val index3 =
                   getColumnIndexOrThrow(statement, "isReasonRequired")
               val index4 =
                   getColumnIndexOrThrow(statement, "isTicketIdRequired")
               val index5 =
                   getColumnIndexOrThrow(
                       statement,
                       "isTicketIdRequiredAcw"
                   )
               val index6 =
                   getColumnIndexOrThrow(
                       statement,
                       "isTicketIdRequiredMandatory"
                   )
               val index7 =
                   getColumnIndexOrThrow(statement, "passwordId")
               val index8 =
                   getColumnIndexOrThrow(statement, "passwordStatus")
               val index9 =
                   getColumnIndexOrThrow(
                       statement,
                       "accountPasswordPolicy"
                   )
               val index10 =
                   getColumnIndexOrThrow(
                       statement,
                       "autoLogOnStatus"
                   )
               val index11 =
                   getColumnIndexOrThrow(statement, "autoLogList")
               val index12 =
                   getColumnIndexOrThrow(statement, "accountDescription")
               val index13 = getColumnIndexOrThrow(
                   statement,
                   "isTotpConfigured"
               )
               val index14 =
                   getColumnIndexOrThrow(statement, "totpValidity")
               val rows: MutableList<AccountMeta> = ArrayList()
               while (connection.moveToNext()) {
                   val text0 = statement.S(index0)
                   val text1 = statement.S(index1)
                   val bool2 = connection.getLong(index2).toInt() != 0
                   val bool3 = connection.getLong(index3).toInt() != 0
                   val bool4 = connection.getLong(index4).toInt() != 0
                   val bool5 = connection.getLong(index5).toInt() != 0
                   val bool6 = connection.getLong(index6).toInt() != 0
                   val text2 = statement.S(index7)
                   val text3 = statement.S(index8)
                   val text4 = statement.S(index9)
                   val text5 =
                       if (connection.isNull(index10)) null else statement.S(index10)
                   val list = ListConverters.stringToList(
                       if (connection.isNull(index11)) null else statement.S(index11)
                   )
                   val text6 =
                       if (connection.isNull(index12)) null else statement.S(index12)
                   val bool7 = connection.getLong(index13).toInt() != 0
                   val entity = AccountMeta(
                       text0,
                       text1,
                       bool2,
                       bool3,
                       bool4,
                       bool5,
                       bool6,
                       text2,
                       text3,
                       text4,
                       text5,
                       list ,
                       text6,
                       bool7,
                       connection.getLong(index14).toInt()
                   )
                   rows.add(entity)
               }
               return rows as ArrayList<*>
           }
           // Branches 2, 3 and 4 map the same five category columns to PersonalCategoryDetails in
           // the same way.
           2 -> {
               val connection = statement.c
               val index0 = getColumnIndexOrThrow(statement, "CATEGORYICON")
               val index1 = getColumnIndexOrThrow(statement, "CATEGORYID")
               val index2 = getColumnIndexOrThrow(statement, "CATEGORYNAME")
               val index3 = getColumnIndexOrThrow(statement, "ISDEFAULTCATEGORY")
               val index4 = getColumnIndexOrThrow(statement, "CATEGORYTYPE")
               val rows: MutableList<PersonalCategoryDetails> = ArrayList()
               while (connection.moveToNext()) {
                   val text0 = statement.S(index0)
                   val text1 = statement.S(index1)
                   val text2 = statement.S(index2)
                   // ISDEFAULTCATEGORY is an integer flag, where nonzero means true.
                   val bool3 = connection.getLong(index3).toInt() != 0
                   val entity = PersonalCategoryDetails(
                       text0,
                       text1,
                       text2,
                       bool3
                   )
                   // CATEGORYTYPE is not a constructor argument; it is set on the entity after
                   // construction, to null when the column is SQL NULL.
                   if (connection.isNull(index4)) {
                       entity.type = null
                   } else {
                       entity.type = statement.S(index4)
                   }
                   rows.add(entity)
               }
               return rows as ArrayList<*>
           }
           // Same as branch 2.
           3 -> {
               val connection = statement.c
               val index0 = getColumnIndexOrThrow(statement, "CATEGORYICON")
               val index1 = getColumnIndexOrThrow(statement, "CATEGORYID")
               val index2 = getColumnIndexOrThrow(statement, "CATEGORYNAME")
               val index3 = getColumnIndexOrThrow(statement, "ISDEFAULTCATEGORY")
               val index4 = getColumnIndexOrThrow(statement, "CATEGORYTYPE")
               val rows: MutableList<PersonalCategoryDetails> = ArrayList()
               while (connection.moveToNext()) {
                   val text0 = statement.S(index0)
                   val text1 = statement.S(index1)
                   val text2 = statement.S(index2)
                   val bool3 = connection.getLong(index3).toInt() != 0
                   val entity = PersonalCategoryDetails(
                       text0,
                       text1,
                       text2,
                       bool3
                   )
                   if (connection.isNull(index4)) {
                       entity.type = null
                   } else {
                       entity.type = statement.S(index4)
                   }
                   rows.add(entity)
               }
               return rows as ArrayList<*>
           }
           4 -> {
               val connection = statement.c
               val index0 = getColumnIndexOrThrow(statement, "CATEGORYICON")
               val index1 = getColumnIndexOrThrow(statement, "CATEGORYID")
               val index2 = getColumnIndexOrThrow(statement, "CATEGORYNAME")
               val index3 = getColumnIndexOrThrow(statement, "ISDEFAULTCATEGORY")
               val index4 = getColumnIndexOrThrow(statement, "CATEGORYTYPE")
               val rows: MutableList<PersonalCategoryDetails> = ArrayList()
               while (connection.moveToNext()) {
                   val text0 = statement.S(index0)
                   val text1 = statement.S(index1)
                   val text2 = statement.S(index2)
                   val bool3 = connection.getLong(index3).toInt() != 0
                   val entity = PersonalCategoryDetails(
                       text0,
                       text1,
                       text2,
                       bool3
                   )
                   if (connection.isNull(index4)) {
                       entity.type = null
                   } else {
                       entity.type = statement.S(index4)
                   }
                   rows.add(entity)
               }
               return rows as ArrayList<*>
           }
           // Branches 5, 6 and 7 build PersonalAccountDetails from six columns. Only
           // ACCOUNTISFAVOURITE is converted; the other five are read as text with no NULL check.
           5 -> {
               val connection = statement.c
               val index0 = getColumnIndexOrThrow(statement, "CATEGORYID")
               val index1 = getColumnIndexOrThrow(statement, "ACCOUNTID")
               val index2 = getColumnIndexOrThrow(statement, "ACCOUNTISFAVOURITE")
               val index3 = getColumnIndexOrThrow(statement, "ACCOUNTTAGS")
               val index4 = getColumnIndexOrThrow(statement, "ACCOUNTRAW")
               val index5 = getColumnIndexOrThrow(statement, "ACCOUNTSORTFIELD")
               val rows: MutableList<PersonalAccountDetails> = ArrayList()
               while (connection.moveToNext()) {
                   val text0 = statement.S(index0)
                   val text1 = statement.S(index1)
                   val bool2 = connection.getLong(index2).toInt() != 0
                   val text3 = statement.S(index3)
                   val text4 = statement.S(index4)
                   val text5 = statement.S(index5)
                   // The arguments keep the column order CATEGORYID, ACCOUNTID, flag, ACCOUNTTAGS,
                   // ACCOUNTRAW, ACCOUNTSORTFIELD.
                   val entity = PersonalAccountDetails(
                       text0,
                       text1,
                       bool2,
                       text3,
                       text4,
                       text5
                   )
                   rows.add(entity)
               }
               return rows as ArrayList<*>
           }
           6 -> {
               val connection = statement.c
               val index0 = getColumnIndexOrThrow(statement, "CATEGORYID")
               val index1 = getColumnIndexOrThrow(statement, "ACCOUNTID")
               val index2 = getColumnIndexOrThrow(statement, "ACCOUNTISFAVOURITE")
               val index3 = getColumnIndexOrThrow(statement, "ACCOUNTTAGS")
               val index4 = getColumnIndexOrThrow(statement, "ACCOUNTRAW")
               val index5 = getColumnIndexOrThrow(statement, "ACCOUNTSORTFIELD")
               val rows: MutableList<PersonalAccountDetails> = ArrayList()
               while (connection.moveToNext()) {
                   val text0 = statement.S(index0)
                   val text1 = statement.S(index1)
                   val bool2 = connection.getLong(index2).toInt() != 0
                   val text3 = statement.S(index3)
                   val text4 = statement.S(index4)
                   val text5 = statement.S(index5)
                   val entity = PersonalAccountDetails(
                       text0,
                       text1,
                       bool2,
                       text3,
                       text4,
                       text5
                   )
                   rows.add(entity)
               }
               return rows as ArrayList<*>
           }
           7 -> {
               val connection = statement.c
               val index0 = getColumnIndexOrThrow(statement, "CATEGORYID")
               val index1 = getColumnIndexOrThrow(statement, "ACCOUNTID")
               val index2 = getColumnIndexOrThrow(statement, "ACCOUNTISFAVOURITE")
               val index3 = getColumnIndexOrThrow(statement, "ACCOUNTTAGS")
               val index4 = getColumnIndexOrThrow(statement, "ACCOUNTRAW")
               val index5 = getColumnIndexOrThrow(statement, "ACCOUNTSORTFIELD")
               val rows: MutableList<PersonalAccountDetails> = ArrayList()
               while (connection.moveToNext()) {
                   val text0 = statement.S(index0)
                   val text1 = statement.S(index1)
                   val bool2 = connection.getLong(index2).toInt() != 0
                   val text3 = statement.S(index3)
                   val text4 = statement.S(index4)
                   val text5 = statement.S(index5)
                   val entity = PersonalAccountDetails(
                       text0,
                       text1,
                       bool2,
                       text3,
                       text4,
                       text5
                   )
                   rows.add(entity)
               }
               return rows as ArrayList<*>
           }
           // Branches 8, 9 and 10 and the final else share the ResourceMeta mapping over five
           // columns.
           8 -> {
               val connection = statement.c
               val index0 =
                   getColumnIndexOrThrow(statement, "RESOURCE_ACCOUNTS_NUMBER")
               val index1 = getColumnIndexOrThrow(statement, "DESCRIPTION")
               val index2 = getColumnIndexOrThrow(statement, "ID")
               val index3 = getColumnIndexOrThrow(statement, "NAME")
               val index4 = getColumnIndexOrThrow(statement, "TYPE")
               val rows: MutableList<ResourceMeta> = ArrayList<ResourceMeta>()
               while (connection.moveToNext()) {
                   // RESOURCE_ACCOUNTS_NUMBER is the only column here that can be null; SQL NULL
                   // gives null instead of a number.
                   val number0 = if (connection.isNull(index0)) {
                       null
                   } else {
                       connection.getLong(index0).toInt()
                   }
                   val text1 = statement.S(index1)
                   val text2 = statement.S(index2)
                   val text3 = statement.S(index3)
                   // The TYPE text goes through OptionalModuleUtils.resourceTypeOf before it
                   // reaches ResourceMeta.
                   val resourceType4 = OptionalModuleUtils.resourceTypeOf(
                       statement.S(index4)
                   )
                   val entity = ResourceMeta(
                       number0,
                       text1,
                       text2,
                       text3,
                       resourceType4
                   )
                   rows.add(entity)
               }
               return rows as ArrayList<*>
           }
           9 -> {
               val connection = statement.c
               val index0 =
                   getColumnIndexOrThrow(statement, "RESOURCE_ACCOUNTS_NUMBER")
               val index1 = getColumnIndexOrThrow(statement, "DESCRIPTION")
               val index2 = getColumnIndexOrThrow(statement, "ID")
               val index3 = getColumnIndexOrThrow(statement, "NAME")
               val index4 = getColumnIndexOrThrow(statement, "TYPE")
               val rows: MutableList<ResourceMeta> = ArrayList<ResourceMeta>()
               while (connection.moveToNext()) {
                   val number0 = if (connection.isNull(index0)) {
                       null
                   } else {
                       connection.getLong(index0).toInt()
                   }
                   val text1 = statement.S(index1)
                   val text2 = statement.S(index2)
                   val text3 = statement.S(index3)
                   val resourceType4 = OptionalModuleUtils.resourceTypeOf(
                       statement.S(index4)
                   )
                   val entity = ResourceMeta(
                       number0,
                       text1,
                       text2,
                       text3,
                       resourceType4
                   )
                   rows.add(entity)
               }
               return rows as ArrayList<*>
           }
           // Same as branch 8.
           10 -> {
               val connection = statement.c
               val index0 =
                   getColumnIndexOrThrow(statement, "RESOURCE_ACCOUNTS_NUMBER")
               val index1 = getColumnIndexOrThrow(statement, "DESCRIPTION")
               val index2 = getColumnIndexOrThrow(statement, "ID")
               val index3 = getColumnIndexOrThrow(statement, "NAME")
               val index4 = getColumnIndexOrThrow(statement, "TYPE")
               val rows: MutableList<ResourceMeta> = ArrayList<ResourceMeta>()
               while (connection.moveToNext()) {
                   val number0 = if (connection.isNull(index0)) {
                       null
                   } else {
                       connection.getLong(index0).toInt()
                   }
                   val text1 = statement.S(index1)
                   val text2 = statement.S(index2)
                   val text3 = statement.S(index3)
                   val resourceType4 = OptionalModuleUtils.resourceTypeOf(
                       statement.S(index4)
                   )
                   val entity = ResourceMeta(
                       number0,
                       text1,
                       text2,
                       text3,
                       resourceType4
                   )
                   rows.add(entity)
               }
               return rows as ArrayList<*>
           }
           else -> {
               // Any resultType not matched above, including negative values and values above 10,
               // reaches this branch and maps like branch 8.
               val connection = statement.c
               val index0 =
                   getColumnIndexOrThrow(statement, "RESOURCE_ACCOUNTS_NUMBER")
               val index1 = getColumnIndexOrThrow(statement, "DESCRIPTION")
               val index2 = getColumnIndexOrThrow(statement, "ID")
               val index3 = getColumnIndexOrThrow(statement, "NAME")
               val index4 = getColumnIndexOrThrow(statement, "TYPE")
               val rows: MutableList<ResourceMeta> = ArrayList<ResourceMeta>()
               while (connection.moveToNext()) {
                   val number0 = if (connection.isNull(index0)) {
                       null
                   } else {
                       connection.getLong(index0).toInt()
                   }
                   val text1 = statement.S(index1)
                   val text2 = statement.S(index2)
                   val text3 = statement.S(index3)
                   val resourceType4 = OptionalModuleUtils.resourceTypeOf(
                       statement.S(index4)
                   )
                   val entity = ResourceMeta(
                       number0,
                       text1,
                       text2,
                       text3,
                       resourceType4
                   )
                   rows.add(entity)
               }
               return rows as ArrayList<*>
           }
       }
    }
}

// Room's query and database calls under the names this query uses.
private val RoomSQLiteQuery.Y get() = argCount
private val RoomSQLiteQuery.Companion.Z: Any? get() = null
/**
 * Takes its arguments in the reverse order of acquire, count first and SQL second, which is how
 * the calls above pass them.
 */
private fun RoomSQLiteQuery.Companion.a(argCount: Int, sql: String) = acquire(sql, argCount)
private fun RoomSQLiteQuery.l() = sql
/**
 * Used right after each acquire so the new statement carries the base query's values before any
 * extra slot is bound.
 */
private fun RoomSQLiteQuery.o(other: RoomSQLiteQuery) = copyArgumentsFrom(other)
private fun RoomSQLiteQuery.v() = release()
/**
 * Indexes start at 1, as in SQLite binding.
 */
private fun RoomSQLiteQuery.e(index: Int, value: Long) = bindLong(index, value)
/**
 * Returns a Cursor that the caller closes.
 */
private fun RoomDatabase.y(query: RoomSQLiteQuery) = query(query)
private fun RoomDatabase.m() = invalidationTracker
/**
 * Nothing in this file removes the observer once it has been added.
 */
private fun InvalidationTracker.a(observer: InvalidationTracker.Observer) = addObserver(observer)
