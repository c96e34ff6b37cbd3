/*
 * Renders a product poster from a GoodsBean passed as a serialized argument: product image, name,
 * price, a headline with the user's name, a reward line, and the QR code view the base class
 * fills. createView is what reads goods from the arguments, so it must run before getShareUrl. The
 * base class keeps that order, calling createView in initView and asking for the URL later on the
 * IO thread. The share URL joins the goods gid with shareRed.relId through WebUrlHolder.goodsUrl.
 */
package com.solvimex.mall.share.image

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bx.mall.R
import com.solvimex.mall.ad.WebUrlHolder
import com.solvimex.mall.app.ResourceCache
import com.solvimex.mall.app.loadImage
import com.solvimex.mall.cache2.AppSession
import com.solvimex.mall.entity.bean.GoodsBean

class ShareGoodsImageFragment : ShareImageFragment() {

    private var goods: GoodsBean? = null
    private lateinit var rootView3: View
    private lateinit var codeImage: ImageView

    companion object ShareGoodsImageFactory {
        fun create(bean: GoodsBean) = ShareGoodsImageFragment().apply {
            val args = Bundle().apply {
                putSerializable("key_bean", bean)
            }
            arguments = args
        }
    }

    @SuppressLint("SetTextI18n")
    override fun createView(): View {
        // A missing argument, or one that is not a GoodsBean, leaves goods null, and the views
        // below then get their null fallbacks.
        goods = arguments?.getSerializable("key_bean") as? GoodsBean
        rootView3 = View.inflate(activity, R.layout.fragment_share_goods_image, null)
        rootView3?.findViewById<ImageView>(R.id.iv_goods_icon)?.loadImage(goods?.imgList?.firstOrNull()?.imgUrl, R.mipmap.ic_default)
        rootView3?.findViewById<ImageView>(R.id.iv_portrait)?.loadImage(AppSession.currentUser?.faceUrl, R.mipmap.ic_default_portrait, true)
        codeImage = rootView3.findViewById(R.id.iv_code)
        // A non-empty shareRed.lessMoney picks the cash-reward headline; otherwise the no-red
        // variant is used. Both are filled with the username, or the not-logged-in name when no
        // user is cached.
        rootView3?.findViewById<TextView>(R.id.tv_title)?.text = if (!TextUtils.isEmpty(goods?.shareRed?.lessMoney)) {
            ResourceCache.getFormattedString(R.string.i_give_you_a_cash_reward, AppSession.currentUser?.username
                    ?: ResourceCache.getString(R.string.name_unlogin))
        } else {
            ResourceCache.getFormattedString(R.string.i_give_you_a_cash_reward_no_red, AppSession.currentUser?.username
                    ?: ResourceCache.getString(R.string.name_unlogin))
        }
        rootView3?.findViewById<TextView>(R.id.tv_goods_name)?.text = goods?.title
        rootView3.findViewById<TextView>(R.id.tv_price)?.run {
            typeface = ResourceCache.typeface
            text = "￥${goods?.salePrice}"
        }
        rootView3.findViewById<TextView>(R.id.tv_reward)?.run {
            typeface = ResourceCache.typeface
            // Uses the same lessMoney test as the headline, so title and reward line agree. For
            // example, lessMoney "5" gives colored text with that amount, while a null or empty
            // value gives black text with a fixed slogan.
            text = if (!goods?.shareRed?.lessMoney.isNullOrEmpty()) {
                setTextColor(ResourceCache.getColor(R.color.text_color_ff6474))
                "红包￥${goods?.shareRed?.lessMoney}"
            } else {
                setTextColor(ResourceCache.getColor(R.color.text_color_black_2))
                "品牌直供，精选商品"
            }
        }
        return rootView3
    }

    override fun createCodeLogo(): Bitmap? {
        return null
    }

    override fun getCodeSizeDp() = 173

    override fun getCodeImage(): ImageView = codeImage

    override fun getShareUrl(): String {
        // With no goods, goodsUrl receives an empty gid and a null relId.
        val gid = goods?.gid ?: ""
        val relId = goods?.shareRed?.relId
        return WebUrlHolder.goodsUrl(gid, relId)
    }

}
