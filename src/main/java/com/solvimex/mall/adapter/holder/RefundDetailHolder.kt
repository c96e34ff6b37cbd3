/*
 * Shows one refund record of an order as a list row. The private constructor inflates
 * item_refund_detail, and the fields look up its views once. bindDetail then fills them from an
 * OrderRefundBean. The first record counts as the current refund and gets only a divider, while
 * each later record also gets a refused-or-revoked block with state, reason and reply time. Below
 * that come the type, cause, amount, creation time, number, description and up to three images,
 * with every optional view shown or hidden on each call.
 */
package com.solvimex.mall.adapter.holder

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bx.mall.R
import com.solvimex.mall.adapter.base.BaseViewHolder
import com.solvimex.mall.app.loadImage
import com.solvimex.mall.clip.fragment.ImagePreviewFragment
import com.solvimex.mall.entity.bean.OrderRefundBean
import com.solvimex.mall.util.DateUtilsHolder

class RefundDetailHolder private constructor(view: View) : BaseViewHolder<OrderRefundBean>(view) {

    private val divider = itemView.findViewById<View>(R.id.v_line1)
    private val refuseInfoLayout = itemView.findViewById<View>(R.id.cl_refuse_info)

    private val refuseState = itemView.findViewById<TextView>(R.id.tv_refuse_state)
    private val refuseReasonText =
        itemView.findViewById<TextView>(R.id.tv_refuse_reason_text)
    private val refuseReason = itemView.findViewById<TextView>(R.id.tv_refuse_reason)
    private val refuseTime = itemView.findViewById<TextView>(R.id.tv_refuse_time)

    private val refundType = itemView.findViewById<TextView>(R.id.tv_refund_type)
    private val refundReason =
        itemView.findViewById<TextView>(R.id.tv_refund_reason)
    private val refundMoney = itemView.findViewById<TextView>(R.id.tv_refund_money)
    private val refundTime = itemView.findViewById<TextView>(R.id.tv_refund_time)
    private val refundNo = itemView.findViewById<TextView>(R.id.tv_refund_no)

    private val refundDesc = itemView.findViewById<TextView>(R.id.tv_refund_desc)
    private val refundDescText =
        itemView.findViewById<TextView>(R.id.tv_refund_desc_text)
    private val refundImgText =
        itemView.findViewById<TextView>(R.id.tv_refund_img_text)

    private val img1 = itemView.findViewById<ImageView>(R.id.iv_img_1)
    private val img2 = itemView.findViewById<ImageView>(R.id.iv_img_2)
    private val img3 = itemView.findViewById<ImageView>(R.id.iv_img_3)

    /**
     * Cause labels looked up by causeType minus one. bindDetail clamps that index to 0 through
     * size - 1, so the seven entries cover causeType values 1 to 7.
     */
    private val causeTexts = arrayOf(
        "与商家协商一致退款",
        "退运费",
        "尺寸与描述不符",
        "生产日期保质期与描述不符",
        "产地规格品种等与描述不符",
        "产地规格品种等与描述不符",
        "商品腐烂死亡"
    )

    companion object RefundDetailHolderFactory {

        // The only way to build this holder, since the constructor is private.
        fun create(context: Context): RefundDetailHolder {
            return RefundDetailHolder(
                View.inflate(context, R.layout.item_refund_detail, null)
            )
        }
    }

    /**
     * Listeners are set once here rather than in bindDetail. Each one passes its own ImageView to
     * ImagePreviewFragment.showTaggedImage.
     */
    init {
        img1.setOnClickListener { ImagePreviewFragment.showTaggedImage(img1) }
        img2.setOnClickListener { ImagePreviewFragment.showTaggedImage(img2) }
        img3.setOnClickListener { ImagePreviewFragment.showTaggedImage(img3) }
    }


    fun bindDetail(item: OrderRefundBean, isFirstRecord: Boolean) {
        // The divider appears only above the first record.
        divider.visibility = if (isFirstRecord) View.VISIBLE else View.GONE
        // Stays false for the first record, which hides the whole refuse block below. Its inner
        // texts then keep whatever an earlier bind put there.
        var visiable = false
        // Earlier records were refused or revoked; the first one is the current refund, whose state
        // the top row shows.
        if (!isFirstRecord) {
            // refundState 0 marks a revoked record, which has no reason row. Any other state shows
            // as refused with its reason, or a placeholder when the reason is empty.
            if (item.refundState == 0) {
                // 已撤销
                refuseState.text = "已撤销"
                refuseReason.visibility = View.GONE
                refuseReasonText.visibility = View.GONE
            } else {
                refuseState.text = "已拒绝"
                refuseReason.visibility = View.VISIBLE
                refuseReasonText.visibility = View.VISIBLE
                refuseReason.text = if (!TextUtils.isEmpty(item.refuseReason))
                    item.refuseReason else "无"
            }
            refuseTime.text = DateUtilsHolder.getDateString(item.reply_time)
            visiable = true
        }
        refuseInfoLayout.visibility = if (visiable) View.VISIBLE else View.GONE

        // 退款信息
        refundType.text = if (item.refundType == 1) "仅退款" else "退款退货"

        // Example: causeType 3 gives index 2. causeType 0 gives -1, clamped to 0. causeType 9
        // gives 8, clamped to 6, the last entry.
        val causeIndex = (item.causeType - 1)
            .let {
                when {
                    it < 0 -> 0
                    it >= causeTexts.size -> causeTexts.size - 1
                    else -> it
                }
            }
        refundReason.text = causeTexts[causeIndex]
        refundMoney.text = item.customMoney
        refundTime.text = DateUtilsHolder.getDateString(item.c_time)
        refundNo.text = item.refundNo
        refundNo.text = item.refundNo

        // 退款描述+图片
        var visible = false
        // An empty descInfo leaves the old text in refundDesc but hides both it and its label.
        if (!TextUtils.isEmpty(item.descInfo)) {
            visible = true
            refundDesc.text = item.descInfo
        }
        refundDescText.visibility = if (visible) View.VISIBLE else View.GONE
        refundDesc.visibility = if (refundDescText.visibility == View.VISIBLE) View.VISIBLE else View.GONE

        visible = false
        val imgList = item.imgList
        // Images past the third are ignored. With two images, img1 and img2 are loaded and img3 is
        // hidden.
        if (!imgList.isNullOrEmpty()) {
            img1.loadImage(imgList[0].imgUrl)
            var img2Visible = false
            if (imgList.size > 1) {
                img2.loadImage(imgList[1].imgUrl)
                img2Visible = true
            }
            img2.visibility = if (img2Visible) View.VISIBLE else View.GONE
            var img3Visible = false
            if (imgList.size > 2) {
                img3.loadImage(imgList[2].imgUrl)
                img3Visible = true
            }
            img3.visibility = if (img3Visible) View.VISIBLE else View.GONE
            visible = true
        } else {
            // img1 is not touched here; it is hidden below together with the image label.
            img2.visibility = View.GONE
            img3.visibility = View.GONE
        }
        refundImgText.visibility = if (visible) View.VISIBLE else View.GONE
        // img1的显示隐藏跟随refundImgText
        img1.visibility = if (refundImgText.visibility == View.VISIBLE) View.VISIBLE else View.GONE
    }

    override fun bind(item: OrderRefundBean) {
    }
}
