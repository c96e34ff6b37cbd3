/*
 * Runs a crop screen: it loads a downsampled source image, shows it in a matrix-driven ImageView
 * under a ClipView frame, and saves the framed area as a JPEG. initView must set the content
 * resolver before readArguments decodes the bitmap, and the clip rect is computed on the first
 * pre-draw, once the views have sizes. Touch gestures and the rotate button change the shared
 * scale, rotation and centre fields, then call applyMatrix, which clamps the centre so the image
 * keeps covering the clip rect. Saving captures the view on the calling thread and hands the file
 * write to runOnIO.
 */
package com.solvimex.mall.clip.fragment

import android.annotation.SuppressLint
import android.content.ContentResolver
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bx.mall.R
import com.solvimex.mall.ViewIds
import com.solvimex.mall.app.App
import com.solvimex.mall.base.BaseFragment
import com.solvimex.mall.entity.bean.ClipParamsBean
import com.solvimex.mall.util.CommonUtils
import com.solvimex.mall.util.FileUtilsHolder
import com.solvimex.mall.util.LogUtils
import com.solvimex.mall.util.ToastHelper
import com.solvimex.mall.widget.clip.AlphaDetector
import com.solvimex.mall.widget.clip.ClipView
import com.solvimex.mall.widget.clip.MoveDetector
import com.solvimex.mall.widget.clip.RotateDetector

import java.io.File
import java.io.InputStream
import java.io.OutputStream

import kotlin.math.ln
import kotlin.math.pow

/**
 * Hosts the crop screen. Pinch and drag gestures change scale and centerX/centerY, which always
 * hold the centre of the picture in view pixels. applyMatrix turns them into the image matrix, and
 * cropAndSave writes the clip rect out at outputWidth x outputHeight.
 */
class ClipPictureFragment : BaseFragment(),View.OnTouchListener {


    companion object FragmentFactory {
        /**
         * Stores params under key_params, the same key readArguments reads back with
         * getSerializable.
         */
        fun newInstance(params : ClipParamsBean): ClipPictureFragment {
            val args = Bundle()
            val fragment = ClipPictureFragment()
            args.putSerializable("key_params", params)
            fragment.arguments = args
            return fragment
        }
    }

    private lateinit var contentResolver: ContentResolver
    /**
     * The first cropAndSave sets this, so repeated taps on the confirm button return at once;
     * nothing shown resets it.
     */
    private var isSaving = false
    private var outputWidth = 0
    private var outputHeight = 0
    private var sourcePath: String? = null
    private var outputUri: Uri? = null
    private var savePath: String? = null
    private var onFinishListener: (Uri?) -> Unit = {}
    private var sourceBitmap: Bitmap? = null
    private lateinit var clipRect: Rect
    /**
     * initListener sets this and the pre-draw listener clears it, so initClipRect runs on the
     * first draw pass only.
     */
    internal var ready = false
    internal var viewWidth = 0
    internal var viewHeight = 0
    private lateinit var scaleGestureDetector: ScaleGestureDetector
    private lateinit var rotateDetector: RotateDetector
    private lateinit var moveDetector: MoveDetector
    private lateinit var alphaDetector: AlphaDetector
    private val compressFormat = Bitmap.CompressFormat.JPEG
    private val mMatrix = Matrix()
    internal var minScale = 0.4f
    /**
     * The 0.4 default is replaced in initClipRect by the smallest scale that covers the clip rect,
     * and that value also becomes minScale.
     */
    internal var scale = 0.4f
    internal var alpha = 255
    /**
     * In degrees; applyMatrix turns the image about its scaled centre by this amount.
     */
    internal var rotation = 0f
    /**
     * Gives the image centre in view pixels; applyMatrix clamps it before use.
     */
    internal var centerX = 0f
    internal var centerY = 0f
    /**
     * These stay zero until initClipRect copies the decoded bitmap size.
     */
    private var bitmapHeight = 0
    private var bitmapWidth = 0

    fun setOnFinishListener(listener: (Uri?) -> Unit): ClipPictureFragment {
        this.onFinishListener = listener
        return this
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_clip_picture
    }

    override fun initData() {
    }

    override fun initView() {
        // This must come before readArguments, because loadBitmap opens the image through this
        // resolver.
        contentResolver = requireActivity().contentResolver
        initGestureDetector(App.getInstance())
        readArguments()
        // If the argument is missing or the decode fails, readArguments has already called
        // handleBackPress, so no touch or button handlers are attached.
        if (sourceBitmap != null) {
            initListener()
        }
    }

    private fun initGestureDetector(context: Context) {
        this.scaleGestureDetector = ScaleGestureDetector(context, ScaleListener(this))
        this.rotateDetector = RotateDetector(context, RotateListener(this))
        this.moveDetector = MoveDetector(context, TranslateListener(this))
        this.alphaDetector = AlphaDetector(context, AlphaListener(this))
    }

    private fun readArguments() {
        val arguments = arguments
        val clipParamsBean = arguments?.getSerializable("key_params") as? ClipParamsBean
        if (clipParamsBean == null) {
            ToastHelper.showToast("参数错误！")
            handleBackPress()
            return
        }
        this.outputWidth = clipParamsBean.outputX
        this.outputHeight = clipParamsBean.outputY
        this.sourcePath = clipParamsBean.sourceImagePath
        this.savePath = clipParamsBean.savePath
        this.sourceBitmap = loadBitmap(sourcePath!!)
        // toUri also runs ensureFileOrDir on the save path here, before any crop is made.
        this.outputUri = toUri(savePath!!)
        if (sourceBitmap == null) {
            ToastHelper.showToast("图片加载失败。")
            handleBackPress()
            return
        }
    }

    /**
     * initListener
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun initListener() {
        requireView().findViewById<ImageView>(ViewIds.src_pic).setOnTouchListener(this)
        // The MATRIX scale type makes the ImageView draw through imageMatrix, which applyMatrix
        // sets.
        requireView().findViewById<ImageView>(ViewIds.src_pic).scaleType = ImageView.ScaleType.MATRIX
        requireView().findViewById<ImageView>(ViewIds.src_pic).setImageBitmap(sourceBitmap)
        ready = true

        // The clip rect can only be computed once the clip view has been measured
        requireView().findViewById<ClipView>(ViewIds.clipview).getViewTreeObserver().addOnPreDrawListener {
            if (ready) {
                ready = false
                initClipRect()
            }
            // Returning true lets the current draw go ahead; the listener stays registered, but
            // the ready flag keeps it from repeating the setup.
            true
        }
        requireView().findViewById<TextView>(ViewIds.edit_pic_sure_text).setOnClickListener { cropAndSave() }
        requireView().findViewById<TextView>(ViewIds.edit_pic_cancel_text).setOnClickListener { handleBackPress() }
        (findView(R.id.edit_pic_rote_imageview) as ImageView).setOnClickListener {
            // A quarter turn swaps the image's on-screen width and height, so the centre is reset
            // to the view middle and applyMatrix clamps it again against the swapped size.
            rotation += 90f
            centerX = (viewWidth / 2).toFloat()
            centerY = (viewHeight / 2).toFloat()
            applyMatrix(requireView().findViewById(ViewIds.src_pic))
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // Only the scale and move detectors get events here; their listeners update scale and
        // centerX/centerY before the matrix is rebuilt.
        this.scaleGestureDetector.onTouchEvent(event)
        this.moveDetector.onTouchEvent(event)
        val iv = v as ImageView
        applyMatrix(iv)
        iv.setAlpha(alpha)
        return true
    }

    /**
     * This needs clipRect, so it must not run before initClipRect; an earlier call throws because
     * clipRect is lateinit.
     */
    internal fun applyMatrix(iv: ImageView) {
        val halfWidth = this.bitmapWidth * scale / 2
        val halfHeight = this.bitmapHeight * scale / 2
        mMatrix.reset()
        // Scaling comes first, then rotation about the scaled image centre, so that centre stays
        // at (halfWidth, halfHeight) and the final translate moves it straight to (centerX,
        // centerY).
        mMatrix.postScale(scale, scale)
        mMatrix.postRotate(rotation, halfWidth, halfHeight)
        // Any angle that is not a multiple of 180 counts as a quarter turn and swaps the on-screen
        // half sizes.
        val bRotated = rotation % 180 == 0.0f
        val rotatedHalfWidth = if (bRotated) this.bitmapWidth * scale / 2 else this.bitmapHeight * scale / 2
        val rotatedHalfHeight = if (bRotated) this.bitmapHeight * scale / 2 else this.bitmapWidth * scale / 2

        // Keep the image covering the whole clip rect
        val strictLeft = clipRect.left + rotatedHalfWidth
        val strictRight = clipRect.right - rotatedHalfWidth
        val strictTop = clipRect.top + rotatedHalfHeight
        val strictBottom = clipRect.bottom - rotatedHalfHeight

        // Example: clip left 50 and right 1030 with an on-screen image width of 1200 give
        // strictLeft 650 and strictRight 430, so a centerX of 700 becomes 650 and a centerX of 300
        // becomes 430.
        centerX = Math.min(strictLeft, Math.max(strictRight, centerX))
        centerY = Math.min(strictTop, Math.max(strictBottom, centerY))

        // Moves the bitmap's centre onto (centerX, centerY).
        val dx = centerX - halfWidth
        val dy = centerY - halfHeight
        mMatrix.postTranslate(dx, dy)
        iv.imageMatrix = mMatrix
    }

    internal fun initClipRect() {
        viewWidth = requireView().findViewById<ClipView>(ViewIds.clipview).width
        viewHeight = requireView().findViewById<ClipView>(ViewIds.clipview).height
        val vcenterWidth = viewWidth / 2
        val vcenterHeight = viewHeight / 2
        // The clip leaves 50 px on each side horizontally, and its height follows the output
        // aspect ratio.
        val clipWidth = viewWidth - 100
        val clipHeight = (outputHeight * 1.0f / outputWidth * clipWidth).toInt()
        // Example: a 1080 x 1920 view and a 600 x 400 output give clipWidth 980 and clipHeight
        // 653; integer halving then gives Rect(50, 634, 1030, 1286), which is 652 px tall.
        val lx = vcenterWidth - clipWidth / 2
        val ty = vcenterHeight - clipHeight / 2
        val rx = vcenterWidth + clipWidth / 2
        val by = vcenterHeight + clipHeight / 2
        clipRect = Rect(lx, ty, rx, by)
        requireView().findViewById<ClipView>(ViewIds.clipview).setClipRect(clipRect)

        this.bitmapWidth = sourceBitmap!!.width
        this.bitmapHeight = sourceBitmap!!.height
        val scaleX = clipRect.width() * 1.0f / bitmapWidth
        val scaleY = clipRect.height() * 1.0f / bitmapHeight
        // The larger ratio makes the image cover the clip both ways; for example, a 1024 x 768
        // bitmap in a 980 x 652 clip gives 0.957 and 0.849, so scale is about 0.957.
        this.scale = Math.max(scaleX, scaleY)

        // ScaleListener never lets a pinch go below this, so the image cannot shrink smaller than
        // the clip.
        this.minScale = scale
        centerX = (viewWidth / 2).toFloat()
        centerY = (viewHeight / 2).toFloat()
        applyMatrix(requireView().findViewById(ViewIds.src_pic))
    }

    private fun captureView(view: View): Bitmap {
        view.clearFocus()
        view.isPressed = false

        // Draws the ImageView as it appears on screen, with its current matrix, into a bitmap the
        // size of the view.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        view.draw(canvas)

        val result = Bitmap.createBitmap(outputWidth, outputHeight, Bitmap.Config.ARGB_8888)
        val canvas2 = Canvas(result)
        // The ClipView's rect serves as the source rect in the ImageView's pixels and is stretched
        // to outputWidth x outputHeight, so both views are taken to share one coordinate space.
        canvas2.drawBitmap(bitmap,
                requireView().findViewById<ClipView>(ViewIds.clipview).clipRect,
                Rect(0, 0, outputWidth, outputHeight), Paint())
        return result
    }

    private fun toUri(path: String): Uri? {
        // An empty path gives null, which loadBitmap treats as a failure and writeBitmap treats as
        // nothing to write.
        if (!TextUtils.isEmpty(path)) {
            val file = File(path)
            FileUtilsHolder.ensureFileOrDir(file)
            return Uri.fromFile(file)
        }
        return null
    }

    private fun loadBitmap(path: String): Bitmap? {
        val uri = toUri(path)
        if (uri != null) {
            var ins: InputStream? = null
            try {
                ins = contentResolver.openInputStream(uri)
                val options = BitmapFactory.Options()
                // The first pass reads only the image size and allocates no pixels.
                options.inJustDecodeBounds = true
                BitmapFactory.decodeStream(ins, null, options)
                CommonUtils.helper.closeQuietly(ins)

                val maxSize = 1024
                var size = 1
                if (options.outHeight > maxSize || options.outWidth > maxSize) {
                    // i is log2(largest side / 1024) rounded to the nearest integer; for example,
                    // 4000 px gives 1.97, so i = 2 and size = 4 (about 1000 px), while 1200 px
                    // gives 0.23, so size stays 1.
                    val i = Math.round(ln(maxSize.toDouble() / Math.max(options.outHeight, options.outWidth)) / ln(0.5)).toInt()
                    size = 2.0.pow(i.toDouble()).toInt()
                }
                val opt2 = BitmapFactory.Options()
                opt2.inSampleSize = size
                // The bounds pass used up the first stream, so it is reopened for the real decode.
                ins = contentResolver.openInputStream(uri)
                val bitmap = BitmapFactory.decodeStream(ins, null, opt2)
                CommonUtils.helper.closeQuietly(ins)
                return bitmap
            } catch (error: Throwable) {
                LogUtils.LOGGER.logThrowable("ClipFragment", error)
            } finally {
                // This also closes ins when an exception skips the earlier close calls.
                CommonUtils.helper.closeQuietly(ins)
            }

        }
        return null
    }

    /**
     * 下一步
     */
    internal fun cropAndSave() {
        if (isSaving) {
            return
        }
        isSaving = true
        // The capture runs on the calling thread because it draws views; only the compress and
        // file write go to runOnIO.
        val bitmap = captureView(requireView().findViewById<ImageView>(ViewIds.src_pic) )
        CommonUtils.helper.runOnIO { writeBitmap(bitmap) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * writeBitmap
     */
    internal fun writeBitmap(bitmap: Bitmap) {
        // This runs inside runOnIO, so the finish listener and handleBackPress are called from
        // whatever thread runOnIO uses.
        if (outputUri != null) {
            var os: OutputStream? = null
            try {
                os = contentResolver.openOutputStream(outputUri!!)
                if (os != null) {
                    bitmap.compress(compressFormat, 90, os)
                }
                onFinishListener(outputUri)
            } catch (error: Throwable) {
                // If the write fails, the listener gets null instead of the Uri.
                onFinishListener(null)
                LogUtils.LOGGER.logThrowable("ClipFragment", error)
            } finally {
                CommonUtils.helper.closeQuietly(os)
                // The captured bitmap is recycled on every path, so the listener receives only the
                // Uri and never the pixels.
                bitmap.recycle()
                handleBackPress()
            }
        } else {
            // With no save path, the listener gets null and the screen closes without writing
            // anything.
            onFinishListener(null)

            bitmap.recycle()
            handleBackPress()
        }
    }

}
