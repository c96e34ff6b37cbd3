/*
 * A Glide Transformation that center-crops a bitmap to the target's aspect ratio and draws it as a
 * rounded rectangle. transform computes the crop size, scales the radius to it, and draws through
 * a BitmapShader offset to the crop's center. It then paints square patches over any corners
 * switched off by setRoundedCorners. updateDiskCacheKey hashes the radius and the four corner
 * flags, so differently configured instances get separate disk cache entries.
 */
package com.solvimex.mall.app

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import com.bumptech.glide.Glide
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapResource
import java.security.MessageDigest

/**
 * An ImageView transformation for Glide that rounds the image edges.
 */
class RoundedCornersTransformation : Transformation<Bitmap>{
        /**
         * Taken from Glide in the constructor; it is used both to get the output bitmap and to
         * hand it back with the result.
         */
        private val bitmapPool: BitmapPool
        private var radius //圆角半径
                : Float = 0.toFloat()
        /**
         * All four corners start rounded until setRoundedCorners changes them; it returns this for
         * chaining.
         */
        private var roundTopLeft = true
        private var roundTopRight = true
        private var roundBottomLeft = true
        private var roundBottomRight = true

    constructor(context: Context, radius: Float){
        bitmapPool = Glide.get(context).bitmapPool
        this.radius = radius
    }

    /**
     * Sets which corners keep their rounding; a corner passed as false is drawn square.
     */
    fun setRoundedCorners(topLeft: Boolean, topRight: Boolean, bottomLeft: Boolean, bottomRight: Boolean): RoundedCornersTransformation {
        roundTopLeft = topLeft
        roundTopRight = topRight
        roundBottomLeft = bottomLeft
        roundBottomRight = bottomRight
        return this
    }

    override fun transform(context: Context, resource: Resource<Bitmap>, outWidth: Int, outHeight: Int): Resource<Bitmap> {
        val source = resource.get()
        // Crop
        var width: Int
        var height: Int
        // Keeps the output aspect ratio inside the source. For example, source 1000x800 with
        // output 200x100 gives width 1000 and height 500. If the height would exceed the source,
        // it is capped and the width is derived from it instead.
        if (outWidth > outHeight) {
            width = source.width
            height = (source.width * (outHeight.toFloat() / outWidth)).toInt()
            if (height > source.height) {
                height = source.height
                width = (source.height * (outWidth.toFloat() / outHeight)).toInt()
            }
        } else if (outWidth < outHeight) {
            height = source.height
            width = (source.height * (outWidth.toFloat() / outHeight)).toInt()
            if (width > source.width) {
                width = source.width
                height = (source.width * (outHeight.toFloat() / outWidth)).toInt()
            }
        } else {
            // A square output takes the largest centered square, e.g. 800x800 from a 1000x800
            // source.
            width = Math.min(source.width, source.height)
            height = width
        }
        // Scale the radius to the cropped size (the field keeps the requested radius)
        val radius = radius * height / outHeight.toFloat()
        // For example, radius 8 with a 500-high crop for a 100-high target gives 8 * 500 / 100 =
        // 40 px, which appears as 8 once the bitmap is shown at target size.
        val result = bitmapPool[width, height, Bitmap.Config.ARGB_8888]
        val rr = result ?: Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(rr)
        val paint = Paint()

        val shader = BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        // Center the crop on the source
        val dx = (source.width - width) / 2
        val dy = (source.height - height) / 2
        if (dx != 0 || dy != 0) {
            val matrix = Matrix()
            matrix.setTranslate(-dx.toFloat(), -dy.toFloat())
            shader.setLocalMatrix(matrix)
        }
        paint.shader = shader
        paint.isAntiAlias = true
        val rect: RectF = RectF(0f, 0f, canvas.width * 1.0f, canvas.height * 1.0f)
        canvas.drawRoundRect(rect, radius, radius, paint)
        // draw rectangles over the corners we want to be square
        // 角上长方形 不要圆角，每个角根据情况决定
        if (!roundTopLeft) {
            // Each patch is radius by radius and uses the same shader paint, so the image itself
            // fills the square corner.
            canvas.drawRect(0f, 0f, radius, radius, paint)
        }
        if (!roundTopRight) {
            canvas.drawRect(canvas.width - radius, 0f, canvas.width * 1.0f, radius, paint)
        }
        if (!roundBottomLeft) {
            canvas.drawRect(0f, canvas.height - radius, radius, canvas.height * 1.0f, paint)
        }
        if (!roundBottomRight) {
            canvas.drawRect(canvas.width - radius, canvas.height - radius, canvas.width * 1.0f,
                    canvas.height * 1.0f, paint)
        }
        // Wrapped with the pool so Glide can return the bitmap to it when the resource is
        // released.
        return BitmapResource.obtain(rr, bitmapPool)!!
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("RoundedCorners($radius,$roundTopLeft,$roundTopRight,$roundBottomLeft,$roundBottomRight)".toByteArray())
    }

}
