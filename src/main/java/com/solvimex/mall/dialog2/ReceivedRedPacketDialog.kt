/*
 * Shows a dialog for a received red packet. create puts the RedPacketBean into the arguments under
 * "key_bean", and onViewCreated reads it back, writes the money into the amount and title views in
 * the shared typeface, and wires the close and use buttons. The use button either opens a fragment
 * or passes a URL to CommandUtils, then closes the dialog.
 */
package com.solvimex.mall.dialog2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bx.mall.R
import com.solvimex.mall.ViewIds
import com.solvimex.mall.app.App
import com.solvimex.mall.app.ResourceUtils
import com.solvimex.mall.entity.bean.RedPacketBean
import com.solvimex.mall.base.BaseFragment
import com.solvimex.mall.collect.SpecFragmentFactory
import com.solvimex.mall.util.CommandUtils

class ReceivedRedPacketDialog : SafeDialogFragment() {
    companion object {
        /**
         * Builds the dialog with its bean in the arguments, so the bean survives fragment
         * recreation and onViewCreated can read it back.
         */
        fun create(red: RedPacketBean): ReceivedRedPacketDialog {
            val args = Bundle()
            args.putSerializable("key_bean", red)
            val d = ReceivedRedPacketDialog()
            d.arguments = args
            return d
        }
    }

    private val tag = javaClass.simpleName

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = inflater.inflate(R.layout.dialog_received_red_packet, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<ImageView>(ViewIds.iv_close).setOnClickListener {
            dialog!!.dismiss()
        }

        // A missing bean, or one that is not a RedPacketBean, closes the dialog before any text is
        // set.
        val rp2 = arguments?.getSerializable("key_bean") as? RedPacketBean
        if (rp2 == null) {
            dismiss()
            return
        }

        val moneyTv = requireView().findViewById<TextView>(ViewIds.tv_money)
        moneyTv.typeface = ResourceUtils.typeface

        val titleTv = requireView().findViewById<TextView>(ViewIds.tv_title)
        titleTv.typeface = ResourceUtils.typeface

        // 设置值
        moneyTv.text = ResourceUtils.getFormattedString(R.string.money_with_unit, rp2.money)

        // The title is formatted as HTML with the same money value that the amount view shows.
        titleTv.text = ResourceUtils.getFormattedHtmlText(
            R.string.received_red_packet_dialog_title,
            rp2.money
        )

        // 去使用按钮
        requireView().findViewById<TextView>(ViewIds.tv_send).setOnClickListener {
            // A redType of 3 opens a fragment that the factory builds from the bean's gid, cast to
            // BaseFragment; every other value is sent to CommandUtils as a URL instead.
            if (rp2.redType == 3) {
                // 专题
                val factory = SpecFragmentFactory.newInstance(rp2.gid) as BaseFragment
                App.showFragment(factory)
            } else {
                // 通用优惠券跳转到首页
                CommandUtils.handleUrl("bxm://home")
            }
            // Both branches close the dialog after they start navigating.
            dialog!!.dismiss()
        }
    }
}
