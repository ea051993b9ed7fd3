/*
 * Bundles small platform adapters and stateless UI helpers. The instance methods implement the
 * declared interfaces by delegating: resource lookups go to ResourceLookup, MAC creation to
 * javax.crypto.Mac, elapsed time to SystemClock, and component registration to a new
 * CursorToMapFunction. The companion object holds helpers that keep no state: tab indicator
 * bounds, ViewModelProvider construction with defaults, Typeface creation, a curve-type factory
 * and a straight-line Path. Frontend uses tabBounds for both tabs to place an indicator drawable
 * between them.
 */
package app.ui.util

import android.content.Context
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.view.View
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import animation.InterpolationUtils
import app.navigation.DisplayUtils
import app.ui2.TabContentView
import com.google.android.material.tabs.TabLayout
import components.ComponentContainer
import components.ComponentRegistrar
import crypto.CurveType
import crypto.PlatformBridge
import data.cursor.CursorSourceHolder
import data.cursor.CursorToMapFunction
import app.lifecycle.CoroutineScopeViewModelFactory
import fonts.FontWeight
import java.security.GeneralSecurityException
import java.security.NoSuchAlgorithmException
import java.security.Provider
import javax.crypto.Mac
import mac.MacProvider
import resources.ResourceIdResolver
import resources.ResourceLookup
import timing.ElapsedTimeProvider

class UiHelpers : PlatformBridge,
    MacProvider,
    ElapsedTimeProvider,
    ComponentRegistrar,
    ResourceIdResolver
{
    override fun getResourceId(context: Context, name: String, flag: Boolean): Int {
        return ResourceLookup.getResourceId(context, name, flag)
    }

    override fun getResourceType(context: Context, name: String): Int {
        return ResourceLookup.getResourceType(context, name)
    }

    @Throws(NoSuchAlgorithmException::class)
    override fun getInstance(algorithm: String, provider: Provider?): Any {
        // A null provider lets JCA pick the first installed provider that supports the algorithm;
        // an unknown algorithm throws NoSuchAlgorithmException.
        return if (provider == null) Mac.getInstance(algorithm) else Mac.getInstance(algorithm, provider)
    }

    override fun elapsedRealtime(): Long {
        // Counts milliseconds since boot, including deep sleep, and is unaffected by wall-clock
        // changes.
        return SystemClock.elapsedRealtime()
    }

    // Only the left and right edges move; the drawable keeps its current top and bottom. Both
    // bounds are truncated to Int before interpolating, and a null view contributes an empty rect
    // at zero.
    fun Frontend(layout: TabLayout, startView: View?, endView: View?, fraction: Float, drawable: Drawable) {
        val startBounds: RectF = tabBounds(layout, startView)
        val endBounds: RectF = tabBounds(layout, endView)
        drawable.setBounds(
            InterpolationUtils.lerp(startBounds.left.toInt(), fraction, endBounds.left.toInt()),
            drawable.bounds.top,
            InterpolationUtils.lerp(startBounds.right.toInt(), fraction, endBounds.right.toInt()),
            drawable.bounds.bottom
        )
    }

    override fun registerComponents(container: ComponentContainer): Any {
       // Returns a new CursorToMapFunction on each call; nothing is kept on this instance.
       return CursorToMapFunction(container.setOf(CursorSourceHolder::class.java))
    }

    companion object {
        // Content bounds of a tab view, at least 24dp wide; the view's own bounds otherwise.
        @JvmStatic
        fun tabBounds(layout: TabLayout, view: View?): RectF {
            if (view == null) {
                return RectF()
            }
            // With layout.w2 set, or any view that is not a TabContentView, the full view bounds
            // are used without the minimum-width rule.
            if (layout.w2 || view !is TabContentView) {
                val left: Float = view.getLeft().toFloat()
                val top: Float = view.getTop().toFloat()
                val right: Float = view.getRight().toFloat()
                val bottom: Float = view.getBottom().toFloat()
                return RectF(left, top, right, bottom)
            }
            val contentWidth: Int = view.getContentWidth()
            val contentHeight: Int = view.getContentHeight()
            // Worked example: content 40x20 px, 24dp converting to 48 px, view left 100, right
            // 200, top 0, bottom 60. The width becomes 48 and centerX 150, giving rect (126, 20,
            // 174, 40).
            val minWidth: Int = DisplayUtils.dpToPx(view.getContext(), 24).toInt()
            var indicatorWidth = contentWidth
            if (contentWidth < minWidth) {
                indicatorWidth = minWidth
            }
            val viewLeft: Int = view.getLeft()
            val viewRight: Int = view.getRight()
            val viewTop: Int = view.getTop()
            val viewBottom: Int = view.getBottom()
            val halfWidth: Int = indicatorWidth / 2
            val bottomEdge: Int = viewBottom
            val topEdge: Int = viewTop
            // Integer division drops half pixels, so odd sums or sizes shift the rect by up to one
            // pixel.
            val centerX: Int = (viewLeft + viewRight) / 2
            val verticalSum: Int = bottomEdge + topEdge
            return RectF((centerX - halfWidth).toFloat(), (verticalSum / 2 - contentHeight / 2).toFloat(), (centerX + halfWidth).toFloat(), (contentHeight / 2 + verticalSum / 2).toFloat())
        }

        @JvmStatic
        fun browseViewModel(
            owner: ViewModelStoreOwner,
            factory: ViewModelProvider.Factory = if (owner is HasDefaultViewModelProviderFactory) owner.defaultViewModelProviderFactory else CoroutineScopeViewModelFactory.INSTANCE
        ): ViewModelProvider {
            // Owners without a default factory get CreationExtras.Empty, matching the factory
            // fallback to CoroutineScopeViewModelFactory.INSTANCE.
            val extras: CreationExtras = if (owner is HasDefaultViewModelProviderFactory) owner.defaultViewModelCreationExtras else CreationExtras.Empty
            return ViewModelProvider(owner.viewModelStore, factory, extras)
        }

        @JvmStatic
        fun createTypeface(
            font: String?,
            fontWeight: FontWeight,
            wSlant: Int
        ): Typeface {
            val fontFamily = font
            // The shortcut returns Typeface.DEFAULT only for a null or empty family with normal
            // weight and no slant; an empty family with any other weight or slant goes to
            // Typeface.create("", 0).
            if (wSlant == 0 && fontWeight == FontWeight.NORMAL) {
                if (fontFamily == null || fontFamily.isEmpty()) {
                    return Typeface.DEFAULT
                }
            }
            val typeFace: Typeface
            if (fontFamily == null) {
                typeFace = Typeface.DEFAULT
            } else {
                // Style 0 is Typeface.NORMAL; weight and italic are applied in the next step.
                typeFace = Typeface.create(fontFamily, 0)
            }
            // Only wSlant 1 gives italic; other nonzero values still skip the shortcut but stay
            // upright.
            return Typeface.create(typeFace, fontWeight.weight, wSlant == 1)
        }

        @JvmStatic
        @Throws(GeneralSecurityException::class)
        fun forCurveType(curveType: CurveType): UiHelpers {
            // Ordinals 0 to 2 each return a new UiHelpers; any other ordinal throws, for example
            // "invalid curve type: " followed by the constant's name.
            return when (curveType.ordinal) {
                0 -> UiHelpers()
                1 -> UiHelpers()
                2 -> UiHelpers()
                else -> {
                    val message: StringBuilder = StringBuilder()
                    message.append("invalid curve type: ")
                    message.append(curveType)
                    throw GeneralSecurityException(message.toString())
                }
            }
        }

        @JvmStatic
        fun createLinePath(startX: Float, startY: Float, endX: Float, endY: Float): Path {
            // A single open segment from start to end, with no close.
            val path = Path()
            path.moveTo(startX, startY)
            path.lineTo(endX, endY)
            return path
        }
    }
}
