/*
 * Shows one ExtendBean as a feed card with the author's portrait, name and time, a title, a
 * shortened description, a read-all label, a goods preview, a share label with optional commission
 * and up to nine thumbnails. init inflates the layout once, looks up all views and attaches the
 * click listeners. Those listeners read the bean field at click time, so they always act on the
 * item stored by the latest bind call. bind rewrites every text and resets each thumbnail slot's
 * size and visibility, so a recycled card keeps nothing from its previous item.
 */
package com.solvimex.mall.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bx.mall.R
import com.solvimex.mall.ad.WebUrlHolder
import com.solvimex.mall.app.App
import com.solvimex.mall.app.ResourceCache
import com.solvimex.mall.app.loadImage
import com.solvimex.mall.cache2.AppSession
import com.solvimex.mall.entity.bean.ExtendBean
import com.solvimex.mall.clip.fragment.ImagePreviewFragment
import com.solvimex.mall.collect.GoodsDetailFragment
import com.solvimex.mall.dialog2.CommissionOrderHandler
import com.solvimex.mall.extend.ExtendDetailFragment
import com.solvimex.mall.share.ShareDialogFragment
import com.solvimex.mall.util.DateUtilsHolder
import com.solvimex.mall.util.DisplayUtils

class ExtendItemView
@JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {
    companion object {
        private val TEXT_COLOR = Color.parseColor("#5b6a91")
        /**
         * Three thumbnails share the screen width minus 80dp of margins; the wide size spans two
         * cells plus a 6dp gap. With a 1080px screen and a dp2px(80) of 240, a cell is 280px and
         * the wide size is 560px plus dp2px(6).
         */
        private val IMAGE_SIZE = (DisplayUtils.screenWidth() - DisplayUtils.dp2px(80)) / 3
        private val WIDE_IMAGE_SIZE = IMAGE_SIZE * 2 + DisplayUtils.dp2px(6)
    }

    private val portraitView: ImageView
    private val nameView: TextView
    private val timeView: TextView
    private val titleView: TextView
    private val contentView: TextView
    private val webLayout: View
    private val webImage: ImageView
    private val webTitleView: TextView
    private val commissionView: TextView
    private val imageViews: Array<ImageView>

    // Set by bind and read lazily by every listener below; it stays null until the first bind.
    private var bean: ExtendBean? = null

    init {
        val root = inflate(context, R.layout.view_extend_item, this)
        portraitView = root.findViewById(R.id.iv_portrait)
        nameView = root.findViewById(R.id.tv_name)
        timeView = root.findViewById(R.id.tv_time)
        titleView = root.findViewById(R.id.tv_title)
        contentView = root.findViewById(R.id.tv_content)
        webLayout = root.findViewById(R.id.ll_web)
        webImage = root.findViewById(R.id.iv_image_web)
        webTitleView = root.findViewById(R.id.tv_title_web)
        commissionView = root.findViewById(R.id.tv_share_commission)

        commissionView.typeface = ResourceCache.typeface

        imageViews = arrayOf(
                root.findViewById(R.id.iv_image01),
                root.findViewById(R.id.iv_image02),
                root.findViewById(R.id.iv_image03),
                root.findViewById(R.id.iv_image04),
                root.findViewById(R.id.iv_image05),
                root.findViewById(R.id.iv_image06),
                root.findViewById(R.id.iv_image07),
                root.findViewById(R.id.iv_image08),
                root.findViewById(R.id.iv_image09)
        )

        webLayout.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                // Opens goods detail only when the bound item has a gid.
                bean?.gid?.run {
                    App.showFragment(GoodsDetailFragment.newInstance(this))
                }
            }
        })

        root.findViewById<View>(R.id.ll_download).setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                // The download action opens the commission order handler and records a statistic
                // with false, while the share action records true.
                bean?.run {
                    CommissionOrderHandler.newInstance(this).showSafely(context)
                    bean?.statistic(false)
                }
            }
        })

        root.findViewById<View>(R.id.ll_share).setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                // The share link comes from extendId, and the first image (if any) becomes the
                // share picture.
                val s = WebUrlHolder.quickTurnUrl(bean!!.extendId)
                val imgUrl = if (bean?.imgList?.isNotEmpty() == true) bean!!.imgList!![0].imgUrl else ""
                ShareDialogFragment.share(s, bean!!.title, bean!!.descInfo, imageUrl = imgUrl)
                bean?.statistic(true)
            }
        })

        root.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                    // Tapping anywhere else on the card opens the detail page for the item's
                    // extendId.
                    bean?.extendId?.let {
                            App.showFragment(ExtendDetailFragment.newInstance(it))
                }
            }
        })

        imageViews.forEach {
            imageView ->
            imageView.setOnClickListener(object : OnClickListener {
                override fun onClick(v: View?) {

                    imageView.let {
                            // The tapped view itself is handed to the preview, not a URL from
                            // bean.
                            ImagePreviewFragment.showTaggedImage(it)
                          }

                }
            })
        }
    }


    @SuppressLint("SetTextI18n")
    fun bind(item: ExtendBean) {
        bean = item
        portraitView.loadImage(item.faceUrl, R.mipmap.ic_default_portrait, true)
        nameView.text = item.operatorName
        timeView.text = DateUtilsHolder.INSTANCE.formatDate(item.u_time)
        titleView.text = item.title

        if (!TextUtils.isEmpty(item.descInfo)) {
            // Descriptions over 120 characters are cut, so a 200-character text shows its first
            // 120 plus "...". The trailing newline puts the read-all label on its own line, and an
            // empty description shows only that label.
            if (item.descInfo.length <= 120) {
                contentView.text = item.descInfo + "\n"
            } else {
                val s = item.descInfo.substring(0, 120)
                contentView.text = "$s...\n"
            }
        } else {
            contentView.text = ""
        }

        val string = SpannableString(ResourceCache.getString(R.string.look_all_text))
        // The read-all label is styled in place as 13dp text in TEXT_COLOR and then appended after
        // the description.
        string.setSpan(AbsoluteSizeSpan(13, true), 0, string.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        string.setSpan(ForegroundColorSpan(TEXT_COLOR), 0, string.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        contentView.append(string)

        webImage.loadImage(item.goodsImgUrl)
        webTitleView.text = item.goodsTitle

        // When commission is hidden, only the plain share label shows. Otherwise the label is
        // followed by the amount, padded with spaces and enlarged to 16dp, then the commission
        // suffix. A null commission shows as 0.
        if (AppSession.isCommissionVisible().not()) {
            commissionView.setText(R.string.text_share)
        } else {
            commissionView.setText(R.string.text_share_get)
            val s = SpannableString(" ${item.commission ?: "0"} ")
            s.setSpan(AbsoluteSizeSpan(16, true), 0, s.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            commissionView.append(s)
            commissionView.append(ResourceCache.getString(R.string.text_commission))
        }

        val imgs = item.imgList

        // Exactly four images take the grid branch, and any other count takes the per-slot loop.
        if (imgs?.isNotEmpty() == true && imgs.size == 4) {
            // 4张图时按两行两列显示，隐藏每行第三张
            imageViews[0].loadImage(imgs[0].imgUrl)
            imageViews[1].loadImage(imgs[1].imgUrl)
            imageViews[3].loadImage(imgs[2].imgUrl)
            imageViews[4].loadImage(imgs[3].imgUrl)
            // A recycled card may have hidden these slots or widened slot 0.
            for (slot in intArrayOf(0, 1, 3, 4)) {
                imageViews[slot].layoutParams = imageViews[slot].layoutParams.apply { width = IMAGE_SIZE; height = IMAGE_SIZE }
                imageViews[slot].visibility = View.VISIBLE
            }
            imageViews[2].visibility = View.GONE
            imageViews[5].visibility = View.GONE
            imageViews[6].visibility = View.GONE
            imageViews[7].visibility = View.GONE
            imageViews[8].visibility = View.GONE
        } else {
            // Slot i shows only when there are more than i images, so 5 images fill slots 0 to 4
            // and hide 5 to 8. A null or empty list hides all nine, and images past the ninth are
            // ignored.
            imageViews.forEachIndexed { index, imageView ->
                if (imgs?.isNotEmpty() == true && imgs.size > index) {
                    val size = when {
                        // A single image is drawn at the wide size, and every other count uses the
                        // cell size, which also undoes a widened slot 0 left by a previous item.
                        imgs.size == 1 -> WIDE_IMAGE_SIZE
                        else -> IMAGE_SIZE
                    }
                    val layoutParams = imageView.layoutParams as ViewGroup.LayoutParams
                    layoutParams.width = size
                    layoutParams.height = size
                    imageView.layoutParams = layoutParams
                    imageView.loadImage(imgs[index].imgUrl)
                    imageView.visibility = View.VISIBLE
                } else {
                    imageView.visibility = View.GONE
                }
            }
        }
    }
}
