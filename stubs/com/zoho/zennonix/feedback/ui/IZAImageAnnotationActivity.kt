// Stand-in for the vendor feedback SDK's screenshot annotation screen (the tree's named copy
// ZennonixImageAnnotationActivity.kt and its annotation view need the SDK's missing annotation core: view
// model, gesture helper, face and text masks, ...): it shows the image given as the intent's data, draws
// the user's strokes on it, and Send saves the drawing over the image (the "fileName" extra in the cache
// directory) and hands it back to the feedback screen that asked (its attachment at "attachmentPosition"), or
// opens the feedback screen with it as a new attachment.
package com.zoho.zennonix.feedback.ui

import analytics.ZennonixSessionBase
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.calvodex.pmp.R
import java.io.File
import java.io.FileOutputStream

internal class IZAImageAnnotationActivity : AppCompatActivity() {

    private lateinit var scribble: ScribbleView

    /** The SDK screen's row of colour buttons (app.transition.MultiActionFunction case 27 marks the chosen one); this screen has no colour choice, so the row is empty. */
    val radioLayout by lazy { LinearLayout(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (ZennonixSessionBase.themeRes != 0) setTheme(ZennonixSessionBase.themeRes)
        super.onCreate(savedInstanceState)
        val image = intent.data?.let { contentResolver.openInputStream(it)?.use(BitmapFactory::decodeStream) }
        if (image == null) {
            finish()
            return
        }
        scribble = ScribbleView(this, image.copy(Bitmap.Config.ARGB_8888, true)).apply { id = R.id.scribblingView }
        val toolbar = Toolbar(this)
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(toolbar, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
            addView(scribble, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        })
        setSupportActionBar(toolbar)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.zennonix_feedback_menu, menu)
        menu?.findItem(R.id.attachmentItem)?.isVisible = false
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.sendItem) {
            val file = File(cacheDir, intent.getStringExtra("fileName") ?: "ZohoZennonixReportBug.png")
            FileOutputStream(file).use { scribble.image.compress(Bitmap.CompressFormat.PNG, 100, it) }
            val result = Intent(this, IZAFeedbackActivity::class.java).setData(Uri.fromFile(file))
                .putExtra("attachmentPosition", intent.getIntExtra("attachmentPosition", -1))
                .putExtra("fileName", file.name).putExtra("fileSize", file.length())
            if (callingActivity != null) setResult(RESULT_OK, result)
            else startActivity(result.putExtra("previousScreenName", intent.getStringExtra("previousScreenName") ?: "")
                .putExtra("source", "2").putExtra("type", "1"))
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /** The image with the strokes drawn on it as the finger moves. */
    private class ScribbleView(context: Context, val image: Bitmap) : View(context) {
        private val canvas = Canvas(image)
        private val path = Path()
        private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.RED
            style = Paint.Style.STROKE
            strokeWidth = 8f * context.resources.displayMetrics.density
        }
        private var scale = 1f

        override fun onDraw(canvas: Canvas) {
            scale = minOf(width.toFloat() / image.width, height.toFloat() / image.height)
            canvas.save()
            canvas.scale(scale, scale)
            canvas.drawBitmap(image, 0f, 0f, null)
            canvas.drawPath(path, paint)
            canvas.restore()
        }

        @SuppressLint("ClickableViewAccessibility")
        override fun onTouchEvent(event: MotionEvent): Boolean {
            val x = event.x / scale
            val y = event.y / scale
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> path.moveTo(x, y)
                MotionEvent.ACTION_MOVE -> path.lineTo(x, y)
                MotionEvent.ACTION_UP -> {
                    path.lineTo(x, y)
                    canvas.drawPath(path, paint)
                    path.reset()
                }
            }
            invalidate()
            return true
        }
    }
}
