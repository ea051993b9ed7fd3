/*
 * An editable text field that shows entries as chip spans ahead of a region of free typed text,
 * which begins at trailingStart. setChip turns the text from trailingStart onward into an
 * unselected chip and moves trailingStart past it, while removeChip deletes a chip with its
 * following spaces and resets trailingStart to the end; both report to mChipWatcher. Taps are
 * mapped to a text offset and chipAt, then toggle a single selectedChip, which is swapped in place
 * through replaceChip because a chip's look is fixed when createChip builds it. onSelectionChanged
 * keeps the cursor out of the chip region, and chip texts plus trailing text are kept across state
 * saving through a Bundle.
 */
package com.fensaza.views

import android.content.Context
import android.content.res.ColorStateList
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.InputType
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.method.QwertyKeyListener
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.widget.TextView
import androidx.lifecycle.DispatchRunnable as l
import app.chips.ChipSpan
import app.chips.EditorActionHandler
import app.chips.TotpCallback
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.calvodex.pmp.R
import input.ChipInputConnection
import com.google.android.material.resources.TextAppearance
import com.google.android.material.drawable.DrawableUtils
import app.data.resolveAccentColor
import app.ui2.TextChangeWatcher
import androidx.core.graphics.ColorUtils
import yb.c_2

class ChipsView : TextInputEditText {

    private val spannable: Spannable
        get() = text

    private val chips: Array<ChipSpan>
        get() = spannable.getSpans(INITIAL_CHIP_INDEX, text.length, ChipSpan::class.java)

    private val chipText: Array<ChipSpan>
        get() = spannable.getSpans(INITIAL_CHIP_INDEX, text.length, ChipSpan::class.java)

    private val lastChip: ChipSpan?
        get() {
            val chips = chips
            return if (chips.isNotEmpty()) chips.last() else null
        }

    var mChipWatcher: TotpCallback? = null
    /**
     * Offset where the free typed text begins; everything before it is chips and their separator
     * spaces. setChip and removeChip move it to the text's end.
     */
    internal var trailingStart: Int = 0
    /**
     * The one chip drawn in the selected style, or null; it must be reassigned whenever
     * replaceChip swaps the span, because the old span object is no longer in the text.
     */
    internal var selectedChip: ChipSpan? = null

    /**
     * Text typed after the last chip, or an empty string when there is none.
     */
    var trailingText = ""
        get() {
            // Recomputed on every read so it follows edits; with text "ab cd" and trailingStart 3
            // it yields "cd", and when trailingStart equals the length it yields an empty string.
            field = when {
                trailingStart < 0 || trailingStart >= text.length -> ""
                else -> text.subSequence(trailingStart, text.length).toString()
            }
            return field
        }
        private set

    /**
     * Never returns null, so the span getters above can use text without checks.
     */
    override fun getText(): Editable = super.getText() ?: SpannableStringBuilder("")

    /**
     * Detaches the watcher while the list is applied, so any use of mChipWatcher during setChips
     * sees null, then restores the previous watcher.
     */
    fun setChipsSilently(list: List<String>) {
        val callBackTemp = mChipWatcher
        mChipWatcher = null
        setChips(list)
        mChipWatcher = callBackTemp
    }

    /**
     * Clears the field, then appends each entry followed by a comma; no span is made here, so
     * turning these entries into chips is left to the listeners reacting to the appended text.
     */
    fun setChips(list: List<String>) {
        setText("")
        for (chipText in list)
            append("$chipText,")
    }

    /**
     * Turns everything from trailingStart to the end into one unselected chip; text "foo" with
     * trailingStart 0 gets a span over 0..3, becomes "foo " and trailingStart becomes 4. The
     * watcher receives the text argument, not the covered characters.
     */
    private fun setChip(text: String) {
        val chip = createChip(text, selected = false)
        mChipWatcher?.onSuccess(text)
        this.text.setSpan(chip, trailingStart, length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        this.text.append(' ')
        trailingStart = this.text.length
    }

    /**
     * Replaces a chip in the view with another chip.
     */
    fun replaceChip(chip: ChipSpan, selected: Boolean): ChipSpan {
        // The range is read before the span is removed, since afterwards getSpanStart and
        // getSpanEnd return -1.
        val startPos = text.getSpanStart(chip)
        val endPos = text.getSpanEnd(chip)
        text.removeSpan(chip)
        val newChip = createChip(chip.text, selected)
        QwertyKeyListener.markAsReplaced(text, startPos, endPos, "")
        // A chip that was not attached gives -1 positions, so the new chip is then returned
        // without being placed in the text.
        if (startPos >= 0 && endPos > 0) text.setSpan(newChip, startPos, endPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return newChip
    }

    /**
     * Returns the chip for the specified position, or null if none exists.
     */
    fun chipAt(offset: Int): ChipSpan? {
        for (chip in chips) {
            val chipStart = spannable.getSpanStart(chip)
            val chipEnd = spannable.getSpanEnd(chip)
            // Both ends are inclusive, so the offset just after a chip's last character still
            // counts as that chip; the first match in span order wins and -1 never matches.
            if (chipStart <= offset && offset <= chipEnd) return chip
        }
        return null
    }

    /**
     * Create a chip with the specified text or selection state.
     */
    fun createChip(text: CharSequence, selected: Boolean): ChipSpan {

        val style = c_2.C3
        // The chip's look comes from the chip XML resource; its style attribute is used when set,
        // otherwise the Material entry chip style.
        val attributes = DrawableUtils.parseDrawableXml(context, R.xml.chip, "chip")

        val styleAttribute = attributes.styleAttribute
        val defaultStyle = R.style.Widget_MaterialComponents_Chip_Entry
        val chipStyle = if (styleAttribute != 0) styleAttribute else defaultStyle

        val chipDrawable = c_2.createFromAttributes(context, attributes, R.attr.chipStandaloneStyle, chipStyle)
        chipDrawable.X(null)
        val padding = paddingLeft + paddingRight
        // Caps the chip at the view's inner width so long text is cut with an ellipsis at the end
        // instead of overflowing.
        chipDrawable.maxWidth = width - padding

        val properText = SpannableStringBuilder(text)
        if (selected) {
            val selectedContext = chipDrawable.b3
            val activityImpl = TextAppearance(
                selectedContext,
                R.style.FensaZaViews_ChipTextAppearance_Selected,
            )
            chipDrawable.h3.b(activityImpl, selectedContext)
            // A single empty state set matches every state, so the accent color at alpha 150 out
            // of 255 applies whatever state the chip is in.
            val stateList = ColorStateList(
                arrayOf(intArrayOf()),
                intArrayOf(ColorUtils.setAlphaComponent(context.resolveAccentColor(), 150))
            )
            chipDrawable.P(stateList)
        }

        chipDrawable.setText(properText)

        chipDrawable.ellipsize = TextUtils.TruncateAt.END
        // Width is the chip's natural width unless that exceeds the view's full width.
        chipDrawable.setBounds(
            0,
            0,
            if (chipDrawable.intrinsicWidth < width) chipDrawable.intrinsicWidth else width,
            chipDrawable.w2.toInt()
        )

        // The span keeps the plain text so replaceChip and the saved state can rebuild the chip
        // from it.
        return ChipSpan(chipDrawable, text)
    }

    fun removeChip(chip: ChipSpan?) {
        if (chip == null)
            return

        val chipStart = spannable.getSpanStart(chip)
        var chipEnd = spannable.getSpanEnd(chip)
        spannable.removeSpan(chip)
        mChipWatcher?.onError(chip.text.toString())

        // Extends the deleted range over following spaces, so text "foo bar " with a chip over
        // 0..3 loses 0..4 and becomes "bar ".
        while (chipEnd >= 0 && chipEnd < text.length && text[chipEnd] == ' ')
            chipEnd++

        if (selectedChip == chip) selectedChip = null

        text.delete(chipStart, chipEnd)

        // After deletion the free text is treated as starting at the end, and the cursor is placed
        // there and shown again.
        trailingStart = text.length
        setSelection(text.length)
        isCursorVisible = true
    }

    fun removeLastChip() = removeChip(lastChip)

    companion object {
        // Start offset for span queries, so they cover the whole text.
        const val INITIAL_CHIP_INDEX = 0

        // Gives code outside the class access to the private setChip.
        fun setChipOf(view: ChipsView, text: String) = view.setChip(text)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        // 5dp of extra line spacing converted to pixels for the current screen; at density 2.0
        // this adds 10px per line.
        val dip = 5.0f
        val r = resources
        val px = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, dip, r.displayMetrics
        )
        setLineSpacing(px, 1.0f)

        // Keeps the keyboard from switching to a full-screen extract editor and shows a Go action
        // key.
        imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI or EditorInfo.IME_ACTION_GO
        setOnEditorActionListener(EditorActionHandler(this, 0))
        addTextChangedListener(TextChangeWatcher(this, 2))

        // Only the input type reported to the keyboard changes; setRawInputType leaves the key
        // listener in place.
        setRawInputType(InputType.TYPE_TEXT_VARIATION_WEB_EDIT_TEXT)
        isLongClickable = false
        background = null

        // Swaps in the app's cursor drawable through reflection; failures are ignored.
        try {
            val field = TextView::class.java.getDeclaredField("mCursorDrawableRes")
            field.isAccessible = true
            field[this] = R.drawable.cursor
        } catch (e: Exception) {
        }
    }

    override fun onCreateInputConnection(outAttrs: EditorInfo): InputConnection? {
        val connection = super.onCreateInputConnection(outAttrs)
        return if (connection != null) {
            // The IME hint is replaced by the surrounding TextInputLayout's hint only when the
            // editor already supplied one.
            if (outAttrs.hintText != null && parent is TextInputLayout) {
                val imeHint = (parent as TextInputLayout).hint
                outAttrs.hintText = imeHint
            }
            // Every non-null connection is wrapped; a null one is returned unchanged.
            ChipInputConnection(this, connection as InputConnection)
        } else connection
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        if (state is Bundle) {
            val stateBundle = state
            // Keys match those written by onSaveInstanceState; a missing chip list is treated as
            // empty.
            val parcelable: Parcelable? = stateBundle.getParcelable("super_state")
            val chipTexts = stateBundle.getStringArrayList("chip_strings")
                ?: emptyList()
            trailingText = stateBundle.getString("trailing_text", "")
            super.onRestoreInstanceState(parcelable)
            // Chip restoration is posted to the view's message queue, so it runs after the
            // superclass has restored its own state.
            post(l(29, this, chipTexts))
        } else super.onRestoreInstanceState(state)
    }

    override fun onSaveInstanceState(): Parcelable {
        val chipTexts = ArrayList<String>()
        // Chip texts are collected in span order, which follows their position in the text.
        for (chip in chipText) chipTexts.add(chip.text.toString())

        trailingText = if (trailingStart < 0 || trailingStart >= text.length)
            ""
        else
            text.subSequence(trailingStart, text.length).toString()

        return Bundle().apply {
            putStringArrayList("chip_strings", chipTexts)
            putString("trailing_text", trailingText)
            putParcelable("super_state", super.onSaveInstanceState())
        }
    }

    override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        // If either selection end falls in the chip region it moves to trailingStart, clamped to
        // the length; with trailingStart 8 and length 10 a cursor at 3 becomes 8 and a selection
        // 3..9 becomes 8..10. The nested setSelection call then reaches super.
        if (selStart < trailingStart || selEnd < trailingStart) {
            val start = when (trailingStart > text.length) {
                true -> text.length
                else -> trailingStart
            }
            when (selStart == selEnd) {
                true -> setSelection(start)
                else -> setSelection(start, text.length)
            }
        } else super.onSelectionChanged(selStart, selEnd)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {

        if (!isFocused)
            return super.onTouchEvent(event)

        val x = event.x
        val y = event.y

        // The touch point is clamped to the content area, shifted by scroll and mapped to a
        // character offset; -1 when there is no layout yet.
        var off = if (layout == null)
            -1
        else {
            val line = layout.getLineForVertical(
                (Math.max(0f, y - totalPaddingTop)
                    .coerceAtMost((height - totalPaddingBottom - 1).toFloat()) + scrollY)
                    .toInt()
            )
            layout.getOffsetForHorizontal(
                line,
                Math.max(0f, x - totalPaddingLeft)
                    .coerceAtMost((width - totalPaddingRight - 1).toFloat()) + scrollX
            )
        }
        // ignore trailing spaces, then step back over spaces to the nearest text or chip
        var start: Int
        val stringBuilder = this.text
        var end = stringBuilder.length
        start = end - 1
        while (start > -1 && stringBuilder[start] == ' ') {
            end--
            start--
        }
        // Only offsets before that end step back while they sit on a space no chip covers, so a
        // tap on a gap picks the chip before it; for "foo " with a chip over 0..3, offset 4 is
        // left as is and finds no chip.
        if (off < end) {
            while (off >= 0 && (if (stringBuilder[off] != ' ') off else -1) == -1 && chipAt(off) == null)
                off--
        }
        // find the chip under the touch point.
        val touched = chipAt(off)
        // Superclass handling still runs so focus and cursor placement happen as usual; for
        // ACTION_UP its result is replaced by true.
        val handled = super.onTouchEvent(event)

        if (event.action == MotionEvent.ACTION_UP) {
            // The cursor always returns to the end before the tap is acted on.
            setSelection(text.length)
            if (touched != null) {  // Clicked on a chip
                val current = selectedChip
                if (current != null) {
                    when {
                        // Tapping on the chip again removes it and goes to the text editor.
                        current == touched -> {
                            // removeChip resets trailingStart to the end first, so the appended
                            // text becomes editable trailing text.
                            removeChip(current)
                            // puts the chip's text back so it can be edited.
                            this.append(current.text)
                        }
                        // Another chip is currently selected
                        else -> {
                            selectedChip?.let {
                                replaceChip(it, false)
                                selectedChip = null
                            }
                            // replaceChip returns a new span, so selectedChip must hold the
                            // returned one for later comparisons with chipAt results.
                            selectedChip = replaceChip(touched, true)
                            isCursorVisible = false
                        }
                    }
                } else {
                    // No chip is selected. Selects it.
                    if (trailingStart != text.length) this.append(",")
                    // The comma appended after pending trailing text matches how setChips ends
                    // each entry.
                    selectedChip = replaceChip(touched, true)
                    isCursorVisible = false
                }
            } else {    // Clicked on the EditText
                selectedChip?.let {
                    replaceChip(it, false)
                    selectedChip = null
                    isCursorVisible = true
                }
            }
            return true
        }
        return handled
    }

}
