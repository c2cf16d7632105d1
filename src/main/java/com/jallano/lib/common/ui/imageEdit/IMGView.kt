package com.jallano.lib.common.ui.imageEdit

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * The picture being edited, fitted into the view. A finger draws doodle or mosaic strokes, or in clip
 * mode drags out the rectangle to clip to; texts go in the middle. Marks are kept in the picture's
 * pixels, so [render] draws them onto it at its own size.
 */
class IMGView(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    enum class Mode { NONE, DOODLE, MOSAIC, CLIP }

    private class Mark(val paint: Paint, val path: Path = Path(), val text: String? = null)

    private var image: Bitmap? = null
    private var mosaic: Bitmap? = null
    private val marks = mutableListOf<Mark>()
    private var clipRect: RectF? = null
    private val clipStart = PointF()
    /**
     * The picture and a copy of the mark list as clip mode began; the Mark objects themselves are
     * shared, not copied.
     */
    private var beforeClip: Pair<Bitmap?, List<Mark>>? = null
    private val clipPaint = Paint().apply { style = Paint.Style.STROKE; color = Color.WHITE; strokeWidth = 4f }
    var penColor = Color.RED

    /** Entering CLIP keeps the picture as it is, for [resetClip]. */
    var mode = Mode.NONE
        set(value) {
            field = value
            // Any mode change drops the dragged rectangle, so a stale one is never drawn or
            // clipped to.
            clipRect = null
            if (value == Mode.CLIP) beforeClip = image to marks.toList()
            invalidate()
        }

    fun setImageBitmap(bitmap: Bitmap) {
        image = bitmap
        // The cached mosaic was built from the old picture and has to be rebuilt from the new one.
        mosaic = null
        marks.clear()
        clipRect = null
        invalidate()
    }

    fun undo() {
        marks.removeLastOrNull()
        invalidate()
    }

    fun addText(text: String) {
        val picture = image ?: return
        if (text.isBlank()) return
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = penColor
            // Text size is a tenth of the picture width: 108 px on a 1080 px picture.
            textSize = picture.width / 10f
            textAlign = Paint.Align.CENTER
        }
        marks += Mark(paint, text = text)
        invalidate()
    }

    /** Clips the picture, marks included, to the dragged rectangle; with none dragged, nothing changes. */
    fun clip() {
        // With no rectangle dragged, rect stays 0,0,0,0 and isEmpty makes clip return.
        val rect = Rect().also { clipRect?.round(it) }
        if (rect.isEmpty) return
        // Rendering first bakes the marks into the pixels; setImageBitmap then clears them so they
        // are not drawn twice.
        setImageBitmap(Bitmap.createBitmap(render(), rect.left, rect.top, rect.width(), rect.height()))
    }

    fun rotate() {
        val picture = render()
        // Rotates 90° clockwise with the marks baked in; width and height swap, so 1200×900
        // becomes 900×1200.
        setImageBitmap(Bitmap.createBitmap(picture, 0, 0, picture.width, picture.height, Matrix().apply { postRotate(90f) }, true))
    }

    /** Back to the picture as it was when clip mode began. */
    fun resetClip() {
        val (picture, saved) = beforeClip ?: return
        // setImageBitmap clears the marks, so the saved ones are added back after it.
        picture?.let { setImageBitmap(it) }
        marks += saved
        invalidate()
    }

    /** The picture with its marks, at its own size. */
    fun render(): Bitmap {
        // Throws if no picture has been set.
        val picture = image!!
        return Bitmap.createBitmap(picture.width, picture.height, Bitmap.Config.ARGB_8888)
            .also { drawPicture(Canvas(it), picture) }
    }

    private fun drawPicture(canvas: Canvas, picture: Bitmap) {
        canvas.drawBitmap(picture, 0f, 0f, null)
        marks.forEach { mark ->
            if (mark.text != null) canvas.drawText(mark.text, picture.width / 2f, picture.height / 2f, mark.paint)
            else canvas.drawPath(mark.path, mark.paint)
        }
    }

    /**
     * Maps picture pixels into the view, scaled to fit and centred: a 2000×1000 picture in a
     * 1000×1000 view scales by 0.5 and is offset 250 px down.
     */
    private fun toView(picture: Bitmap) = Matrix().apply {
        val source = RectF(0f, 0f, picture.width.toFloat(), picture.height.toFloat())
        setRectToRect(source, RectF(0f, 0f, width.toFloat(), height.toFloat()), Matrix.ScaleToFit.CENTER)
    }

    override fun onDraw(canvas: Canvas) {
        val picture = image ?: return
        canvas.save()
        canvas.concat(toView(picture))
        drawPicture(canvas, picture)
        clipRect?.let { canvas.drawRect(it, clipPaint) }
        canvas.restore()
    }

    private fun strokePaint(picture: Bitmap) = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
        // The mosaic source is built once per picture and reused by every mosaic stroke. maxOf(1,
        // …) keeps both sides at least 1 px, since createScaledBitmap rejects a zero size; for
        // example, 1200×900 shrinks to 37×28.
        if (mode == Mode.MOSAIC) {
            // The mosaic stroke paints the picture scaled down to 1/32 and back up without filtering.
            val blocks = mosaic ?: Bitmap.createScaledBitmap(
                Bitmap.createScaledBitmap(picture, maxOf(1, picture.width / 32), maxOf(1, picture.height / 32), false),
                picture.width, picture.height, false
            ).also { mosaic = it }
            // The shader works in picture coordinates, like the stroke paths, so the blocks line
            // up with the picture under them.
            shader = BitmapShader(blocks, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
            // Mosaic strokes are a twelfth of the picture width and doodle strokes a sixtieth: 100
            // px and 20 px on a 1200 px picture.
            strokeWidth = picture.width / 12f
        } else {
            color = penColor
            strokeWidth = picture.width / 60f
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val picture = image
        // Returning false leaves the gesture unconsumed, so none of its later events arrive.
        if (picture == null || mode == Mode.NONE) return false
        val point = floatArrayOf(event.x, event.y)
        // Touches are mapped back into picture pixels, where the marks and the clip rectangle
        // live.
        Matrix().also { toView(picture).invert(it) }.mapPoints(point)
        val (x, y) = point
        val down = event.actionMasked == MotionEvent.ACTION_DOWN
        when {
            mode == Mode.CLIP && down -> clipStart.set(x, y)
            // intersect trims the rectangle to the picture and reports false when they don't
            // overlap, which leaves no rectangle to clip to.
            mode == Mode.CLIP -> clipRect = RectF(minOf(clipStart.x, x), minOf(clipStart.y, y), maxOf(clipStart.x, x), maxOf(clipStart.y, y))
                .takeIf { it.intersect(0f, 0f, picture.width.toFloat(), picture.height.toFloat()) }
            down -> marks += Mark(strokePaint(picture)).apply { path.moveTo(x, y) }
            else -> marks.lastOrNull()?.path?.lineTo(x, y)
        }
        invalidate()
        return true
    }
}
