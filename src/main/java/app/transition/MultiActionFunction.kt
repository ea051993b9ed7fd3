/*
 * Packs many unrelated single-argument callbacks into one class, choosing the behaviour by kind
 * and casting the target and argument to the types each branch expects. Branches cover predicates
 * over nodes and collections, cleanup actions that cancel or close their target, drawing and
 * layer-property copying, inset ruler updates, scanner and annotation UI updates, and a recursive
 * node traversal. Some branches call back into this class: kind 1 is paired with ValueConverter's
 * color converter, and kind 16 builds new kind-16 instances to walk children. A mismatched kind
 * and target type fails with ClassCastException when the callback runs, not when it is built.
 */
package app.transition

import android.app.Application
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.PorterDuff
import android.graphics.Rect
import android.os.CancellationSignal
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import androidx.core.view.children
import com.google.mlkit.vision.barcode.common.Barcode
import camera.core.CameraTarget
import cameraprovider.CameraProviderHolder
import channels.MessageChannelImpl
import channels.SignalChannel
import colorspace.ColorSpaceInfo
import colorspace.ColorSpaceRegistry
import com.google.android.material.imageview.ShapeableImageView
import com.calvodex.pmp.R
import com.zoho.zennonix.feedback.annotation.IZAImageAnnotation
import com.zoho.zennonix.feedback.ui.IZAImageAnnotationActivity
import containers.IntCollection
import drawcontext.DrawingContext
import drawing.DrawingScope
import drawnode.ContentDrawer
import drawnode.NodeUpdate
import drawnode.UpdateObserver
import app.network.adapter.CallExchange
import focus.NodeVector
import focusnode.TrackedNode
import futures.CallbackFuture
import graphics.ColorUtils
import graphics.LayerNode
import graphics.LayerScope
import app.support.BarcodeMapper
import app.support.ContextUtil
import helpers.OffsetRounding
import holder.ValueHolder
import input.PendingRequest
import jobs.CoroutineJobHolder
import layer.DrawLayer
import measure.InsetsRulers
import measure.InsetsState
import measure.InsetsTypeRulers
import measure.RectRulers
import modifier.UiModifierElement
import motion.DisposeHandle
import motion.Vector4
import node.NodeTraversal
import node.RulerScope
import node.TraversalAction
import platform.AccessibilityText
import platform.InsetsProviderNode
import platform.PlatformLayer
import platform.SnapshotNotifier
import platform.ViewHandle
import pointer.PointerKey
import pointer.PointerTarget
import runtime.MutableValueState
import scanner2.ScannerFragment
import semantics.AccessibilityNode
import semantics.SemanticsEntry
import semantics.SemanticsReceiver
import semantics.SemanticsWriter
import supply.FloatSupplier
import unit.IntPairs
import viewcompat.ViewTagRegistry
import work.WorkSession

// Single-argument callbacks selected by kind; target is the object each callback works on
class MultiActionFunction(val target: Any?, val kind: Int) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            0 -> {
                // Uses equals, so a null argument matches only a null target.
                p1 == target
            }
            1-> {
                // Reads v1 as alpha and v2 to v4 as Oklab components, matching the order
                // ValueConverter kind 0 writes them in.
                p1 as Vector4
                // Clamp the Oklab components and alpha before building the color
                val interpolatedColor = ColorUtils.create(
                    p1.v2.coerceIn(0f, 1f),
                    p1.v3.coerceIn(-0.5f, 0.5f),
                    p1.v4.coerceIn(-0.5f, 0.5f),
                    p1.v1.coerceIn(0f, 1f),
                    ColorSpaceRegistry.oklab
                )
                // Returns the clamped Oklab color converted into the target color space.
                interpolatedColor.convert(target as ColorSpaceInfo)
            }
            2 -> {
                // The entry value must be a View; the result is whether the target collection
                // holds that view's registry key.
                p1 as Map.Entry<*, *>
                (target as Collection<*>).contains(ViewTagRegistry.keyOf(p1.value as View))
            }
            3 -> {
                val error = p1 as Throwable?
                val request = target as PendingRequest
                // Fails any waiting continuation with the error, which may be null, and then drops
                // it, so a second call finds no waiter and does nothing.
                request.waiter?.fail(error)
                request.waiter = null
                Unit
            }
            4 -> {
                (target as MessageChannelImpl).close(null)
                Unit
            }
            5 -> {
                (target as CallbackFuture).cancel(false)
                Unit
            }
            6 -> {
                val key = p1 as UiModifierElement
                (target as NodeVector).add(key)
                // Always reports true after adding, so callers using this as a visitor keep going.
                true
            }
            7 -> {
                val exchange = target as CallExchange
                val codes = p1 as List<*>
                val fragment = exchange.fragment

                // The toast counts every returned code, including ones the loop below skips for
                // having no raw value.
                if (codes.isEmpty()) {
                    Toast.makeText(fragment.requireContext(), fragment.getString(R.string.mem_scanner_invalid_empty_code_gallery_message), Toast.LENGTH_LONG).show()
                } else {
                    Toast.makeText(fragment.requireContext(), fragment.getString(R.string.mem_scanner_code_count_gallery_message, codes.size ), Toast.LENGTH_LONG).show()
                }

                for (c in codes.indices) {
                    val barcode = codes[c] as Barcode

                    // Only barcodes with a raw value are mapped and forwarded, and nothing is
                    // forwarded when the fragment has no scanner interaction.
                    if (barcode.rawValue != null) {
                        fragment.scannerInteraction?.onQrCodeScanned(BarcodeMapper.toBarcodeResult(barcode))
                    }
                }
                Unit
            }

            8 ->
            {
                (p1 as PointerTarget).accepts((target as PointerKey).key)
            }

            9 ->
            {
                val scope = p1 as RulerScope

                val hostView = (target as InsetsProviderNode).hostView
                // Rulers are updated only while inset animations are running; otherwise the scope
                // is left untouched.
                if (hostView.getInsetsListener().runningAnimations.count() > 0) {
                    scope.changed = true
                    val owner = scope.owner

                    val coordinates = owner.coordinates()
                    // Refresh the cached root position and size while the position holds the sentinel value
                    if (IntPairs.isEqual(scope.position, 9223372034707292159L)) {
                        scope.position = OffsetRounding.round(coordinates.localToRoot(0L))
                        scope.size = coordinates.size()
                    }

                    // Invalidates the owner's measurement so layout reruns with the newly provided
                    // ruler values.
                    owner.layoutNode().measureDelegate.invalidate()

                    val rootSize = coordinates.size()
                    val insetsByType = hostView.getInsetsListener().insetsByType
                    // The size packs width in the high 32 bits and height in the low 32. For
                    // example, (1080 shl 32) or 2400 gives width 1080 and height 2400.
                    val width = (rootSize shr 32).toInt()
                    val height = (rootSize and 0xFFFFFFFFL).toInt()
                    for (type in InsetsRulers.types) {
                        // The non-null assertion throws if a ruler type has no entry in the
                        // listener's map.
                        val state = insetsByType.get(type)!! as InsetsState
                        val rulers = type as InsetsTypeRulers

                        InsetsRulers.provide(scope, rulers.current, state.currentInsets, width, height)

                        // Current and maximum insets are always provided, while source and target
                        // rulers are provided only during an animation.
                        if (state.isAnimating.value as Boolean) {
                            InsetsRulers.provide(scope, state.sourceRulers, state.sourceInsets, width, height)
                            InsetsRulers.provide(scope, state.targetRulers, state.targetInsets, width, height)
                        }

                        InsetsRulers.provide(scope, rulers.maximum, state.maximumInsets, width, height)
                    }

                    val cutouts = hostView.getInsetsListener().cutoutRects
                    if (cutouts.isNotEmpty())
                    {
                        val cutoutRulers = hostView.getInsetsListener().cutoutRulers

                        val items = cutouts.content
                        val count = cutouts.size
                        for (i in 0 until count)
                        {
                            val cutout = items[i] as MutableValueState
                            // Each cutout is paired with the ruler at the same index, so
                            // cutoutRulers must have at least as many entries as cutoutRects.
                            val bounds = cutoutRulers.get(i) as RectRulers
                            val value = cutout.value as Rect

                            scope.provide(bounds.left(), value.left)
                            scope.provide(bounds.top(), value.top)
                            scope.provide(bounds.right(), value.right)
                            scope.provide(bounds.bottom(), value.bottom)
                        }
                    }
                }
                Unit
            }
            10 -> {
                val node = p1 as AccessibilityNode
                (target as IntCollection).contains(node.id)
            }
            11 -> {
                AccessibilityText.describe(p1 as AccessibilityNode, target as Resources)
            }
            12 -> {
                DisposeHandle(target as ViewHandle, 4)
            }
            13 -> {
                // The flag is flipped from false to true atomically, so only the caller that wins
                // the switch sends the signal. Calls made while the flag is already true send
                // nothing.
                if (SnapshotNotifier.pending.compareAndSet(false, true)) {
                    (target as SignalChannel).trySend(Unit)
                }
                Unit
            }
            14 -> {
                val event = p1 as DrawingScope
                val platformLayer = target as PlatformLayer
                val canvas = event.drawContext().canvas()
                // Passes the canvas and the drawing context's layer to the draw block; with no
                // block set, nothing is drawn.
                platformLayer.drawBlock?.invoke(canvas, event.drawContext().layer as DrawLayer)
                Unit
            }
            15 -> {
                val flash = p1 as Int?
                val fragment = target as ScannerFragment

                // Only an explicit 0 shows the flash-off icon. A null or any non-zero value, for
                // example 1, shows the flash-on icon.
                if (flash == null || flash != 0) {
                    fragment.binding.btnFlash.setImageDrawable(
                        fragment.requireContext().getDrawable(
                        R.drawable.ic_flash_on))
                } else {
                    fragment.binding.btnFlash.setImageDrawable(
                        fragment.requireContext().getDrawable(
                        R.drawable.ic_flash_off))
                }
                Unit
            }
            16 -> {
                val node1 = p1 as TrackedNode

                // A detached node's subtree is skipped entirely, and its child data is not
                // cleared.
                if (!node1.delegate.attached) {
                    TraversalAction.SkipSubtreeAndContinueTraversal
                } else {
                    val children = node1.childNode

                    if (children != null) {
                        val holder = target as ValueHolder
                        val node2 = children as TrackedNode
                        // The child is visited by a fresh kind-16 callback on the same holder, and
                        // its descendants are walked only if that visit returns ContinueTraversal.
                        val callback = MultiActionFunction(holder, 16)
                        val result = callback.invoke(node2)
                        if (result === TraversalAction.ContinueTraversal) {
                            NodeTraversal.traverseDescendants(node2, callback)
                        }
                    }
                    // Child references are cleared after the child is visited, whether or not one
                    // was present.
                    node1.childNode = null
                    node1.childData = null
                    TraversalAction.ContinueTraversal
                }
            }
            17 -> {
                val session = target as WorkSession
                // Both fields are changed under the session lock, so any code that takes the same
                // lock sees the new state and the cleared result together.
                synchronized(session.lock) {
                    session.state = 5
                    session.pendingResult = null
                }
                Unit
            }
            18 -> {
                (target as CoroutineJobHolder).cancel(null)
                Unit
            }
            19 -> {
                val throwable = p1 as Throwable?

                if (throwable != null) {
                    (target as CancellationSignal).cancel()
                }
                Unit
            }
            20 -> {
                SemanticsWriter.write(p1 as SemanticsReceiver, (target as SemanticsEntry).value)
                Unit
            }
            21 -> {
                (p1 as MutableList<Any?>).add((target as FloatSupplier).invoke() as Float)
                // Returns true after adding the supplied value.
                true
            }
            22 -> {
                val cameraX = p1 as CameraTarget
                // Writes into a shared singleton and returns it, so each call replaces the camera
                // and context set by any earlier call.
                val provider = CameraProviderHolder.instance
                provider.camera = cameraX
                provider.context = ContextUtil.wrapForSdk(target as Application)
                provider
            }
            23 -> {
                (target as CameraTarget).initializeResult
            }
            24 -> {
                val node = p1 as LayerScope
                val layer = target as LayerNode
                // Scale and alpha go through setters. The later fields are compared first, and a
                // bit is ORed into changedFields only when the value differs.
                node.setScaleX(layer.scaleX)
                node.setScaleY(layer.scaleY)
                node.setAlpha(layer.alpha)
                val elevation = layer.shadowElevation
                if (node.shadowElevation != elevation) {
                    // For example, an elevation change from 0 to 4 sets bit 0x20, while an equal
                    // value leaves changedFields as it was.
                    node.changedFields = node.changedFields or 0x20
                    node.shadowElevation = elevation
                }
                val distance = layer.cameraDistance
                if (node.cameraDistance != distance) {
                    node.changedFields = node.changedFields or 0x800
                    node.cameraDistance = distance
                }
                node.setTransformOrigin(layer.transformOrigin)
                val shape = layer.shape
                if (node.shape != shape) {
                    node.changedFields = node.changedFields or 0x2000
                    node.shape = shape
                }
                val clip = layer.clip
                if (node.clip != clip) {
                    node.changedFields = node.changedFields or 0x4000
                    node.clip = clip
                }
                val ambientColor = layer.ambientShadowColor
                if (node.ambientShadowColor != ambientColor) {
                    node.changedFields = node.changedFields or 0x40
                    node.ambientShadowColor = ambientColor
                }
                val spotColor = layer.spotShadowColor
                if (node.spotShadowColor != spotColor) {
                    node.changedFields = node.changedFields or 0x80
                    node.spotShadowColor = spotColor
                }
                val strategy = layer.compositingStrategy
                if (node.compositingStrategy != strategy) {
                    node.changedFields = node.changedFields or 0x80000
                    node.compositingStrategy = strategy
                }
                Unit
            }
            25 -> {
                (target as IZAImageAnnotation).draw(p1 as Canvas)
                Unit
            }
            26 -> {
                val scope = p1 as DrawingScope
                val drawLayer = target as DrawLayer
                val path = drawLayer.clipPath
                // Clip to the layer's outline path while drawing when clipping applies
                if (drawLayer.clip && drawLayer.hasOutlinePath && path != null) {
                    val context = scope.drawContext()
                    val previousSize = context.size()
                    // The canvas is saved before clipping and restored in finally, so the clip and
                    // the original size are put back even if drawing throws.
                    context.canvas().save()
                    try {
                        ((context.transform as ValueHolder).value as DrawingContext).canvas().clipPath(path)
                        drawLayer.drawContent(scope)
                    } finally {
                        context.canvas().restore()
                        context.setSize(previousSize)
                    }
                } else {
                    // Without clipping, or without an outline path, content draws straight into
                    // the scope.
                    drawLayer.drawContent(scope)
                }
                Unit
            }

            27 -> {
                val selected = p1 as Int?
                (target as IZAImageAnnotationActivity).radioLayout.children.forEach { v ->
                    val radioButton = v as ImageView
                    val colorValue = TypedValue()
                    // Each child's tag must parse as an Int; a missing or non-numeric tag throws
                    // NumberFormatException.
                    val tag = radioButton.tag.toString().toInt()

                    // The child whose tag equals the selection gets the selected tint, and every
                    // other child gets the default tint. A null selection tints all children with
                    // the default.
                    if (selected != null && tag == selected) {
                        val selectedColor = TypedValue()
                        radioButton.context.theme.resolveAttribute(R.attr.feedbackBottomBarIconSelectedStateColor, selectedColor, true)
                        radioButton.setColorFilter(selectedColor.data, PorterDuff.Mode.SRC_ATOP)
                    } else {
                        radioButton.context.theme.resolveAttribute(R.attr.feedbackBottomBarIconColor, colorValue, true)
                        radioButton.setColorFilter(colorValue.data, PorterDuff.Mode.SRC_ATOP)
                    }
                }
                Unit
            }
            28 -> {
                (target as ContentDrawer).draw(p1 as DrawingScope)
                Unit
            }

            else -> {
                val update = p1 as NodeUpdate
                val observer = target as UpdateObserver
                // The update is recorded before the optional listener runs, so the listener sees
                // it already recorded.
                observer.record(update)
                observer.onUpdate?.invoke(update)
                Unit
            }

        }
    }
}
