/*
 * Gathers small helpers for the UI layer: view animation, keyboard and error display, avatar
 * drawing, clipboard copying, icon and colour lookup, and building search filters. Most are
 * extension functions that work on their own. The avatar path joins three of them: getInitials
 * makes the text, randomColor picks a background, and avatarDrawable builds and caches the
 * drawable. The ViewExtensions object at the end exposes the same helpers as static methods.
 */
package app.support

import android.content.ClipData
import android.content.ClipDescription
import android.content.ClipboardManager
import android.content.Context
import android.content.res.Configuration
import android.content.res.TypedArray
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.PersistableBundle
import android.text.Editable
import android.text.TextPaint
import android.text.TextWatcher
import android.util.TypedValue
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import androidx.annotation.MainThread
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import app.paging2.clearClipboard
import app.paging2.showShortToastFromRes
import app.ui2.ClearIconTextWatcher
import app.ui2.FooterLoadAdapter
import app.ui2.InitialsDrawable
import app.ui2.ViewTouchListener
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.calvodex.pam360.core.model.PasswordStatus
import com.calvodex.pam360.core.model.ResourceType
import com.calvodex.pam360.core.worker.ClearClipBoardWorker
import com.calvodex.pmp.R
import domain.search.DomainAdvancedSearchFilter
import kotlin.math.roundToInt
import kotlin.reflect.KClass
import java.util.Random

/**
 * Helps in adding OnTextChangeListener to TextInputEditText
 */
fun TextInputEditText.onTextChanged(listener:()->Unit){
      // The listener is called on every text change, before afterTextChanged, and is not passed
      // the text, so callers must read it from the field themselves.
      addTextChangedListener(object :TextWatcher {
          override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
          }

          override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
              listener.invoke()
          }

          override fun afterTextChanged(s: Editable?) {

          }
      })
}
/**
 * Shrinks this view to the button's width and moves it onto the button, ready for an expand
 * animation. Only scaleX is set; scaleY keeps its current value.
 */
fun View.animateFromFab(inceptionView: FloatingActionButton){
    val scaleRatio = inceptionView.width.toFloat().div(this.width)
    // Scaling happens around the default pivot, the view's centre, so each side moves in by this
    // much. Example: button 56, view 280 gives a ratio of 0.2 and an offset of (1 - 0.2) * 280 / 2
    // = 112.
    val parentRatio = (1.minus(scaleRatio)).times(this.width).div(2)
    // Puts the scaled left edge, at x + 112 in the example, onto the button's x.
    translationX = inceptionView.x.minus(parentRatio.plus(x))
    translationY = inceptionView.y.minus(y)
    scaleX = scaleRatio
    visibility = View.VISIBLE
}
/**
 * setValue must run on the main thread. The star projection does not allow assigning null
 * directly, so the cast is needed.
 */
@MainThread
fun MutableLiveData<*>.clearValue() {
    @Suppress("UNCHECKED_CAST")
    (this as MutableLiveData<Any?>).value = null
}
fun View.fadeIn(position: Int) {
    alpha = 0f
    visibility = View.VISIBLE
    // Fades from 0 to 1 over 300 ms. The position argument has no effect on the animation.
    animate()
        .alpha(1f)
        .setDuration(300)
        .start()
}
fun TextInputEditText.attachClearIconWatcher(
    clearIcon: Drawable?,
    onError: ((String) -> Unit)?
) {
    val editText = this
    this.addTextChangedListener(
        ClearIconTextWatcher(
            editText = editText,
            clearIcon = clearIcon,
            onError = onError
        )
    )
    // Replaces any touch listener already set on the field.
    this.setOnTouchListener(ViewTouchListener(editText, 0))
}
/**
 * Dark colours have every channel in 0..54. Light colours have every channel in 55..254, for
 * example (55 + 120, 55 + 7, 55 + 199). Alpha is always opaque.
 */
fun randomColor(darker: Boolean = false): Int {
    val random = Random()
    return if (darker) {
        Color.argb(
            255,
            random.nextInt(55),
            random.nextInt(55),
            random.nextInt(55)
        )
    } else {
        Color.argb(
            255,
            random.nextInt(200).plus(55),
            random.nextInt(200).plus(55),
            random.nextInt(200).plus(55)
        )
    }
}
fun ImageView.avatarDrawable(
    cachedDrawable: Drawable?,
    avatarText: String,
    textColor: Int?,
    cacheColorChecker: (Int) -> Boolean,
    colorCacher: (Int) -> Unit,
    avatarCacher: (InitialsDrawable) -> Unit
): Drawable? {
    // Dark mode picks a dark background, and the text paint below turns black.
    val isDarkMode = resources.configuration.uiMode.and(Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
    // A cached drawable is returned as it is. None of the callbacks run, and textColor is ignored.
    if (cachedDrawable == null) {
        val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
            // 16 scaled pixels, so the text follows the user's font size setting.
            textSize = this@avatarDrawable.resources.displayMetrics.scaledDensity * 16
            color = if (this@avatarDrawable.context.resources.configuration.uiMode.and(Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES
            )
                Color.BLACK
            else
                Color.WHITE
        }
        val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = if (textColor == null) {
                var random = randomColor(isDarkMode)
                // Keeps drawing colours until the checker rejects one, then records that colour
                // through colorCacher.
                while (cacheColorChecker(random)){
                    random = randomColor(isDarkMode)
                }
                colorCacher(random)
                random
            } else {
                textColor
            }
        }
        val initialsDrawable = InitialsDrawable(
            textPaint,
            avatarText,
            backgroundPaint
        )
        // Hands the new drawable to the caller's cache so the next call can pass it back as
        // cachedDrawable.
        avatarCacher(initialsDrawable)
        return initialsDrawable
    } else {
        return cachedDrawable
    }
}
/**
 * Creates the "All" search filter
 */
fun createAllSearchFilter(context: Context): DomainAdvancedSearchFilter {
    // Gives the same result as the first entry from createSearchFilters.
    var type = "RESOURCE"
    val allFilter = context.getString(R.string.enterprise_advance_search_filter_all)
    var key = "ALL"
    return DomainAdvancedSearchFilter(key, allFilter, type)
}

fun Context.getPrimaryTextColor(): Int {
    val typedValue = TypedValue()
    val attributes: TypedArray = this
        .obtainStyledAttributes(
            typedValue.data,
            intArrayOf(android.R.attr.textColorPrimary)
        )
    // Returns 0 when the attribute does not resolve to a colour. The TypedArray must be recycled
    // after reading.
    val color = attributes.getColor(0, 0)
    attributes.recycle()
    return color
}
fun copyToClipboard(context: Context, label: String, text: String) {
    // With no clipboard service, a failure toast is shown and nothing is copied or scheduled.
    val clipboardManager = context.getSystemService(ClipboardManager::class.java) ?: run {
        context.showShortToastFromRes(R.string.generic_copied_failed_prompt)
        return
    }
    clearClipboard(context)
    ClipData.newPlainText(label, text).apply {
        // Marks the clip as sensitive. Before TIRAMISU the ClipDescription constant is not
        // available, so the same key is set by its string value.
        description?.extras = PersistableBundle().also { persistableBundle ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                persistableBundle.putBoolean(ClipDescription.EXTRA_IS_SENSITIVE, true)
            } else {
                persistableBundle.putBoolean("android.content.extra.IS_SENSITIVE", true)
            }
        }
        clipboardManager.setPrimaryClip(this)
        // The copied toast is shown only on API 32 and below.
        if (Build.VERSION.SDK_INT <= 32) {
            context.showShortToastFromRes(R.string.generic_copied_prompt)
        }
        // REPLACE cancels any clear job still pending under this unique name, so each new copy
        // restarts the clear schedule.
        val clipBoardClearWorker = OneTimeWorkRequestBuilder<ClearClipBoardWorker>().build()
        WorkManager.getInstance(context)
            .enqueueUniqueWork(
                "clear_clip_board_worker",
                ExistingWorkPolicy.REPLACE,
                clipBoardClearWorker
            )
    }
}
/** The extension form some callers use. */
@JvmName("copyToClipboardOf")
fun Context.copyToClipboard(label: String, text: String) = copyToClipboard(this, label, text)

/**
 * Matches the exact runtime class only, so a subclass of fragmentClass does not count. Only
 * fragments currently held by this manager are checked.
 */
fun FragmentManager.hasFragmentOfClass(fragmentClass: KClass<*>):Boolean{
    val fragments = this.fragments
    if(fragments.isEmpty()){
        return false
    }
    fragments.forEach {
        if(it::class == fragmentClass){
            return true
        }
    }
    return false
}

fun View.showKeyboard() {
    // Focus is requested first so the input method has a focused view to attach to.
    requestFocus()
    val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    inputMethodManager.showSoftInput(this, 0)
}

fun View.hideKeyboard() {
    clearFocus()
    val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // Uses this view's window token. If the view is not attached, there is no token to hide
    // against.
    inputMethodManager.hideSoftInputFromWindow(windowToken, 0)
}


fun TextInputLayout.showError(errorMsg: String) {
    this.isErrorEnabled = true
    this.error = errorMsg
}

/**
 * Appends an asterisk to the hint when the field is required
 */
fun TextInputLayout.markRequired(isRequired: Boolean) {
    // The marker is appended each time this runs: calling it twice on "Name" gives "Name * *".
    this.hint = if (isRequired) "$hint *" else hint
}

/**
 * Starts an endless fade in and out animation on the view
 */
fun View.startBlinkAnimation() {
    // Fades between full and 20% opacity every 500 ms, reversing each time. It runs until the
    // view's animation is cleared or replaced.
    val animation: Animation = AlphaAnimation(1f, 0.2f)
    animation.duration = 500
    animation.startOffset = 20
    animation.repeatMode = Animation.REVERSE
    animation.repeatCount = Animation.INFINITE
    startAnimation(animation)
}
/**
 * The footer adapter's items come after all of this adapter's items.
 */
fun RecyclerView.Adapter<*>.withFooter(footerAdapter: FooterLoadAdapter): ConcatAdapter {
    return ConcatAdapter(this, footerAdapter)
}

fun ResourceType.getResourceTypeIcon(): Int {

    // The when covers every listed type with no else branch, so adding a ResourceType value makes
    // this fail to compile until it is mapped.
    return when (this) {
        ResourceType.WEB_SITE_ACCOUNTS-> R.drawable.ic_website
        ResourceType.ORACLE_DB_SERVER-> R.drawable.ic_oracle_db
        ResourceType.MS_SQL_SERVER-> R.drawable.ic_mssql
        ResourceType.FILE_STORE-> R.drawable.ic_filestore
        ResourceType.LICENSE_STORE-> R.drawable.ic_licensestore
        ResourceType.LDAP_SERVER-> R.drawable.ic_ldap_small
        ResourceType.IBM_AS400-> R.drawable.ic_as400
        ResourceType.VMWARE_ESXI-> R.drawable.ic_esxi
        ResourceType.KEY_STORE-> R.drawable.ic_certificate
        ResourceType.JUNIPER_NETSCREEN_SCREENOS,ResourceType.CISCO_PIX-> R.drawable.ic_firewall
        ResourceType.CISCO_CAT_OS-> R.drawable.ic_switches
        ResourceType.MAC-> R.drawable.ic_mac
        ResourceType.HP_UNIX,ResourceType.HP_ILO-> R.drawable.ic_hp_unix
        ResourceType.IBM_AIX-> R.drawable.ic_ibm
        ResourceType.LINUX-> R.drawable.ic_linux
        ResourceType.MYSQL_SERVER-> R.drawable.ic_mysql
        ResourceType.ORACLE_ALOM-> R.drawable.ic_oraalom
        ResourceType.ORACLE_ILOM-> R.drawable.ic_orailom
        ResourceType.ORACLE_XSCF-> R.drawable.ic_oraxscf
        ResourceType.CISCO_IOS,ResourceType.HP_PROCURVE-> R.drawable.ic_router
        ResourceType.SOLARIS-> R.drawable.ic_solaris
        ResourceType.SYBASE_ASE-> R.drawable.ic_sybase_db
        ResourceType.WINDOWS,ResourceType.WINDOWSDOMAIN-> R.drawable.ic_windows
        ResourceType.MICROSOFT_ENTRA_ID -> R.drawable.ic_ms_entra_id
        ResourceType.OTHER -> {
            R.drawable.ic_none
        }

    }
}

fun Int.getErrorImageRes() :Int {
    // 404 and 1002 get their own images. Any other code falls back to the generic error image.
    return when(this){
        404 -> R.drawable.no_internet_image
        1002 -> R.drawable.no_data_image
        else -> R.drawable.ic_something_went_wrong
    }
}
/**
 * Returns [left, top, width, height] in screen coordinates, or all zeros if there is no drawable.
 */
fun AppCompatImageView.getDrawableBounds(): IntArray {
    val rect = IntArray(4) {
        0
    }
    drawable?.let {
        val values = FloatArray(9)
        // Only the scale values of the image matrix are read. The position is worked out as if the
        // drawable were centred in the view, and the matrix translation is not used.
        imageMatrix.getValues(values)
        val scaleX = values[Matrix.MSCALE_X]
        val scaleY = values[Matrix.MSCALE_Y]
        val bitmapWidth = it.intrinsicWidth
        val bitmapHeight = it.intrinsicHeight
        val width = (bitmapWidth * scaleX).roundToInt()
        val height = (bitmapHeight * scaleY).roundToInt()
        rect[2] = width
        rect[3] = height
        val location = IntArray(2)
        getLocationOnScreen(location)
        // Example: a 100x50 drawable at scale 2 is 200x100. In a 300x200 view at screen (10, 20),
        // that gives left (300 - 200) / 2 + 10 = 60 and top (200 - 100) / 2 + 20 = 70.
        rect[0] = ((this.width - width) / 2) + location[0]
        rect[1] = ((this.height - height) / 2) + location[1]

    }
    return rect
}
fun PasswordStatus.getPasswordStatusColor(): Int {
    return when(this) {
        PasswordStatus.REQUEST -> {
            R.color.passwordRequestButtonColor
        }

        PasswordStatus.WAITING, PasswordStatus.IN_USE -> {
            R.color.passwordWaitingButtonColor
        }

        PasswordStatus.CHECK_IN, PasswordStatus.CHECK_IN_WITH_ACCESS_NOT_ALLOWED -> {
            R.color.passwordCheckInButtonColor
        }

        PasswordStatus.CHECK_OUT -> {
            R.color.passwordCheckOutButtonColor
        }

        else -> {
            0
        }
    }
}
/**
 * Extension function to get initials in a string
 */
fun String.getInitials() : String {
    var avatarText = "!"
    // Splitting on runs of whitespace can leave empty pieces, for example from leading spaces.
    // These are filtered out below.
    val stringSplitList = this.split(Regex("\\s+"))
    var list : MutableList<String> = mutableListOf()
    stringSplitList.forEach {
        if(it.isNotEmpty() && it.trim().isNotEmpty()) {
            list.add(it)
        }
    }
    val splitAnswer = list.toTypedArray()

    try {
        // Examples: "john  doe smith" gives "JD", "anna" gives "A", and a blank string keeps "!".
        if (splitAnswer.isNotEmpty()) {
            if (splitAnswer.size==1) {
                avatarText = splitAnswer[0].substring(0, 1)
            } else {
                avatarText = splitAnswer[0].substring(0, 1) + splitAnswer[1].substring(0, 1)
            }
        }
    }catch (exception : StringIndexOutOfBoundsException){
        exception.printStackTrace()
    }
    return avatarText.uppercase()
}
/**
 * Creates the list of advanced search filters
 */
fun createSearchFilters(context: Context): List<DomainAdvancedSearchFilter>{
    // key and type are shared by every entry. Each block sets them before building its filter, so
    // block order and the resets back to RESOURCE after the account entry matter.
    var type = "RESOURCE"
    return buildList {
        var filter = context.getString(R.string.enterprise_advance_search_filter_all)
        var key = "ALL"
        var newFilter = DomainAdvancedSearchFilter(key, filter, type)
        // The first entry matches createAllSearchFilter. Eight filters are built in all, and only
        // LOGIN has type ACCOUNT.
        add(newFilter)
        context.getString(R.string.enterprise_advance_search_filter_resource_name).run {
            key = "RESOURCE_NAME"
            DomainAdvancedSearchFilter(key, this, type)
        }.also {
            add(it)
        }
        context.getString(R.string.enterprise_advance_search_filter_user_account).run {
            key = "LOGIN"
            type = "ACCOUNT"
            DomainAdvancedSearchFilter(key, this, type)
        }.also {
            add(it)
        }
        context.getString(R.string.enterprise_advance_search_filter_dns_name).run {
            key = "IPADDRESS"
            type = "RESOURCE"
            DomainAdvancedSearchFilter(key, this, type)
        }.also {
            add(it)
        }
        context.getString(R.string.enterprise_advance_search_filter_resource_type).run {
            key = "OPERATINGSYSTEM"
            type = "RESOURCE"
            DomainAdvancedSearchFilter(key, this, type)
        }.also {
            add(it)
        }
        context.getString(R.string.enterprise_advance_search_filter_resource_description).run {
            key = "RESOURCEDESC"
            type = "RESOURCE"
            DomainAdvancedSearchFilter(key, this, type)
        }.also {
            add(it)
        }
        context.getString(R.string.enterprise_advance_search_filter_department).run {
            key = "DEPARTMENT"
            type = "RESOURCE"
            DomainAdvancedSearchFilter(key, this, type)
        }.also {
            add(it)
        }
        context.getString(R.string.enterprise_advance_search_filter_location).run {
            key = "LOCATION"
            type = "RESOURCE"
            DomainAdvancedSearchFilter(key, this, type)
        }.also {
            add(it)
        }
        context.getString(R.string.enterprise_advance_search_filter_resource_url).run {
            key = "RESOURCEURL"
            type = "RESOURCE"
            DomainAdvancedSearchFilter(key, this, type)
        }.also {
            add(it)
        }
    }
}

/** The helpers above under the holder name their callers use (Java and Kotlin: ViewExtensions.x(receiver, ...)). */
object ViewExtensions {
    /**
     * Adapts callbacks that return a value to the Unit callbacks avatarDrawable expects.
     */
    @JvmStatic
    fun getAvatarDrawable(view: ImageView, cachedDrawable: Drawable?, avatarText: String, textColor: Int?,
        cacheColorChecker: (Int) -> Boolean, colorCacher: (Int) -> Any?, avatarCacher: (InitialsDrawable) -> Any?): Drawable? =
        view.avatarDrawable(cachedDrawable, avatarText, textColor, cacheColorChecker, { colorCacher(it) }, { avatarCacher(it) })

    /** As getAvatarDrawable, with [onCreated] run when a new drawable is made and no colour check. */
    @JvmStatic
    fun updateAvatarIcon(view: ImageView, cachedDrawable: Drawable?, avatarText: String, textColor: Int?, onCreated: () -> Unit,
        avatarCacher: (Drawable) -> Unit, colorCacher: (Int) -> Unit): Drawable? =
        view.avatarDrawable(cachedDrawable, avatarText, textColor, { false }, colorCacher, { onCreated(); avatarCacher(it) })

    @JvmStatic fun getInitials(text: String): String = text.getInitials()
    /**
     * Same result as getInitials.
     */
    @JvmStatic fun toAvatarText(name: String): String = name.getInitials()
    @JvmStatic fun fadeIn(view: View, position: Int) = view.fadeIn(position)
    /**
     * Same as fadeIn.
     */
    @JvmStatic fun animateIn(view: View, position: Int) = view.fadeIn(position)
    @JvmStatic fun getDrawableBounds(view: AppCompatImageView): IntArray = view.getDrawableBounds()
    @JvmStatic fun hasFragmentOfClass(manager: FragmentManager, fragmentClass: KClass<*>): Boolean = manager.hasFragmentOfClass(fragmentClass)
    @JvmStatic fun hideKeyboard(view: View) = view.hideKeyboard()
    @JvmStatic fun onTextChanged(field: TextInputEditText, listener: () -> Unit) = field.onTextChanged(listener)
    @JvmStatic fun withFooter(adapter: RecyclerView.Adapter<*>, footer: FooterLoadAdapter): ConcatAdapter = adapter.withFooter(footer)
    /**
     * Fully qualified because, inside this object, the bare name would resolve to this member and
     * call itself.
     */
    @JvmStatic fun copyToClipboard(context: Context, label: String, text: String) = app.support.copyToClipboard(context, label, text)
    @JvmStatic fun attachClearIconWatcher(field: TextInputEditText, clearIcon: Drawable?, onError: ((String) -> Unit)?) = field.attachClearIconWatcher(clearIcon, onError)
    @JvmStatic fun markHintRequired(layout: TextInputLayout, isRequired: Boolean) = layout.markRequired(isRequired)
}
