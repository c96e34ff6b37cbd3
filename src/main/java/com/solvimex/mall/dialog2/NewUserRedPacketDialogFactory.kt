/*
 * Builds a RedPacketDialogBuilder with the red packet list stored under "key_red_packets", the key
 * that dialog reads back in onViewCreated.
 */
package com.solvimex.mall.dialog2

import android.os.Bundle
import com.solvimex.mall.entity.bean.RedPacketBean

class NewUserRedPacketDialogFactory {
    fun newInstance(redPackets: ArrayList<RedPacketBean>?): RedPacketDialogBuilder {
        val args = Bundle()
        args.putSerializable("key_red_packets", redPackets)

        val fragment =
            RedPacketDialogBuilder()
        fragment.arguments = args
        return fragment
    }
}
