/*
 * Applies text styling values (brush or color, blend mode, draw style, shadow, decoration) to the
 * Android text paint. Each value is cached in a field, so most setters do nothing when given an
 * equal value. Solid colors and shader brushes share state: applying one clears the cached fields
 * of the other. Blend mode, shader and stroke settings go through a PaintDelegate that is created
 * on first use.
 */
package ui.text.android

import android.graphics.Paint
import android.graphics.Shader
import android.text.TextPaint
import color.ColorAlpha
import drawing.Fill
import drawing.Stroke
import drawing.StrokeStyle
import geometry.SizeValue
import graphics.ColorUtils
import graphics.CompositeValue
import graphics.PaintDelegate
import graphics.ShaderBrush
import graphics.SolidColor
import graphics.ValueLong
import runtime.DbKey
import runtime.State
import app.brush.IntValue
import app.tasks.DispatchingTask

class ComposeTextPaint : TextPaint {

    /**
     * Created on first use by getPaintDelegate and reused afterwards, so read it through that
     * method rather than directly.
     */
    private var paintDelegate: PaintDelegate? = null

    /**
     * -1 means no blend mode has been applied yet; only a value different from the cached one
     * reaches the delegate.
     */
    private var blendMode: Int = -1
    private var drawStyle: StrokeStyle? = null

    private var shadow: CompositeValue? = null
    private var textDecoration: IntValue? = null

    private var composeColor: ValueLong? = null
    /**
     * The last shader brush, its packed size and the state that yields its Shader; they are set
     * together, and cleared together when a null brush or a new color replaces them.
     */
    private var shaderBrush: ColorUtils? = null
    private var shaderSize: SizeValue? = null
    private var shaderState: State? = null

    constructor(flags: Int) : super(flags)

    fun getPaintDelegate(): PaintDelegate {
        return paintDelegate ?: PaintDelegate(this).also {
            paintDelegate = it
        }
    }

    fun setBlendMode(blendMode: Int) {
        if (blendMode != this.blendMode) {
            getPaintDelegate().setBlendMode(blendMode)
            this.blendMode = blendMode
        }
    }

    /**
     * A null brush clears the shader. A SolidColor becomes a plain color with its alpha modulated
     * by alpha. A ShaderBrush rebuilds its state only when the brush or size differs from the
     * cached pair. Any other brush type throws.
     */
    fun setShaderBrush(brush: ColorUtils?, size: Long, alpha: Float) {
        if (brush == null) {
            shaderBrush = null
            shaderSize = null
            shaderState = null
            setShader(null)
        } else if (brush is SolidColor) {
            setComposeColorValue(ColorAlpha.modulate(alpha, brush.value))
        } else if (brush is ShaderBrush) {
            val isBrushUnchanged = shaderBrush == brush
            val currentSize = shaderSize
            if (!isBrushUnchanged ||
                currentSize == null ||
                !SizeValue.areEqual(currentSize.value, size)
            ) {
                // Packed NaN width and height: the size is not specified
                if (size != 9205357640488583168L) {
                    // With an unspecified size the cached brush, size and state are left as they
                    // were.
                    shaderBrush = brush
                    shaderSize = SizeValue(size)
                    shaderState = DbKey.derivedStateOf(DispatchingTask(brush, size))
                }
            }

            // Runs on every ShaderBrush call, even when nothing changed, so the paint always holds
            // the cached state's Shader or null.
            getPaintDelegate().setShader(shaderState?.value as Shader?)
            // Dropping the cached color makes the next setComposeColorValue apply even a color
            // equal to the old one, since the shader is now what draws.
            composeColor = null
            TextPaintUtils.setAlpha(this, alpha)
        } else {
            throw NoWhenBranchMatchedException()
        }
    }

    /**
     * A new color replaces the cached one, sets the ARGB color and discards all shader state so
     * the plain color is what draws; an equal or unspecified color changes nothing.
     */
    fun setComposeColorValue(newColor: Long) {
        val current = composeColor
        // Check if the new color is different from the current one
        if (current == null || current.value != newColor) {
            // 16 marks an unspecified color
            if (newColor != 16L) {
                composeColor = ValueLong(newColor)
                setColor(ColorUtils.toArgb(newColor))
                shaderState = null
                shaderBrush = null
                shaderSize = null
                setShader(null)
            }
        }
    }

    /**
     * A null style leaves the current style in place.
     */
    fun setDrawStyle(drawStyle: StrokeStyle?) {
        if (drawStyle != null) {
            val shouldUpdate = this.drawStyle != drawStyle

            if (shouldUpdate) {
                this.drawStyle = drawStyle

                if (drawStyle == Fill) {
                    setStyle(Paint.Style.FILL)
                } else if (drawStyle is Stroke) {
                    // Copies every Stroke field onto the paint and resets pathEffect, so no effect
                    // from earlier use remains.
                    getPaintDelegate().setStyle(1)
                    getPaintDelegate().paint.strokeWidth = drawStyle.width
                    getPaintDelegate().paint.strokeMiter = drawStyle.miter
                    getPaintDelegate().setStrokeJoin(drawStyle.join)
                    getPaintDelegate().setStrokeCap(drawStyle.cap)
                    getPaintDelegate().paint.pathEffect = null
                } else {
                    throw NoWhenBranchMatchedException()
                }
            }
        }
    }

    /**
     * A null shadow is ignored and NONE removes the layer. The offset packs x in its high 32 bits
     * and y in its low 32 bits as float bits: 0x3F800000_40000000 gives x 1.0 and y 2.0.
     */
    fun setShadowValue(newShadow: CompositeValue?) {
        if (newShadow != null) {
            if (shadow != newShadow) {
                shadow = newShadow

                if (newShadow == CompositeValue.NONE) {
                    clearShadowLayer()
                } else {
                    val blurRadius = shadow!!.blurRadius
                    // Android's setShadowLayer removes the shadow when the radius is 0, so a zero
                    // blur is raised to Float.MIN_VALUE to keep a sharp shadow.
                    setShadowLayer(
                        if (blurRadius == 0.0f) Float.MIN_VALUE else blurRadius,
                        Float.fromBits((shadow!!.offset shr 32).toInt()),
                        Float.fromBits((shadow!!.offset and 0xFFFFFFFF).toInt()),
                        ColorUtils.toArgb(shadow!!.color)
                    )
                }
            }
        }
    }

    fun setTextDecorationValue(newTextDecoration: IntValue?) {
        if (newTextDecoration != null) {
            if (textDecoration != newTextDecoration) {
                textDecoration = newTextDecoration

                // Tests single bits of the mask: bit 1 underlines and bit 2 strikes through. Mask
                // 3 sets both, and mask 2 sets only strike-through.
                isUnderlineText = (textDecoration!!.mask or 1) == textDecoration!!.mask
                isStrikeThruText = (textDecoration!!.mask or 2) == textDecoration!!.mask
            }
        }
    }
}
