/*
 * A dialog that lists a new user's red packets and shows their total in the title.
 * NewUserRedPacketDialogFactory stores the list in the arguments. onViewCreated reads the list
 * back, gives it to a RedPacketListAdapter in a RecyclerView and sums the money fields for the
 * title. onResume sets the window width.
 */
package com.solvimex.mall.dialog2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bx.mall.R
import com.solvimex.mall.ViewIds
import com.solvimex.mall.adapter.RedPacketListAdapter
import com.solvimex.mall.app.ResourceUtils
import com.solvimex.mall.entity.bean.RedPacketBean
import com.solvimex.mall.util.DisplayUtilsHolder
import com.solvimex.mall.widget.recycler.FXLinearLayoutManager

class RedPacketDialogBuilder : SafeDialogFragment() {
    companion object {
        val factory = NewUserRedPacketDialogFactory()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_new_user_red_packet, container, false)
    }

    override fun onResume() {
        super.onResume()
        // The width is 90% of the screen, so 1080 pixels give 972, and the height follows the
        // content. It is set on each resume, once the window exists.
        dialog!!.window!!.setLayout((DisplayUtilsHolder.getScreenWidth() * 0.9).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<ImageView>(ViewIds.iv_close).setOnClickListener {
            dialog!!.dismiss()
        }

        // The list must be in the arguments under "key_red_packets". The factory puts it there.
        val redPackets = arguments?.getSerializable("key_red_packets") as ArrayList<RedPacketBean>
        val adapter = RedPacketListAdapter(redPackets)
        val layoutManager = FXLinearLayoutManager(activity!!)
        requireView().findViewById<RecyclerView>(ViewIds.recycler_view).layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(ViewIds.recycler_view).adapter = adapter

        // The amounts are summed as doubles and shown with toString, so packets of 5.0 and 3.5
        // give "8.5", and an empty list gives "0.0" with no rows.
        var money = 0.0
        for (redPacket in redPackets) {
            money += redPacket.money
        }
        requireView().findViewById<TextView>(ViewIds.tv_title).typeface = ResourceUtils.getTypeface()
        requireView().findViewById<TextView>(ViewIds.tv_title).text =
                ResourceUtils.getFormattedString(R.string.new_user_red_packet_title, money.toString())
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
