/*
 * Shows the order totals and lets the buyer toggle commission and cash-back deductions, choose
 * WeChat or Alipay and type a remark. The deduction toggles live in this holder's own flags, while
 * the pay method and remark live in the bean. updateSelected repaints all four check icons from
 * those two sources and runs after every change and every bind. Deductions leave the holder only
 * as posted events carrying either the amount or 0.0.
 */
package com.solvimex.mall.adapter.holder

import android.annotation.SuppressLint
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.bx.mall.R
import com.solvimex.mall.adapter.base.BaseViewHolder
import com.solvimex.mall.entity.bean.OrderConfirmBean
import com.solvimex.mall.entity.event.DiscountChangeEvent
import com.solvimex.mall.entity.event.RedPacketChoiceEvent

/**
 * Bottom row of the order confirmation: goods total, red packets, commission and cash-back
 * deductions, payment method and remark. Red packets are picked on their own page
 * (RedPacketChoiceEvent); the deductions are reported through DiscountChangeEvent, and the remark
 * and payment method are written into the bound bean, which buildOrder reads.
 */
class OrderConfirmBottomHolder(view: View) : BaseViewHolder<OrderConfirmBean?>(view) {

    companion object {
        val factory = OrderConfirmBottomHolderFactory()

        /**
         * Codes written into the bean's payMethod; any other value leaves both pay icons
         * unselected.
         */
        private const val PAY_WECHAT = 1
        private const val PAY_ALIPAY = 2
    }

    private val goodsCountText = view.findViewById<TextView>(R.id.tv_goods_count)
    private val totalText = view.findViewById<TextView>(R.id.tv_total)
    private val redPacketNumText = view.findViewById<TextView>(R.id.tv_red_packet_num)
    private val discountGroupText = view.findViewById<TextView>(R.id.tv_discount_group)
    private val commissionText = view.findViewById<TextView>(R.id.tv_commission_pay)
    private val commissionSelect = view.findViewById<ImageView>(R.id.iv_select_commission_pay)
    private val cashBackText = view.findViewById<TextView>(R.id.tv_cash_back_pay)
    private val cashBackSelect = view.findViewById<ImageView>(R.id.iv_select_cash_back_pay)
    private val wechatSelect = view.findViewById<ImageView>(R.id.iv_select_wechat_pay)
    private val alipaySelect = view.findViewById<ImageView>(R.id.iv_select_alipay)
    private val remarkEdit = view.findViewById<EditText>(R.id.et_remark)

    /**
     * The bean of the last bind; the listeners, set once here, write into it.
     */
    private var orderConfirm: OrderConfirmBean? = null
    /**
     * bind never resets these, so they carry over when the holder is rebound to another bean.
     */
    private var commissionUsed = false
    private var cashBackUsed = false

    init {
        view.findViewById<View>(R.id.cl_red_packet).setOnClickListener {
            RedPacketChoiceEvent.post()
        }
        commissionSelect.setOnClickListener {
            // Ignored until a non-null bean is bound, so the flag cannot flip without an amount to
            // post.
            val bean = orderConfirm ?: return@setOnClickListener
            commissionUsed = !commissionUsed
            updateSelected()
            // The event carries the whole current deduction of its kind: with commission 5, the
            // first tap posts 5.0 and the next posts 0.0.
            DiscountChangeEvent.post(if (commissionUsed) bean.commission.toDouble() else 0.0,
                DiscountChangeEvent.DISCOUNT_COMMISSION)
        }
        cashBackSelect.setOnClickListener {
            val bean = orderConfirm ?: return@setOnClickListener
            cashBackUsed = !cashBackUsed
            updateSelected()
            DiscountChangeEvent.post(if (cashBackUsed) bean.cashback.toDouble() else 0.0,
                DiscountChangeEvent.DISCOUNT_CASH_BACK)
        }
        view.findViewById<View>(R.id.tv_wechat_pay).setOnClickListener { choosePayMethod(PAY_WECHAT) }
        view.findViewById<View>(R.id.tv_alipay).setOnClickListener { choosePayMethod(PAY_ALIPAY) }
        remarkEdit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                orderConfirm?.remark = s.toString()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
    }

    @SuppressLint("SetTextI18n")
    override fun bind(item: OrderConfirmBean?) {
        // Stored before the null check, so a null item also drops the old bean and the listeners
        // stop writing to it.
        orderConfirm = item
        item ?: return
        goodsCountText.text = "共${item.goodsNum}件商品"
        totalText.text = "￥${item.goodsMoney}"
        redPacketNumText.text = "${item.redNum}个可用"
        discountGroupText.text = "最高可抵￥${item.discountGroupMax}"
        commissionText.text = "佣金抵扣￥${item.commission}"
        cashBackText.text = "返现抵扣￥${item.cashback}"
        // Reset only when different: setText fires the watcher and moves the cursor, so text the
        // user already typed into this bean is left alone.
        if (remarkEdit.text.toString() != item.remark) remarkEdit.setText(item.remark)
        updateSelected()
    }

    private fun choosePayMethod(payMethod: Int) {
        // With no bean bound the choice is not kept, and the icons then show neither method.
        orderConfirm?.payMethod = payMethod
        updateSelected()
    }

    private fun updateSelected() {
        commissionSelect.setImageResource(if (commissionUsed) R.mipmap.ic_selected else R.mipmap.ic_unselected)
        cashBackSelect.setImageResource(if (cashBackUsed) R.mipmap.ic_selected else R.mipmap.ic_unselected)
        val payMethod = orderConfirm?.payMethod
        wechatSelect.setImageResource(if (payMethod == PAY_WECHAT) R.mipmap.ic_selected else R.mipmap.ic_unselected)
        alipaySelect.setImageResource(if (payMethod == PAY_ALIPAY) R.mipmap.ic_selected else R.mipmap.ic_unselected)
    }

    override fun isClickDisabled(): Boolean {
        return true
    }
}
