/*
 * Packs many unrelated one-argument conversions into one function object: the kind fixed at
 * construction selects a branch of invoke, which casts the untyped input to the type that branch
 * expects and returns a value or Unit. Branches test views, check codes against lookup maps,
 * filter lists, read Paging fields and fill a ChartConfig. Other branches rebuild style, unit,
 * colour, range and shadow values from saved lists through ListSerializer savers. The object keeps
 * no state besides kind, and no branch catches anything, so a wrong input type fails with
 * ClassCastException at the cast.
 */
package app.di

import android.view.View
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import app.brush.FloatPairValue
import brush.FloatWrapper
import app.brush.IntValue
import app.brush.IntWrapper
import app.brush.LongPairValue
import app.core.ChartConfig
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.calvodex.pam360.AppDelegate
import com.calvodex.pam360.core.model.response.PasswordRequest
import geometry.OffsetValue
import graphics.ColorPacking
import graphics.ColorValue
import graphics.ShadowValue
import groups.GroupCodes
import app.paging2.Paging
import paging.StatusFilters
import requests.RequestCodes
import semantics.DetailSemantics
import semantics.PreferenceKeys
import semantics.ResourceDetailsFragment
import serialization.ListAndStringBundle
import serialization.ListBundle
import app.navigation.ListSerializer
import serialization.LongBundle
import serialization.RangePacker
import serialization.StyleValue
import serialization.TagHolder
import app.tasks4.FilePath
import tabs.TabCodes
import app.tasks.CoroutineElement
import tasks.ExecutorCoroutineElement
import text.StringBuilders
import transition.ChartStyle
import units.UnitValue
import weights.WeightValue
import java.io.File
import kotlin.coroutines.CoroutineContext
import kotlin.text.MatchResult

/**
 * A set of small functions in one class; [kind] picks the one that [invoke] runs.
 */
class ConverterFunction(val kind: Int) : (Any?) -> Any? {
    /**
     * The casts inside are unchecked because saver restore functions are treated as (Any) -> Any?,
     * while casts to concrete types such as View or Int are still checked at runtime.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(input: Any?): Any? {
        // Any kind outside 0 to 28 reaches the else branch, so it wraps an Int rather than failing
        // on the kind.
        return when (kind) {
            0 -> {
                val view = input as View
                AppDelegate.flags
                // True for either scrolling container class or any subclass of them, since is
                // checks the runtime type.
                view is RecyclerView || view is NestedScrollView
            }
            1 -> {
                val view = input as View
                AppDelegate.flags
                view is ExtendedFloatingActionButton || view is FloatingActionButton
            }
            2 -> {
                val i = input as Int
                // Checks the map's values, not its keys, so the result is true only if some entry
                // holds exactly this code.
                RequestCodes.codes.containsValue(i)
            }
            // A null list gives null through the safe call; otherwise a new list keeps the
            // elements whose statusInfo StatusFilters accepts, and any element that is not a
            // PasswordRequest throws.
            3 -> (input as List<*>?)?.filter {
                val element = it as PasswordRequest
                StatusFilters.accepts(element.statusInfo)
            }
            // The first cast throws unless the input is a coroutine context element; the safe cast
            // then yields null for any other element type.
            4 -> input as CoroutineContext.Element as? CoroutineElement
            5 -> input as CoroutineContext.Element as? ExecutorCoroutineElement
            6 -> {
                val result = input as MatchResult
                // Reads capture group 1 as hexadecimal, so a group of 41 gives code point 65 and
                // the string A; a code point above 0xFFFF yields a two-char surrogate pair, and
                // non-hex text throws NumberFormatException.
                Character.toChars(result.groupValues[1].toInt(16)).concatToString()
            }
            7 -> {
                input as String
                Unit
            }
            // Kinds 8 to 12 each read one field of the same Paging object, so a separate instance
            // is needed per field.
            8 -> (input as Paging).secondaryState
            9 -> (input as Paging).pagedList
            10 -> (input as Paging).networkState
            11 -> (input as Paging).refreshState
            12 -> (input as Paging).hasReachedEnd
            13 -> {
                val i = input as Int
                GroupCodes.codes.containsValue(i)
            }
            14 -> {
                DetailSemantics.mark(input as ResourceDetailsFragment)
                Unit
            }
            15 -> {
                val config = input as ChartConfig
                // The last keyframe below ends at this same 6000.
                config.durationMillis = 6_000
                // Keyframes come in pairs sharing a first argument of 90, 180, 270 or 360, with
                // second arguments 1200 apart within a pair and 300 apart between pairs, e.g. 300
                // and 1500 for 90, then 1800 and 3000 for 180; only this first one gets a line
                // style.
                config.keyframe(90f, 300).nextLineStyle = ChartStyle.Solid
                config.keyframe(90f, 1_500)
                config.keyframe(180f, 1_800)
                config.keyframe(180f, 3_000)
                config.keyframe(270f, 3_300)
                config.keyframe(270f, 4_500)
                config.keyframe(360f, 4_800)
                config.keyframe(360f, 6_000)
                Unit
            }
            16 -> {
                val receiver = input as ResourceDetailsFragment
                val properties = DetailSemantics.properties
                val key = PreferenceKeys.flagKey
                properties[5]
                // The result is always Unit; the only change made is setting the value under
                // PreferenceKeys.flagKey on the fragment to true.
                receiver.set(key, true)
                Unit
            }
            17 -> {
                val file = input as File
                // canonicalFile resolves . and .. segments and symbolic links and may throw
                // IOException, so one file reached by different paths gives the same FilePath.
                val path = file.canonicalFile.absolutePath
                FilePath(path)
            }
            18 -> {
                val i = input as Int
                TabCodes.codes.containsValue(i)
            }
            19 -> {
                val holder = input as TagHolder
                // Writes an opening bracket, the start and a comma, then passes the end and a
                // closing parenthesis to StringBuilders.appendAndClose; start 2 gives a builder
                // holding [2, at that point.
                StringBuilders.appendAndClose(StringBuilder("[").append(holder.start).append(", "), holder.end, ')')
            }
            20 -> {
                val list = input as List<*>
                val first = list[0]
                // One restore function serves all four slots; the list needs at least four entries
                // or list[3] throws IndexOutOfBoundsException.
                val restoreStyle = ListSerializer.styleSaver.restore as (Any) -> Any?
                // A stored false, like null, stands for a missing style
                val firstStyle = if (first == false || first == null) null else restoreStyle(first) as StyleValue
                val second = list[1]
                val secondStyle = if (second == false || second == null) null else restoreStyle(second) as StyleValue
                val third = list[2]
                val thirdStyle = if (third == false || third == null) null else restoreStyle(third) as StyleValue
                val fourth = list[3]
                val fourthStyle = if (fourth == false || fourth == null) null else restoreStyle(fourth) as StyleValue
                // Slots keep their order, so a list [s, null, false, t] gives ListBundle(restored
                // s, null, null, restored t).
                ListBundle(firstStyle, secondStyle, thirdStyle, fourthStyle)
            }
            21 -> {
                val list = input as List<*>
                val second = list[1]
                val listSaver = ListSerializer.listSaver
                // Index 1 holds the saved list and index 0 the text; a false or null in slot 1
                // gives null items, while a non-String in slot 0 throws.
                val items = if (second == false || second == null) null
                else (listSaver.restore as (Any) -> Any?)(second) as List<*>
                val text = list[0] as String
                ListAndStringBundle(items, text)
            }
            22 -> IntValue(input as Int)
            // Both entries may be any Number, so [1, 2.5] gives FloatPairValue(1.0, 2.5).
            23 -> with(input as List<*>) { FloatPairValue((get(0) as Number).toFloat(), (get(1) as Number).toFloat()) }
            24 -> {
                val list = input as List<*>
                LongPairValue.registry
                val first = list[0]
                UnitValue.types
                val restoreUnit = ListSerializer.unitSaver.restore
                val firstUnit = if (first != null) restoreUnit(first) as UnitValue else null
                // A null first entry leaves firstUnit null and the !! throws NullPointerException;
                // the second entry is handled the same way two lines below.
                val firstPacked = firstUnit!!.packed
                val second = list[1]
                val secondUnit = if (second != null) restoreUnit(second) as UnitValue else null
                LongPairValue(firstPacked, secondUnit!!.packed)
            }
            25 -> {
                WeightValue.registry
                WeightValue(input as Int)
            }
            26 -> FloatWrapper(input as Float)
            27 -> {
                val list = input as List<*>
                // Both entries must be non-null Ints; a null throws NullPointerException at !!
                // before RangePacker.pack runs.
                val start = (list[0] as Int?)!!
                val end = (list[1] as Int?)!!
                LongBundle(RangePacker.pack(start, end))
            }
            28 -> {
                val list = input as List<*>
                ShadowValue.registry
                val first = list[0]
                ColorValue.count
                // A stored false stands for the unspecified colour
                val color = if (first != null) {
                    if (first == false) ColorValue(ColorValue.unspecified)
                    else ColorValue(ColorPacking.fromArgb(first as Int))
                } else null
                // A null colour entry throws here, while an Int is packed from ARGB; the offset
                // and blur radius below must also be non-null or their !! throws.
                val colorPacked = color!!.value
                val second = list[1]
                val offsetSaver = ListSerializer.offsetSaver
                val offset = if (second != null) offsetSaver.restore(second) as OffsetValue else null
                val offsetPacked = offset!!.packed
                val blurRadius = (list[2] as Float?)!!
                ShadowValue(colorPacked, offsetPacked, blurRadius)
            }
            else -> IntWrapper(input as Int)
        }
    }
}
