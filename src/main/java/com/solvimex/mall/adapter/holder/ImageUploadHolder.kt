/*
 * Holds one square image-upload cell. The view's callback is forwarded to an optional handler set
 * through setOnUpload, and setImageUri and setImageUrl push a picked or remote image into the
 * view.
 */
package com.solvimex.mall.adapter.holder

import android.net.Uri
import com.solvimex.mall.adapter.base.BaseViewHolder
import com.solvimex.mall.util.DisplayUtilsHolder
import com.solvimex.mall.view.ImageUploadItemView

class ImageUploadHolder<Bean>(view: ImageUploadItemView) : BaseViewHolder<Bean>(view) {

    companion object {
        /**
         * Computed once, when the class is first used: a quarter of the screen width,
         * integer-divided, so a 1080 px screen gives 270 px per side for both width and height.
         */
        private val itemSize = DisplayUtilsHolder.screenWidth / 4
    }

    override fun getLayoutWidth(): Int {
        return itemSize
    }

    override fun getLayoutHeight(): Int {
        return itemSize
    }

    override fun bind(item: Bean) {
    }

    init {
        // The lambda reads onUpload only when the view fires, so a handler set after construction
        // is seen and the later null initializer cannot erase it.
        view.setCallback { uri: Uri, tag: Boolean ->
            onUpload?.invoke(uri, tag)
        }
    }

    fun setImageUri(uri: Uri?) {
        val view = itemView as? ImageUploadItemView
        view?.setImageUri(uri)
    }

    fun setImageUrl(url: String?) {
        val view = itemView as? ImageUploadItemView
        view?.setImagePath(url)
    }

    private var onUpload: ((uri: Uri, tag: Boolean) -> Unit)? = null

    /**
     * Returns this so it can be chained after the factory call; passing null removes the handler.
     */
    fun setOnUpload(onUpload: ((uri: Uri, tag: Boolean) -> Unit)?): ImageUploadHolder<Bean> {
        this.onUpload = onUpload
        return this
    }
}
