/*
 * Lets the user pick a withdrawal amount from a fixed grid and start the withdrawal. initView
 * reads the type from the arguments and builds a three-column list of amounts; each click updates
 * both the highlighted position and selectedAmount. The withdrawal button either opens
 * WithdrawalConfirmDialog with the type and the chosen amount, or adds IdentityVerifyFragment,
 * depending on UserManager.ca. ChangeAccountEvent, posted from the confirm dialog, is answered by
 * opening AlipayBindingDialog.
 */
package com.solvimex.mall.account.fragment

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bx.mall.R
import com.solvimex.mall.ViewIds
import com.solvimex.mall.adapter.SelectNumberAdapter
import com.solvimex.mall.app.ResourceCache
import com.solvimex.mall.base.BaseFragment
import com.solvimex.mall.callback.OnItemClickListener
import com.solvimex.mall.cache2.UserManager
import com.solvimex.mall.entity.event.ChangeAccountEvent
import com.solvimex.mall.view.NavigationBar
import com.solvimex.mall.widget.recycler.FXGridLayoutManager
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WithdrawalFragment:BaseFragment() {
    /**
     * The adapter position passed to onItemClick indexes this array, so the list and the adapter
     * must stay in the same order.
     */
    private val amounts = arrayOf(100,150,200,250,300,350)
    private var type = 1
    /**
     * Defaults to the first amount, so confirming without tapping any item withdraws 100.
     */
    private var selectedAmount = amounts[0]
    private lateinit var adapter: SelectNumberAdapter

    override fun getLayoutId(): Int {
        return R.layout.fragment_withdrawal
    }

    override fun isEventBusEnabled(): Boolean {
        return true
    }

    override fun initData() {
        setupNavigationBar(requireView().findViewById(ViewIds.navigation_bar))
    }

    override fun initView() {
        requireView().findViewById<NavigationBar>(ViewIds.navigation_bar).setTitle(
            ResourceCache.getString(R.string.withdrawal_title))
        val bundle = arguments
        // Expects arguments written by WithdrawalFragmentFactory; getInt returns 0 if "key_type"
        // is missing.
        type = bundle!!.getInt("key_type")
        setupRecyclerView()

    }

    private fun setupRecyclerView() {
        val spanCount = 3
        val layoutManager = FXGridLayoutManager(activity!!,spanCount)

        adapter = SelectNumberAdapter(amounts)
        adapter.setListener(object : OnItemClickListener<Int> {
            override fun onItemClick(item: Int, position: Int) {
                adapter.setSelectedPosition(position)
                // For example, tapping position 2 selects 200.
                selectedAmount = amounts[position]
            }
        })

        requireView().findViewById<RecyclerView>(ViewIds.recycler_view)!!.layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(ViewIds.recycler_view)!!.adapter = adapter

        requireView().findViewById<TextView>(ViewIds.tv_withdrawal).setOnClickListener {
            // Without a verified identity the user is sent to verification first
            if(UserManager.ca) {
                // The amount travels as a string, so choosing 150 passes "150".
                val confirmDialog = WithdrawalConfirmDialog.factory.newInstance(
                    type,
                    selectedAmount.toString()
                )
                confirmDialog.show(
                    fragmentManager!!,
                    confirmDialog.simpleName
                )
            }else{
                addFragment(IdentityVerifyFragment())
            }
        }
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChangeAccountEvent(event: ChangeAccountEvent) {
        // A new dialog is created and shown each time the event arrives.
        val alipayBindingDialog = AlipayBindingDialog()
        alipayBindingDialog.show(
            fragmentManager!!,
            alipayBindingDialog.simpleName
        )
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        val factory = WithdrawalFragmentFactory()
    }

}
