/*
 * A form row for requesting a refund on an order item, inflated by its factory, with click
 * handlers attached once in init. Tapping one of the two refund-type rows reports code 1 or 2 and
 * hides both type rows. It then reveals the reason, money and description inputs, plus the
 * goods-state row for type 1 only. The reason and goods-state rows open an OptionPickerDialog on
 * the main activity's fragment manager, show the picked text, and report its position plus one.
 * setMaxMoney reads the goods-state row's visibility, so its result depends on whether it runs
 * before or after a refund type is chosen.
 */
package com.solvimex.mall.adapter.holder

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.bx.mall.R
import com.solvimex.mall.adapter.base.BaseViewHolder
import com.solvimex.mall.app.App
import com.solvimex.mall.entity.bean.OrderGoodsBean
import com.solvimex.mall.dialog2.OptionPickerDialog
import com.solvimex.mall.callback.OnItemClickListener

class OrderRefundHolder private constructor(view: View) : BaseViewHolder<OrderGoodsBean>(view) {

    companion object OrderRefundHolderFactory {

        /**
         * With a null parent the root's XML layout attributes are not turned into LayoutParams,
         * and unlike the other holders this factory sets none itself.
         */
        fun createOrderRefundHolder(context: Context): OrderRefundHolder {
            val v = View.inflate(context, R.layout.item_order_refund_mid, null)
            return OrderRefundHolder(v)
        }
    }

    private val refundView = itemView.findViewById<View>(R.id.cl_refund)
    private val refundAndGoodsView = itemView.findViewById<View>(R.id.cl_refund_and_goods)
    private val reasonView = itemView.findViewById<View>(R.id.cl_reason)
    private val reasonText = itemView.findViewById<TextView>(R.id.tv_reason)
    private val goodsStateView = itemView.findViewById<View>(R.id.cl_goods_state)
    private val goodsStateText = itemView.findViewById<TextView>(R.id.tv_goods_state)
    private val moneyView = itemView.findViewById<View>(R.id.cl_money)
    val moneyEdit = itemView.findViewById<EditText>(R.id.et_money)
    private val noMoneyTipView = itemView.findViewById<View>(R.id.tv_no_money_tip)
    val desEdit = itemView.findViewById<EditText>(R.id.et_des)
    /**
     * Last value given to setMaxMoney; null leaves every view as it was.
     */
    private var maxMoney: Double? = null
    /**
     * Picker options for the reason row; the callback receives the picked position plus one, so
     * the first entry reports 1.
     */
    private val reasons = arrayOf("与商家协商一致退款", "退运费", "尺寸与描述不符", "生产日期保质期与描述不符", "产地规格品种等与描述不符", "产地规格品种等与描述不符", "商品腐烂死亡")
    private val goodsStates = arrayOf("已收到货", "未收到货")
    /**
     * All three callbacks receive 1-based codes; when one is null, the matching event still
     * updates the views.
     */
    private var refundTypeListener: ((Int) -> Unit)? = null
    private var reasonListener: ((Int) -> Unit)? = null
    private var goodsStateListener: ((Int) -> Unit)? = null

    init {
        refundView.setOnClickListener(RefundOnlyClickListener(this))
        refundAndGoodsView.setOnClickListener(RefundAndGoodsClickListener(this))
        reasonView.setOnClickListener(ReasonClickListener(this))
        goodsStateView.setOnClickListener(GoodsStateClickListener(this))
    }

    fun setMaxMoney(maxMoney: Double?) {
        this.maxMoney = maxMoney
        if (maxMoney != null) {
            // A positive limit shows it in the hint and hides the tip. A limit of zero or less
            // shows the tip only while the goods-state row is not visible: before any type is
            // chosen, or after type 2. For example, 0.0 after type 2 shows the tip, but after type
            // 1 it hides the tip.
            val isNoMoneyVisible = if (maxMoney > 0) {
                moneyEdit.hint = "不能超过${maxMoney}元"
                false
            } else {
                goodsStateView.visibility != View.VISIBLE
            }
            noMoneyTipView.visibility = if (isNoMoneyVisible) View.VISIBLE else View.GONE
            val oldMoney = moneyEdit.text.toString()
            // Prefills only a blank field, so text the user has typed is kept; 0.0 becomes "0.0".
            if (TextUtils.isEmpty(oldMoney.trim())) {
                moneyEdit.setText(maxMoney.toString())
            }
            // The money input and the no-money tip are never both visible after this call.
            moneyEdit.visibility = if (noMoneyTipView.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }
    }

    /**
     * Returns the holder so the three setters can be chained.
     */
    fun setOnRefundTypeListener(l: ((Int) -> Unit)?): OrderRefundHolder {
        refundTypeListener = l
        return this
    }

    fun setOnReasonListener(l: ((Int) -> Unit)?): OrderRefundHolder {
        reasonListener = l
        return this
    }

    fun setOnGoodsStateListener(l: ((Int) -> Unit)?): OrderRefundHolder {
        goodsStateListener = l
        return this
    }

    /**
     * Binding changes nothing; the views change only through setMaxMoney and clicks.
     */
    override fun bind(item: OrderGoodsBean) {
    }

    private class RefundOnlyClickListener(private val holder: OrderRefundHolder) : View.OnClickListener {
        override fun onClick(v: View) {
            // Type 1 is the only type that keeps the goods-state row visible.
            holder.applyRefundType(1)
        }
    }

    private class RefundAndGoodsClickListener(private val holder: OrderRefundHolder) : View.OnClickListener {
        override fun onClick(v: View) {
            holder.applyRefundType(2)
        }
    }

    private fun applyRefundType(i: Int) {
        // The callback runs before the views change, so it still sees the type rows as visible.
        refundTypeListener?.invoke(i)
        // Both type rows are hidden, so once a type is picked it can't be changed from this row.
        refundView.visibility = View.GONE
        refundAndGoodsView.visibility = View.GONE
        reasonView.visibility = View.VISIBLE
        goodsStateView.visibility = if (i == 1) View.VISIBLE else View.GONE
        reasonView.visibility = View.VISIBLE
        moneyView.visibility = View.VISIBLE
        desEdit.visibility = View.VISIBLE
    }

    private class ReasonClickListener(private val holder: OrderRefundHolder) : View.OnClickListener {
        override fun onClick(v: View) {
            // The dialog is built from the holder's own options array, so the index it reports
            // matches that array.
            val optionPickerDialog = OptionPickerDialog.newInstance(holder.reasons)
            optionPickerDialog.itemSelectListener = ReasonPickListener(this)
            val mainActivity = App.getMainActivity()
            // Without a main activity or fragment manager the dialog is not shown and no callback
            // fires.
            mainActivity?.supportFragmentManager?.let {
                optionPickerDialog.show(it, "reason")
            }
        }

        private class ReasonPickListener(private val holder: ReasonClickListener) : OnItemClickListener<String> {
            override fun onItemClick(item: String, index: Int) {
                holder.holder.reasonText.text = item
                // Marks the row as filled so that any selected-state styling in the layout
                // applies.
                holder.holder.reasonText.isSelected = true
                // Position 0 is reported as 1.
                holder.holder.reasonListener?.invoke(index + 1)
            }
        }
    }

    private class GoodsStateClickListener(private val holder: OrderRefundHolder) : View.OnClickListener {
        override fun onClick(v: View) {
            val optionPickerDialog = OptionPickerDialog.newInstance(holder.goodsStates)
            optionPickerDialog.itemSelectListener = GoodsStatePickListener(this)
            val mainActivity = App.getMainActivity()
            mainActivity?.supportFragmentManager?.let {
                optionPickerDialog.show(it, "state")
            }
        }

        private class GoodsStatePickListener(private val holder: GoodsStateClickListener) : OnItemClickListener<String> {
            override fun onItemClick(item: String, index: Int) {
                holder.holder.goodsStateText.text = item
                holder.holder.goodsStateText.isSelected = true
                // Position 0 is reported as 1: "已收到货" gives 1 and "未收到货" gives 2.
                holder.holder.goodsStateListener?.invoke(index + 1)
            }
        }
    }
}
