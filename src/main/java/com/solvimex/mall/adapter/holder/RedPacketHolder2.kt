/*
 * A coupon row for a red packet, showing the amount, title, type label, spend threshold and end
 * date. The layout depends on redType 1, 2 or 3. bind stores the bean, and both click handlers
 * read it later. The send handler opens an invite sheet for this packet, and the use handler goes
 * either to a product page or to home. setStatus and setUseVisible change views that bind never
 * resets, so a reused holder keeps the styling of its last status until they are called again.
 */
package com.solvimex.mall.adapter.holder

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.AbsListView
import android.widget.ImageView
import android.widget.TextView
import com.bx.mall.R
import com.solvimex.mall.adapter.base.BaseViewHolder
import com.solvimex.mall.app.App
import com.solvimex.mall.app.ResourceCache
import com.solvimex.mall.entity.bean.RedPacketBean
import com.solvimex.mall.collect.SpecFragmentFactory
import com.solvimex.mall.account.fragment.DiscipleInviteSheet
import com.solvimex.mall.util.CommandUtils
import com.solvimex.mall.util.DateUtilsHolder

class RedPacketHolder2 private constructor(itemView: View) : BaseViewHolder<RedPacketBean>(itemView) {

    companion object RedPacketHolderFactory2 {

        fun createRedPacketHolder(context: Context): RedPacketHolder2 {
            val v = View.inflate(context, R.layout.item_red_packet_new, null)
            val layoutParams = AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT)
            v.layoutParams = layoutParams
            return RedPacketHolder2(v)
        }
    }

    private val moneyText = itemView.findViewById<TextView>(R.id.tv_money)
    private val sendText = itemView.findViewById<TextView>(R.id.tv_send)
    private val useText = itemView.findViewById<TextView>(R.id.tv_use)
    private val remindUseText = itemView.findViewById<TextView>(R.id.tv_remind_use)
    private val titleText = itemView.findViewById<TextView>(R.id.tv_title)
    private val validTimeText = itemView.findViewById<TextView>(R.id.tv_valid_time)
    private val typeText = itemView.findViewById<TextView>(R.id.tv_type)
    private val consumeFullText = itemView.findViewById<TextView>(R.id.tv_consume_full)
    private val backgroundImage = itemView.findViewById<ImageView>(R.id.iv_red_packet_bg)
    /**
     * Holds the last value given to setStatus.
     */
    private var status = 0
    /**
     * Null until the first bind, and until then both click handlers do nothing.
     */
    private var redPacket: RedPacketBean? = null

    init {
        sendText.setOnClickListener(InviteClickListener(this))
        // The typeface is set once here rather than on each bind.
        moneyText.typeface = ResourceCache.getTypeface()
        useText.setOnClickListener(RedPacketUseClickListener(this))
    }

    @SuppressLint("SetTextI18n")
    override fun bind(item: RedPacketBean) {
        redPacket = item
        // A money value of 20 shows as "￥20".
        moneyText.text = "￥${item.money}"
        // Type 3 puts relTitle in the consume-full text and makes that view visible. Any other
        // type keeps the title, type and condition from the last
        // bind.
        when (item.redType) {
            1 -> {
                bindConsumeFull(item)
                // Type 1 shows a fixed string resource as its title, whatever the bean holds.
                titleText.text = ResourceCache.getString(R.string.universal)
                typeText.text = "通用红包"
            }
            2 -> {
                bindConsumeFull(item)
                // Type 2 appends a unit string resource to relTitle.
                titleText.text = item.relTitle + ResourceCache.getString(R.string.unit_class)
                typeText.text = "品类红包"
            }
            3 -> {
                consumeFullText.visibility = View.VISIBLE
                consumeFullText.text = item.relTitle
                titleText.text = "单品专享"
                typeText.text = "单品红包"
            }
        }
        // Runs for every redType, including types that match no branch above.
        validTimeText.text = DateUtilsHolder.format(item.e_time)
    }

    /**
     * 绑定满额使用条件
     */
    private fun bindConsumeFull(bean: RedPacketBean) {
        // For example, a consumeFull of 50 formats the consume_full string with 50, while 0 or
        // less hides the view.
        if (bean.consumeFull > 0) {
            consumeFullText.visibility = View.VISIBLE
            consumeFullText.text = ResourceCache.getString(R.string.consume_full, bean.consumeFull)
        } else {
            consumeFullText.visibility = View.GONE
        }
    }

    /**
     * This sets the same view as setStatus's first argument, so whichever of the two runs last
     * decides.
     */
    fun setUseVisible(isVisible: Boolean) {
        if (isVisible) {
            useText.visibility = View.VISIBLE
        } else {
            useText.visibility = View.GONE
        }
    }

    fun setStatus(isNormal: Boolean, status: Int) {
        if (isNormal) {
            useText.visibility = View.VISIBLE
        } else {
            useText.visibility = View.GONE
        }
        this.status = status
        // Status 2 gives the grey style, hides the send button and shows the reminder text; any
        // other value restores the normal pink style.
        if (status == 2) {
            sendText.visibility = View.GONE
            remindUseText.visibility = View.VISIBLE
            backgroundImage.setImageResource(R.mipmap.ic_red_packet_bg_grey)
            typeText.setBackgroundResource(R.drawable.bg_grey_semicircle)
            consumeFullText.setTextColor(ResourceCache.getColor(R.color.text_color_gray))
        } else {
            sendText.visibility = View.VISIBLE
            remindUseText.visibility = View.GONE
            backgroundImage.setImageResource(R.mipmap.ic_red_packet_bg_normal)
            typeText.setBackgroundResource(R.drawable.bg_pink_semicircle)
            consumeFullText.setTextColor(ResourceCache.getColor(R.color.text_color_black))
        }
    }

    private class InviteClickListener(private val holder: RedPacketHolder2) : View.OnClickListener {
        override fun onClick(v: View?) {
            holder.redPacket?.let {
                // Passes the packet id and its money as a string, such as "20" or "20.0",
                // depending on the money type.
                val fragment = DiscipleInviteSheet.factory.createWithRedId(it.redId, it.money.toString())
                App.getMainActivity()?.supportFragmentManager?.let { fm -> fragment.show(fm, "DiscipleInviteFragment") }
            }
        }
    }

    private class RedPacketUseClickListener(private val holder: RedPacketHolder2) : View.OnClickListener {

        override fun onClick(v: View?) {
            holder.redPacket?.let {
                // Only type 3 with a non-empty gid opens that product's spec fragment. Every other
                // packet, or type 3 without a gid, falls through to the home command.
                if (holder.redPacket?.redType == 3) {
                    if (!TextUtils.isEmpty(holder.redPacket?.gid)) {
                        App.showFragment(SpecFragmentFactory.newInstance(holder.redPacket!!.gid))
                        // Returning here skips the home command.
                        return
                    }
                }
                CommandUtils.open("bxm://home")
            }

        }
    }
}
