/*
 * Shows a list of red packets passed in through the fragment arguments and lets the user select or
 * unselect them into the shared RedPacketStore. A click goes to ItemClickListener, which checks
 * the packet against those already in the store using redType, gtid and gtid_sub. It then adds the
 * packet directly, or opens a confirm dialog through showSwapDialog or showBatchSwapDialog that
 * replaces the conflicting ones. Confirmed replacements post RedPacketChangeEvent, and every
 * change refreshes the adapter.
 */
package com.solvimex.mall.ui.order

import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.bx.mall.R
import com.solvimex.mall.ViewIds
import com.solvimex.mall.adapter.RedPacketSelectAdapter
import com.solvimex.mall.base.BaseFragment
import com.solvimex.mall.cache2.RedPacketStore
import com.solvimex.mall.callback.OnItemClickListener
import com.solvimex.mall.dialog.ConfirmDialog
import com.solvimex.mall.entity.bean.RedPacketBean
import com.solvimex.mall.entity.event.RedPacketChangeEvent
import com.solvimex.mall.widget.recycler.FXLinearLayoutManager

class RedPacketFragment : BaseFragment() {
    /**
     * Set only in initView, so the click listener and refreshGoods must not run before the view is
     * initialised.
     */
    private lateinit var adapterGoods: RedPacketSelectAdapter

    override fun getLayoutId(): Int {
        return R.layout.fragment_red_packet_content
    }

    override fun initView() {
        // The list comes from the Bundle written by newInstance under the same key; creating the
        // fragment any other way leaves it null and this cast fails.
        val list = arguments?.getSerializable("key_red_packets") as ArrayList<RedPacketBean>
        adapterGoods = RedPacketSelectAdapter(list)
        val newConsumerCouponsManager = FXLinearLayoutManager(activity!!)
        requireView().findViewById<RecyclerView>(ViewIds.recycler_red_packet)!!.layoutManager = newConsumerCouponsManager
        requireView().findViewById<RecyclerView>(ViewIds.recycler_red_packet)!!.adapter = adapterGoods

        // An empty list hides the recycler and shows the empty-state layout instead; the two views
        // are always set to opposite visibilities.
        if (list.size == 0) {
            requireView().findViewById<RecyclerView>(ViewIds.recycler_red_packet)!!.visibility = View.GONE
            requireView().findViewById<ConstraintLayout>(ViewIds.cl_red_packet_empty)!!.visibility = View.VISIBLE
        } else {
            requireView().findViewById<RecyclerView>(ViewIds.recycler_red_packet)!!.visibility = View.VISIBLE
            requireView().findViewById<ConstraintLayout>(ViewIds.cl_red_packet_empty)!!.visibility = View.GONE
        }
        adapterGoods.listener = ItemClickListener(this)
    }

    override fun initData() {

    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object{
        /**
         * Stores the list and the type in the arguments Bundle so they survive fragment
         * recreation; initView reads only the list key.
         */
        fun newInstance(list: ArrayList<RedPacketBean>,redPacketType:Int): RedPacketFragment {
            val args = Bundle()
            args.putSerializable("key_red_packets", list)
            args.putInt("key_red_packet_type", redPacketType)
            val fragment = RedPacketFragment()
            fragment.arguments = args
            return fragment
        }
    }


    /**
     * Toggles the selection of a red packet; when it conflicts with already selected
     * red packets, asks the user before replacing them.
     */
    class ItemClickListener(private val fragment: RedPacketFragment):OnItemClickListener<RedPacketBean>{
        /**
         * Clicking a packet that is already selected just removes it and refreshes, without a
         * dialog or a change event; conflict checks apply only to additions.
         */
        override fun onItemClick(item: RedPacketBean, position: Int) {
            if (RedPacketStore.getRedPackets().contains(item)) {
                RedPacketStore.getRedPackets().remove(item)
                fragment.adapterGoods.notifyDataSetChanged()
                return
            }
            // A redType outside 1, 2 and 3 matches no branch, so the click changes nothing.
            when (item.redType) {
                1 -> {
                    // Type 1 conflicts with every non-type-1 packet; with none present it clears
                    // the store anyway, so any earlier type-1 packet is replaced and at most one
                    // type 1 stays selected.
                    val list = RedPacketStore.getRedPackets().filter {
                        it.redType!=1
                    }
                    if (list.isNotEmpty()){
                        ConfirmDialog(fragment.context!!)
                            .setMessageText("该红包与其他已经选的红包互斥，是否仍要继续？")
                            .setPositiveButton("确定") {
                                RedPacketStore.clear()
                                RedPacketStore.add(item)
                                fragment.adapterGoods.notifyDataSetChanged()
                                RedPacketChangeEvent.post()
                            }
                            .setNegativeButton("取消") {
                            }.show()
                    }else{
                        RedPacketStore.clear()
                        RedPacketStore.add(item)
                        fragment.adapterGoods.notifyDataSetChanged()
                    }
                }
                2 -> {

                    // Only the first type-1 packet found is removed on confirm.
                    val bean = RedPacketStore.getRedPackets().firstOrNull { it.redType == 1 }
                    if (bean != null) {
                        ConfirmDialog(fragment.context!!)
                            .setMessageText("您已选择的通用红包与该红包互斥，是否仍要继续？")
                            .setPositiveButton("确定") {
                                RedPacketStore.remove(bean)
                                RedPacketStore.add(item)
                                fragment.adapterGoods.notifyDataSetChanged()
                                RedPacketChangeEvent.post()
                            }
                            .setNegativeButton("取消") {
                            }.show()
                    } else {
                        // With gtid 0 neither branch runs and the click has no effect. For
                        // example, with A (type 2, gtid 5, sub 0) and B (type 3, gtid 5, sub 7)
                        // selected, clicking a type 2 with gtid 5 and sub 0 collects A and B and
                        // asks to replace both.
                        if (item.gtid!=0&&item.gtid_sub==0) {
                            val list = RedPacketStore.getRedPackets().filter {
                                it.gtid ==item.gtid
                            }
                            if (list.isNotEmpty()){
                                fragment.showBatchSwapDialog(ArrayList(list),item)
                            }else{
                                RedPacketStore.add(item)
                                fragment.adapterGoods.notifyDataSetChanged()
                            }
                        }else if(item.gtid!=0&&item.gtid_sub!=0){
                            // A same-gtid type 2 is checked before a type 3 with matching gtid and
                            // gtid_sub, so only one of them is offered for replacement.
                            val bean2 = RedPacketStore.getRedPackets().firstOrNull { it.redType == 2 && it.gtid == item.gtid }
                            val bean3 = RedPacketStore.getRedPackets().firstOrNull { it.redType == 3 && it.gtid == item.gtid && it.gtid_sub == item.gtid_sub }
                            if (bean2 != null) {
                                fragment.showSwapDialog(bean2,item)
                            } else if (bean3 != null) {
                                fragment.showSwapDialog(bean3,item)
                            }else{
                                RedPacketStore.add(item)
                                fragment.adapterGoods.notifyDataSetChanged()
                            }
                        }
                     }
                }
                3 -> {
                    val bean = RedPacketStore.getRedPackets().firstOrNull { it.redType == 1 }
                    if (bean != null) {
                        fragment.showSwapDialog(bean,item)
                    } else {
                        // Matches any selected type by gtid and gtid_sub. A type 3 with gtid 5 and
                        // sub 7 does not conflict with a type 2 with gtid 5 and sub 0, because the
                        // sub values differ, so it is added directly.
                        val bean2 = RedPacketStore.getRedPackets().firstOrNull { it.gtid == item.gtid && it.gtid_sub == item.gtid_sub }
                        if (bean2 != null) {
                            fragment.showSwapDialog(bean2,item)
                        } else {
                            RedPacketStore.add(item)
                            fragment.adapterGoods.notifyDataSetChanged()
                        }
                    }
                }
            }
        }
    }

    private fun showSwapDialog(b: RedPacketBean,bean: RedPacketBean){
        var type = ""
        // Chooses the label shown in the message from the type of the packet being replaced; other
        // types leave it empty.
        when(b.redType){
            1 -> {
                type = "通用红包"
            }
            2 -> {
                type = "品类红包"
            }
            3 -> {
                type = "单品红包"
            }
        }
        ConfirmDialog(context!!)
            .setMessageText("您已选择的${type}${b.title}与该红包互斥，是否仍要继续？")
            .setPositiveButton("确定") {
                // Removes before adding so the store never holds both conflicting packets;
                // cancelling leaves the store untouched.
                RedPacketStore.remove(b)
                RedPacketStore.add(bean)
                adapterGoods.notifyDataSetChanged()
                RedPacketChangeEvent.post()
            }
            .setNegativeButton("取消") {
            }.show()
    }

    private fun showBatchSwapDialog(beans: ArrayList<RedPacketBean>,bean: RedPacketBean){
        ConfirmDialog(context!!)
            .setMessageText("您已选择的${beans.size}个红包与该红包互斥，是否仍要继续？")
            .setPositiveButton("确定") {
                // Every packet in the list is removed, then the new one is added, all in a single
                // confirm.
                beans.forEach {
                    RedPacketStore.remove(it)
                }
                RedPacketStore.add(bean)
                adapterGoods.notifyDataSetChanged()
                RedPacketChangeEvent.post()
            }
            .setNegativeButton("取消") {
            }.show()
    }

    /**
     * Lets callers redraw the selection state after changing RedPacketStore from outside this
     * fragment.
     */
    fun refreshGoods() {
        adapterGoods.notifyDataSetChanged()
    }
}
