/*
 * Runs one of several behaviors behind a single four-argument callback, chosen by id. Each case
 * casts target and the four arguments to the types it needs. The cases resolve a typeface, start a
 * TOTP job from an account detail sheet, store TOTP input on the add screen, and save TOTP fields
 * into an account's JSON. Any other id binds a query's arguments and builds an SQLite cursor.
 * Pairing an id with the wrong target or argument types fails with a ClassCastException. Private
 * extensions at the end map the names used in the cases onto the hosts' members.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ui.text.android

import ui.accountdetails.AccountDetailBottomSheet
import app.accounts.detail.PersonalAccountDetailsSheet
import totp.ui.TotpAlgorithmParser
import android.database.sqlite.SQLiteCursor
import android.database.sqlite.SQLiteCursorDriver
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteQuery
import android.graphics.Typeface
import androidx.lifecycle.viewModelScope
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSyntaxException
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.MalformedJsonException
import com.calvodex.pam360.util.TotpUtil.Algorithm
import androidx.sqlite.db.framework.FrameworkSQLiteProgram
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontFamilyResolverImpl
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontSynthesis
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.font.TypefaceResult.Immutable as ImmutableTypefaceResult
import java.io.IOException
import java.io.StringReader
import jobs.FlagUtils
import jobs.TotpSaveBlock
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.model.LoadingEvent
import androidx.sqlite.db.SupportSQLiteQuery
import app.personal.accounts.PersonalAccountsAddFragment
import androidx.compose.ui.text.platform.TypefaceDirtyTrackerLinkedList

// One class serves several four-argument callbacks; id selects which one runs.
class MultiCaseFunction4(
    val target: Any?,
    val id: Int
) : (Any?, Any?, Any?, Any?) -> Any? {

    override fun invoke(p0: Any?, p1: Any?, p2: Any?, p3: Any?): Any? {
        when (this.id) {
            // Resolves a font through the activity's resolver with the given family, weight, style
            // and synthesis.
            0 -> {
                val activityImpl = target as ActivityImpl
                val fontFamily = p0 as FontFamily?
                val weight = p1 as FontWeight
                val style = p2 as FontStyle
                val synthesis = p3 as FontSynthesis
                val result = (activityImpl.fontFamilyResolver as FontFamilyResolverImpl).resolve(
                    fontFamily,
                    weight,
                    style,
                    synthesis
                )

                // Immutable results need no tracking, so their typeface is returned at once.
                if (result is ImmutableTypefaceResult) return result.value as Typeface

                // Track mutable results so later changes can be detected
                val prev = activityImpl.resolvedTypefaces
                // The new node points at the previous head, so each call adds one node to the
                // front of resolvedTypefaces for every result that is not immutable.
                val node = TypefaceDirtyTrackerLinkedList(result, prev)
                activityImpl.resolvedTypefaces = node
                return node.typeface as Typeface
            }

            1 -> {
                val bottomSheetFragment = target as AccountDetailBottomSheet
                val secret = p0 as String
                val algorithm = p1 as Algorithm
                val digits = p2 as String
                val period = p3 as String
                val accountDetailsViewModel = bottomSheetFragment.getViewModel()
                // The loading event is posted before the job starts, so observers see a pending
                // state first; postValue delivers it on the main thread.
                accountDetailsViewModel.totpStatus.postValue(LoadingEvent())
                // The FlagUtils block runs on the IO dispatcher, and the returned Job is kept in
                // totpJob.
                val launch = accountDetailsViewModel.viewModelScope.launch(
                    Dispatchers.IO,
                    block = FlagUtils(
                        accountDetailsViewModel,
                        secret,
                        algorithm,
                        digits,
                        period,
                        null,
                        5
                    )
                )
                accountDetailsViewModel.totpJob = launch
                return Unit
            }

            2 -> {
                val setupFragment = target as PersonalAccountsAddFragment
                val secret = p0 as String
                val algorithmName = p1 as String
                val digits = p2 as String
                val period = p3 as String
                val setupViewModel = setupFragment.getViewModel()
                // Marks TOTP as entered and stores the secret before the algorithm is parsed.
                setupViewModel.isTotpEntered = true
                setupViewModel.secret = secret
                // The algorithm name is turned into an Algorithm before it is stored, while digits
                // and period stay as strings.
                val algorithm: Algorithm = TotpAlgorithmParser.resolve(algorithmName)
                setupViewModel.algorithm = algorithm
                setupViewModel.digits = digits
                setupViewModel.period = period
                // Refreshes only after every field is set, so the view reads the new values.
                setupFragment.refreshTotpView()
                return Unit
            }

            3 -> {
                val accountFragment = target as PersonalAccountDetailsSheet
                val secret = p0 as String
                val algorithm = p1 as String
                val digits = p2 as String
                val period = p3 as String
                val accountViewModel = accountFragment.getViewModel()
                val categoryId = accountFragment.categoryId
                val accountId = accountFragment.accountId
                accountViewModel.totpStatus.postValue(LoadingEvent())
                // Throws if the account details JSON is still null.
                val accountJson: String = accountViewModel.accountDetailsJson.value!!
                val reader = StringReader(accountJson)
                // Strict parse: trailing content after a non-null value is rejected, and malformed
                // input, number errors and IO errors all come out as JsonSyntaxException.
                val jsonElement: JsonElement = try {
                    val jsonReader = JsonReader(reader)
                    val element = JsonParser.parseReader(jsonReader)
                    if (element !is JsonNull && jsonReader.peek() != JsonToken.END_DOCUMENT) {
                        throw JsonSyntaxException("Did not consume the entire document.")
                    }
                    element
                } catch (e: MalformedJsonException) {
                    throw JsonSyntaxException(e)
                } catch (e: NumberFormatException) {
                    throw JsonSyntaxException(e)
                } catch (e: IOException) {
                    throw JsonSyntaxException(e)
                }
                // Fails with a ClassCastException when the stored JSON is not an object, for
                // example an array.
                val jsonObject = jsonElement as JsonObject
                // Only the secret is uppercased; the algorithm, digits and period are stored as
                // given, and IS_TOTP_CONFIGURED is a boolean true.
                jsonObject.addProperty("TOTP_SECRET", secret.uppercase())
                jsonObject.addProperty("TOTP_ALGORITHM", algorithm)
                jsonObject.addProperty("TOTP_DIGITS", digits)
                jsonObject.addProperty("TOTP_VALIDITY", period)
                jsonObject.add("IS_TOTP_CONFIGURED", JsonPrimitive(true))
                val updatedJson = accountViewModel.gson.toJson(jsonObject)
                // No dispatcher is passed, so the save runs in viewModelScope's own context, and
                // the Job is kept in updateJob.
                accountViewModel.updateJob = accountViewModel.viewModelScope.launch(
                    block = TotpSaveBlock(
                        accountViewModel,
                        categoryId,
                        accountId,
                        updatedJson,
                        jsonObject,
                        null,
                        7
                    )
                )
                return Unit
            }

            else -> {
                // Cursor factory path: builds a cursor from the given driver, edit table and
                // query.
                val query = target as SupportSQLiteQuery
                val database = p0 as SQLiteDatabase?
                val driver = p1 as SQLiteCursorDriver?
                val editTable = p2 as String?
                val sqliteQuery = p3 as SQLiteQuery
                // Arguments are bound into the SQLiteQuery before the cursor wraps it, so the
                // cursor runs the query with them.
                query.bindTo(FrameworkSQLiteProgram(sqliteQuery))
                val sQLiteCursor = SQLiteCursor(driver, editTable, sqliteQuery)
                return sQLiteCursor
            }
        }
    }
}

// The kinds' own names for their hosts' members.
private fun PersonalAccountsAddFragment.getViewModel() = viewModel
private fun TotpAlgorithmParser.resolve(algorithm: String) = parseAlgorithm(algorithm)
private fun AccountDetailBottomSheet.getViewModel() = viewModel
private fun PersonalAccountDetailsSheet.getViewModel() = viewModel
/**
 * Case 3 needs this value to be non-null when it runs.
 */
private val app.accounts.detail.PersonalDetailViewModel.accountDetailsJson get() = updatedDetails
/**
 * Builds a new Gson on each access.
 */
private val app.accounts.detail.PersonalDetailViewModel.gson get() = gsonUtil.buildGson()
private val app.accounts.detail.PersonalDetailViewModel.totpStatus get() = totpSaveResult
