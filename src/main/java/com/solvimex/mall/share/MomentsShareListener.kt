/*
 * Shares the link with its title, content and extra through ShareConfig.share, then closes the
 * dialog. It passes false as the fifth argument, where WeixinShareListener passes true.
 */
package com.solvimex.mall.share

import android.text.TextUtils
import android.view.View
import com.bx.mall.R
import com.solvimex.mall.ad.ShareConfig

/**
 * 朋友圈分享点击监听器
 *
 * 处理分享到朋友圈的操作
 * 根据是否有图片URL调用不同的分享接口
 */
class MomentsShareListener(
    private val dialog: ShareDialogFragment,
    private val imageUrl: String,
    private val url: String,
    private val title: String,
    private val content: String,
    private val extra: String
) : View.OnClickListener {

    override fun onClick(v: View) {
        // An empty image URL falls back to the bundled ic_share image resource. A missing argument
        // also arrives as an empty string.
        if (TextUtils.isEmpty(imageUrl)) {
            ShareConfig.share(R.mipmap.ic_share, url, title, content, false, extra)
        } else {
            ShareConfig.share(imageUrl, url, title, content, false, extra)
        }
        dialog.dismiss()
    }
}
