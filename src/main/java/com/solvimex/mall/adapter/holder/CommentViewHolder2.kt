/*
 * Renders one product comment row: the avatar, the name, the date with gsdStr, the text, a praise
 * toggle and up to five image thumbnails. The click listeners are set up once in init, but they
 * read the `comment` field, which bind replaces on every call, so they act on whichever bean the
 * holder currently shows. A praise tap sends CommentPraiseRequest, flips the tapped bean's state
 * and then refreshes the views only if the holder still shows that bean. Thumbnail sizes come from
 * companion values that are computed once for all holders.
 */
package com.solvimex.mall.adapter.holder

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bx.mall.R
import com.solvimex.mall.adapter.base.BaseViewHolder
import com.solvimex.mall.app.App
import com.solvimex.mall.app.loadImage
import com.solvimex.mall.cache2.ApiClient
import com.solvimex.mall.cache2.AppSession
import com.solvimex.mall.entity.bean.CommentBean
import com.solvimex.mall.entity.request.CommentPraiseRequest
import com.solvimex.mall.entity.response.CommentPraiseResponse
import com.solvimex.mall.account.fragment.LoginFragment
import com.solvimex.mall.clip.fragment.ImagePreviewFragment
import com.solvimex.mall.util.DateUtils
import com.solvimex.mall.util.DisplayUtils
import com.solvimex.mall.util.ToastHelper

class CommentViewHolder2 private constructor(view: View) : BaseViewHolder<CommentBean>(view) {

    private val portraitView = itemView.findViewById<ImageView>(R.id.iv_portrait)!!
    private val nameView = itemView.findViewById<TextView>(R.id.tv_name)!!
    private val infoView = itemView.findViewById<TextView>(R.id.tv_info)!!
    private val contentView = itemView.findViewById<TextView>(R.id.tv_content)!!
    private val praiseView = itemView.findViewById<TextView>(R.id.tv_praise)!!
    private val imageView1 = itemView.findViewById<ImageView>(R.id.iv_image01)!!
    private val imageView2 = itemView.findViewById<ImageView>(R.id.iv_image02)!!
    private val imageView3 = itemView.findViewById<ImageView>(R.id.iv_image03)!!
    private val imageView4 = itemView.findViewById<ImageView>(R.id.iv_image04)!!
    private val imageView5 = itemView.findViewById<ImageView>(R.id.iv_image05)!!

    /**
     * Starts as null, and a praise tap is ignored until bind has run at least once.
     */
    private var comment: CommentBean? = null

    init {
        praiseView.setOnClickListener {
            if (comment == null) return@setOnClickListener
            if (AppSession.leader) {
                // Captured so the callback changes the bean that was tapped, even if the holder is
                // rebound to another comment before the response arrives.
                val tapped = comment!!
                ApiClient.request(CommentPraiseRequest(tapped.commentId), CommentPraiseResponse::class.java, {
                    // The toast is chosen from the state before the flip below, so an already
                    // praised comment reports a cancel.
                    if (tapped.isPraised) {
                        ToastHelper.showToast("已取消点赞")
                    } else {
                        ToastHelper.showToast("点赞成功")
                    }
                    tapped.isPraised = !tapped.isPraised
                    // Replaced by the server's value, and set to null when the response has no
                    // data.
                    tapped.praise = it.data?.praise
                    // This identity check stops a late response from drawing one comment's praise
                    // state onto the row now showing a different comment.
                    if (comment === tapped) {
                        praiseView.isSelected = tapped.isPraised
                        praiseView.text = it.data?.praise
                    }
                }, { msg -> ToastHelper.showToast(msg) })
            } else {
                App.showFragment(LoginFragment())
            }
        }
        // Each thumbnail passes itself to showTaggedImage, so what gets previewed depends on that
        // method and the view, not on the bound bean.
        imageView1.setOnClickListener { ImagePreviewFragment.showTaggedImage(imageView1) }
        imageView2.setOnClickListener { ImagePreviewFragment.showTaggedImage(imageView2) }
        imageView3.setOnClickListener { ImagePreviewFragment.showTaggedImage(imageView3) }
        imageView4.setOnClickListener { ImagePreviewFragment.showTaggedImage(imageView4) }
        imageView5.setOnClickListener { ImagePreviewFragment.showTaggedImage(imageView5) }
    }

    @SuppressLint("SetTextI18n")
    override fun bind(bean: CommentBean) {
        this.comment = bean

        portraitView.loadImage(bean.faceUrl, R.mipmap.ic_default_portrait, true)
        nameView.text = bean.username
        infoView.text = "${DateUtils.toDateString(bean.c_time)} ${bean.gsdStr}"
        contentView.text = if (TextUtils.isEmpty(bean.descInfo)) "默认好评" else bean.descInfo
        praiseView.text = bean.praiseCount4Show
        praiseView.isSelected = bean.isPraised

        val list = bean.imgList
        if (list != null && list.isNotEmpty()) {
            val count = list.size
            // A single image gets the width of two cells plus the gap. For example, with a size of
            // 280 and a spacing of 18, the view is 578 square.
            setViewSize(imageView1, if (count == 1) size * 2 + spacing else size)
            imageView1.loadImage(list[0].imgUrl)
            imageView1.visibility = View.VISIBLE
            if (count > 1) {
                setViewSize(imageView2, size)
                imageView2.loadImage(list[1].imgUrl)
                imageView2.visibility = View.VISIBLE
            } else {
                imageView2.visibility = View.GONE
            }
            // With exactly four images, slot 3 is skipped and list[2] and list[3] go into slots 4
            // and 5.
            if (count == 4) {
                imageView3.visibility = View.GONE
                setViewSize(imageView4, size)
                imageView4.loadImage(list[2].imgUrl)
                imageView4.visibility = View.VISIBLE
                setViewSize(imageView5, size)
                imageView5.loadImage(list[3].imgUrl)
                imageView5.visibility = View.VISIBLE
            } else {
                if (count > 2) {
                    setViewSize(imageView3, size)
                    imageView3.loadImage(list[2].imgUrl)
                    imageView3.visibility = View.VISIBLE
                } else {
                    imageView3.visibility = View.GONE
                }
                if (count > 3) {
                    setViewSize(imageView4, size)
                    imageView4.loadImage(list[3].imgUrl)
                    imageView4.visibility = View.VISIBLE
                } else {
                    imageView4.visibility = View.GONE
                }
                // Any images past the fifth are never shown.
                if (count > 4) {
                    setViewSize(imageView5, size)
                    imageView5.loadImage(list[4].imgUrl)
                    imageView5.visibility = View.VISIBLE
                } else {
                    imageView5.visibility = View.GONE
                }
            }
        } else {
            // Every slot is hidden so that a recycled row does not keep the thumbnails of an
            // earlier comment.
            imageView1.visibility = View.GONE
            imageView2.visibility = View.GONE
            imageView3.visibility = View.GONE
            imageView4.visibility = View.GONE
            imageView5.visibility = View.GONE
        }
    }

    /**
     * Writes the changed params back through setLayoutParams, which requests a new layout.
     * Changing the fields alone would not re-measure the view.
     */
    private fun setViewSize(view: View, size: Int) {
        val params = view.layoutParams
        params.height = size
        params.width = size
        view.layoutParams = params
    }

    companion object {

        private val spacing = DisplayUtils.dp(6)
        /**
         * The screen width minus 80dp, split into three cells. For example, with w of 1080 and
         * dp(80) of 240, size is 280.
         */
        private val size = (DisplayUtils.w - DisplayUtils.dp(80)) / 3

        fun create(context: Context): CommentViewHolder2 {
            // Inflated with no parent, so the row's root layout params come from the list that
            // later attaches it.
            return CommentViewHolder2(View.inflate(context, R.layout.item_comment, null))
        }

    }

}
