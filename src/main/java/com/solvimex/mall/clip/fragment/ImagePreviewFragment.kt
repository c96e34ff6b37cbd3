/*
 * Shows one image full-screen in a zoomable view; the URL travels in the fragment's arguments. The
 * factory methods store the URL under a private key, and initView reads it back and loads it.
 * initData then sets up the status bar on the content frame. The fragment reports a dark status
 * bar and is not cacheable.
 */
package com.solvimex.mall.clip.fragment

import android.os.Bundle
import android.widget.FrameLayout
import android.widget.ImageView
import com.bx.mall.R
import com.solvimex.mall.ViewIds
import com.solvimex.mall.app.App
import com.solvimex.mall.app.loadImage
import com.solvimex.mall.base.BaseFragment
import com.solvimex.mall.util.StatusBarCache
import com.solvimex.mall.widget.zoom_image.ZoomImageView

class ImagePreviewFragment : BaseFragment() {

    override fun getLayoutId() = R.layout.fragment_image_preview

    override fun initView() {
        // The URL comes from the arguments bundle, so it is null if the fragment was created
        // without newInstance.
        requireView().findViewById<ZoomImageView>(ViewIds.ziv)
            .loadImage(arguments?.getString(KEY_URL), 0)
    }

    override fun isStatusBarLight() = false

    override fun initData() {
        val rootView = requireView().findViewById<FrameLayout>(ViewIds.fl_content)
        StatusBarCache.applyStatusBar(rootView, true)
    }

    override fun isCacheable() = false

    companion object ImagePreviewFactory {

        /**
         * 查看图片
         */
        fun showTaggedImage(imageViewWithTag: ImageView) {
            // A missing tag, or a tag that is not a String, gives null here.
            val tag: String? = imageViewWithTag.getTag(R.id.image_url_tag_id) as? String
            // When the tag is null, the elvis return leaves the method and no fragment is shown.
            val fragment: ImagePreviewFragment = newInstance(tag ?: return)
            App.showFragment(fragment)
        }

        fun newInstance(url: String): ImagePreviewFragment {
            val bundle = Bundle().apply {
                putString(KEY_URL, url)
            }
            return ImagePreviewFragment().apply { arguments = bundle }
        }

        private const val KEY_URL = "KEY_URL"
    }
}
