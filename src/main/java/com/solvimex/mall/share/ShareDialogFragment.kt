/*
 * Shows a bottom sheet with a cancel button, a copy link button and two share buttons, built from
 * the fragment's arguments. Callers use the companion's share or shareResources. These pack url,
 * title, content, extra and imageUrl into a Bundle under the KEY_ constants and show the fragment
 * on the main activity's fragment manager. onCreate sets the sheet theme, onCreateView inflates
 * the layout, and onViewCreated reads the Bundle back. onViewCreated then attaches one listener
 * per button, and each listener holds this fragment so it can dismiss it.
 */
package com.solvimex.mall.share

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.StringRes
import com.bx.mall.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.solvimex.mall.ViewIds
import com.solvimex.mall.app.App
import com.solvimex.mall.app.ResourceCache

/**
 * 分享弹窗
 *
 * 显示分享选项的底部弹窗
 * 支持复制链接、微信好友和朋友圈分享
 */
class ShareDialogFragment : BottomSheetDialogFragment() {

    private val className = this::class.java.simpleName

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_share, container, false)
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Missing arguments become empty strings, so the listeners never receive null. An empty
        // imageUrl makes both share listeners use the bundled icon instead.
        val url = arguments?.getString(ShareHelper.KEY_URL) ?: ""
        val title = arguments?.getString(ShareHelper.KEY_TITLE) ?: ""
        val content = arguments?.getString(ShareHelper.KEY_CONTENT) ?: ""
        val extra = arguments?.getString(ShareHelper.KEY_EXTRA) ?: ""
        val imageUrl = arguments?.getString(ShareHelper.KEY_IMAGE_URL) ?: ""

        requireView().findViewById<TextView>(ViewIds.tv_cancel).setOnClickListener(CancelClickListener(this))
        requireView().findViewById<TextView>(ViewIds.tv_copy_link).setOnClickListener(
            CopyLinkListener(this, url)
        )
        requireView().findViewById<TextView>(ViewIds.tv_weixin).setOnClickListener(
            WeixinShareListener(this, imageUrl, url, title, content, extra)
        )
        requireView().findViewById<TextView>(ViewIds.tv_moments).setOnClickListener(
            MomentsShareListener(this, imageUrl, url, title, content, extra)
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set in onCreate, before the dialog is built, so the custom bottom sheet
        // theme takes effect.
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * 分享辅助类
     *
     * 提供分享功能的便捷方法
     * 支持通过URL字符串或资源ID进行分享
     * 创建并显示分享弹窗
     */
    companion object ShareHelper {

        /**
         * Values travel in the arguments Bundle rather than constructor parameters, so a fragment
         * recreated by the framework still has them.
         */
        private fun createFragment(url: String, title: String, content: String, extra: String, imageUrl: String): ShareDialogFragment {
            val bundle = Bundle().apply {
                putString(ShareDialogFragment.KEY_URL, url)
                putString(ShareDialogFragment.KEY_TITLE, title)
                putString(ShareDialogFragment.KEY_CONTENT, content)
                putString(ShareDialogFragment.KEY_EXTRA, extra)
                putString(ShareDialogFragment.KEY_IMAGE_URL, imageUrl)
            }
            return ShareDialogFragment().apply {
                arguments = bundle
            }
        }

        /**
         * 分享
         */
        fun share(url: String, title: String, content: String, extra: String = "", imageUrl: String = "") {
            // Without a main activity the fragment is built but never shown, and the call has no
            // visible effect.
            createFragment(url, title, content, extra, imageUrl).show(App.getMainActivity()?.supportFragmentManager ?: return, "share")
        }

        /**
         * 通过资源id分享
         */
        fun shareResources(url: String, @StringRes title: Int, @StringRes content: Int, extra: String = "", imageUrl: String = "") {
            // Resolves both string resource ids through ResourceCache, then delegates to share
            // with the same url, extra and imageUrl.
            share(url, ResourceCache.getString(title), ResourceCache.getString(content), extra, imageUrl)
        }

        /**
         * createFragment writes under these keys and onViewCreated reads them back. If two keys
         * had the same value, one field would overwrite the other.
         */
        const val KEY_URL = "key_url"
        const val KEY_CONTENT = "key_content"
        const val KEY_TITLE = "key_title"
        const val KEY_EXTRA = "key_extra"
        const val KEY_IMAGE_URL = "key_image_url"
    }
}
