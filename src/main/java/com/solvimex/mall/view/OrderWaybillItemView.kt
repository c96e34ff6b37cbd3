/*
 * Renders one waybill of an order as a card: its tracking number, state text, goods rows, an
 * optional return tip, a logistics line and a row of action buttons chosen by trackState (and, for
 * state 6, afterSaleState). Callers create or reuse the view and call bindWaybill, which stores
 * the waybill, rebuilds the goods rows, strips buttons added at runtime, resets shared visibility
 * and then wires each button to one private action. An action opens a fragment through the main
 * activity, shows a dialog, posts an event, or sends a request through PrefixUrlStore; successful
 * requests post OrderRefreshEvent so the owner can reload. When bound with orderDetailEnabled,
 * goods rows open their detail page and a logistics request runs after binding, and its reply
 * fills in the logistics line asynchronously. Most actions read waybill fields with !!, so those
 * fields must be present for the states that wire them.
 */
package com.solvimex.mall.view

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import com.bx.mall.R
import com.google.gson.Gson
import com.solvimex.mall.app.App
import com.solvimex.mall.cache2.PrefixUrlStore
import com.solvimex.mall.collect.GoodsDetailFragment
import com.solvimex.mall.dialog2.ExpressAddDialog
import com.solvimex.mall.dialog2.PayDialog
import com.solvimex.mall.entity.bean.LogisticsInfoBean
import com.solvimex.mall.entity.bean.OrderGoodsBean
import com.solvimex.mall.entity.bean.OrderSimpleBean
import com.solvimex.mall.entity.bean.OrderWaybillBean
import com.solvimex.mall.entity.event.OrderCancelEvent
import com.solvimex.mall.entity.event.OrderRefreshEvent
import com.solvimex.mall.entity.request.ExpressAddRequest
import com.solvimex.mall.entity.request.LogisticsInfoRequest
import com.solvimex.mall.entity.request.OrderConfirmReceiveRequest
import com.solvimex.mall.entity.request.OrderDeleteRequest
import com.solvimex.mall.entity.request.OrderRefundCancelRequest
import com.solvimex.mall.entity.request.OrderRemindRequest
import com.solvimex.mall.entity.response.BaseResponse
import com.solvimex.mall.entity.response.CommonInfoResponse
import com.solvimex.mall.ui.order.GoodsCommentFragment
import com.solvimex.mall.ui.order.LogisticsFragment
import com.solvimex.mall.ui.order.RefundDetailFragment
import com.solvimex.mall.ui.order.RefundFragment
import com.solvimex.mall.util.CommonUtils
import com.solvimex.mall.util.DisplayUtilsHolder
import com.solvimex.mall.util.ToastHelper

class OrderWaybillItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet?=null, defStyleAttr: Int=0):ConstraintLayout(context,attrs,defStyleAttr) {
    /**
     * Height and left and right margin given to the extra state buttons that bindWaybill creates
     * and inserts in front of the two inflated buttons.
     */
    private val buttonHeight = DisplayUtilsHolder.toPx(25)
    private val buttonMargin = DisplayUtilsHolder.toPx(12)
    private val waybillNoView: TextView
    private val stateView: TextView
    private val goodsLayout: LinearLayoutCompat
    private val logisticsInfoView: TextView
    private val spaceView: View
    private val line2View: View
    private val line3View: View
    private val line4View: View
    private val withdrawTipLayout: View
    private val withdrawTipView:TextView
    private val stateOptLayout:LinearLayoutCompat
    private val primaryButton: OrderStateButton
    private val secondaryButton:OrderStateButton
    private val firstGoodsView: OrderGoodsItemView
    /**
     * The last bound waybill; null until bindWaybill runs, and read by each action method when its
     * button is tapped.
     */
    private var waybillBean: OrderWaybillBean?=null
    /**
     * Copied from orderDetailEnabled on each bind; when false, loadLogistics and showLogisticsInfo
     * return at once, so list cards never request logistics.
     */
    private var logisticsEnabled = false
    /**
     * Cached between taps so the same dialog instance is shown again; it is only cleared after a
     * successful submit.
     */
    private var expressDialog: ExpressAddDialog?=null

    /**
     * Filled by the loadLogistics reply and passed to LogisticsFragment; stays null when logistics
     * are disabled or the reply has not arrived.
     */
    private var logisticsInfo: LogisticsInfoBean?=null
    init {
        // Passing this as the root attaches the layout's children directly to this
        // ConstraintLayout, so the lookups below search the inflated content.
        val rootV=inflate(context, R.layout.view_order_waybill_item,this)
        waybillNoView=rootV.findViewById(R.id.tv_waybill_no)
        stateView=rootV.findViewById(R.id.tv_state)
        goodsLayout=rootV.findViewById(R.id.ll_goods)
        firstGoodsView =rootV.findViewById(R.id.ogiv_01)
        logisticsInfoView=rootV.findViewById(R.id.tv_logistics_info)
        spaceView=rootV.findViewById(R.id.space)
        line2View=rootV.findViewById(R.id.v_line2)
        line3View=rootV.findViewById(R.id.v_line3)
        line4View=rootV.findViewById(R.id.v_line4)
        withdrawTipLayout=rootV.findViewById(R.id.ll_withdraw_tip)
        withdrawTipView=rootV.findViewById(R.id.tv_withdraw_tip)
        stateOptLayout=rootV.findViewById(R.id.ll_state_opt)
        primaryButton=rootV.findViewById(R.id.tv_opt1)
        secondaryButton=rootV.findViewById(R.id.tv_opt2)
        //主按钮使用选中样式
        primaryButton.isSelected=true

        // Tapping the number copies the raw trackNo without the label; nothing happens while no
        // waybill is bound or trackNo is null.
        waybillNoView.setOnClickListener {
            waybillBean?.trackNo?.let {
                CommonUtils.copyToClipboard(context,it)
                ToastHelper.showToast("运单号复制成功！")
            }
        }
    }
    /**
     * Binds a waybill and the order it belongs to and returns this for chaining. The goods list
     * must have at least one entry, since index 0 goes into the inflated goods view. With
     * orderDetailEnabled true, goods rows open their detail page, some states hide the button row,
     * and logistics are loaded after the branches run.
     */
    @SuppressLint("SetTextI18n")
    fun bindWaybill(item: OrderWaybillBean,order: OrderSimpleBean,orderDetailEnabled:Boolean=false):OrderWaybillItemView {
        this.waybillBean=item
        this.waybillBean?.setOrderInfo(order)
        logisticsEnabled=orderDetailEnabled

        // An empty or null trackNo leaves the text empty instead of showing the label alone.
        waybillNoView.text=if(TextUtils.isEmpty(item.trackNo)) "" else "运单号："+ item.trackNo
        stateView.text=item.stateText
        bindGoods(firstGoodsView,item.goodsList[0],orderDetailEnabled)
        // Child 0 is kept for the first goods item; every later child was created by an earlier
        // bind and is removed before new rows are added.
        if(goodsLayout.childCount>1){
            goodsLayout.removeViews(1,goodsLayout.childCount-1)
        }
        // A fresh OrderGoodsItemView is built for each goods item after the first; for three goods
        // this keeps the inflated view and adds two.
        if(item.goodsList.size>1){
            for(i in 1..item.goodsList.lastIndex){
                val goods=item.goodsList[i]
                val goodsView=OrderGoodsItemView(context)
                bindGoods(goodsView,goods,orderDetailEnabled)
                goodsLayout.addView(goodsView)
            }
        }
        // Extra buttons are always inserted at index 0, so dropping all but the last two children
        // removes them. For example, after a shipped waybill with after-sale, childCount is 3 and
        // one view is removed at index 0.
        if(stateOptLayout.childCount>2){
            stateOptLayout.removeViews(0,stateOptLayout.childCount-2)
        }
        // Resets what the branches below only ever turn on (or, for the button row, off in detail
        // mode), so a reused view does not keep the tip, lines, hidden row or disabled buttons
        // from its last waybill.
        stateOptLayout.visibility=View.VISIBLE
        withdrawTipLayout.visibility=View.GONE
        primaryButton.isEnabled=true
        secondaryButton.isEnabled=true
        spaceView.visibility=View.GONE
        line2View.visibility=View.GONE
        line3View.visibility=View.GONE
        line4View.visibility=View.GONE
        // The reset above does not touch the visibility, text or listeners of the two fixed
        // buttons, so each branch sets them itself.
        when(item.trackState){
            0->{
                // In detail mode the two buttons are left as they are and the whole row is hidden
                // on the next statement.
                if(!orderDetailEnabled) {
                    primaryButton.visibility = View.VISIBLE
                    secondaryButton.visibility = View.VISIBLE
                    primaryButton.text = "删除订单"
                    primaryButton.setOnClickListener { deleteOrder() }
                    secondaryButton.text = "再次购买"
                    secondaryButton.setOnClickListener { openGoodsDetail() }
                }
                stateOptLayout.visibility=if(orderDetailEnabled) View.GONE else View.VISIBLE
            }
            // Only the primary button is used here, and the row stays visible in detail mode too.
            99->{
                primaryButton.visibility=View.VISIBLE
                primaryButton.text="再次购买"
                primaryButton.setOnClickListener { openGoodsDetail() }
                secondaryButton.visibility=View.GONE
            }
            // Cancel does not call the server from here; postOrderCancel only posts an event with
            // the order id.
            2-> {
                //待支付
                if(!orderDetailEnabled) {
                    primaryButton.visibility = View.VISIBLE
                    secondaryButton.visibility = View.VISIBLE
                    primaryButton.text = "支付"
                    primaryButton.setOnClickListener { showPayDialog() }
                    secondaryButton.text = "取消"
                    secondaryButton.setOnClickListener {
                        postOrderCancel()
                    }
                }
                stateOptLayout.visibility=if(orderDetailEnabled) View.GONE else View.VISIBLE
            }
            3->{
                //待发货
                if(item.isRemindVis){
                    primaryButton.visibility=View.VISIBLE
                    primaryButton.text="提醒商家发货"
                    if(item.isRemindEnable) {
                        primaryButton.setOnClickListener { remindShipment() }
                    }
                    primaryButton.isEnabled=item.isRemindEnable
                    secondaryButton.visibility=if(item.isAfterSaleVis) View.VISIBLE else View.GONE
                    if(item.isAfterSaleVis) {
                        secondaryButton.text = "退单/售后"
                        secondaryButton.setOnClickListener { openAfterSale() }
                    }
                }else{
                    // Without the remind button, after-sale moves into the primary slot and the
                    // secondary button is hidden; if after-sale is also hidden, no fixed button
                    // shows.
                    primaryButton.visibility=if(item.isAfterSaleVis) View.VISIBLE else View.GONE
                    secondaryButton.visibility=View.GONE
                    if(item.isAfterSaleVis) {
                        primaryButton.text = "退单/售后"
                        primaryButton.setOnClickListener { openAfterSale() }
                    }
                }
            }
            4-> {
                //已发货
                primaryButton.visibility=View.VISIBLE
                secondaryButton.visibility=View.VISIBLE
                primaryButton.text="确认收货"
                primaryButton.setOnClickListener { confirmReceipt() }
                secondaryButton.text="查看物流"
                secondaryButton.setOnClickListener { openLogistics() }
                // The after-sale button is inserted at index 0, ahead of the fixed buttons, and is
                // removed by the trim at the start of the next bind.
                if(item.isAfterSaleVis){
                    val afterSaleButton=OrderStateButton(context)
                    afterSaleButton.text="退单/售后"
                    afterSaleButton.setOnClickListener { openAfterSale() }
                    val buttonParams=LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,buttonHeight)
                    buttonParams.rightMargin= buttonMargin
                    buttonParams.leftMargin= buttonMargin
                    stateOptLayout.addView(afterSaleButton,0,buttonParams)
                }
            }
            5-> {
                //已签收
                secondaryButton.visibility=if(item.isCommentVis) View.VISIBLE else View.GONE
                if(item.isCommentVis){
                    primaryButton.visibility=View.VISIBLE
                    primaryButton.text="评价"
                    primaryButton.setOnClickListener { openGoodsComment() }
                    secondaryButton.visibility=View.VISIBLE
                    secondaryButton.text="查看物流"
                    secondaryButton.setOnClickListener { openLogistics() }
                }else{
                    primaryButton.visibility=View.VISIBLE
                    primaryButton.text="查看物流"
                    primaryButton.setOnClickListener { openLogistics() }
                }
                if(item.isAfterSaleVis){
                    val afterSaleButton=OrderStateButton(context)
                    afterSaleButton.text="退单/售后"
                    afterSaleButton.setOnClickListener { openAfterSale() }
                    val buttonParams=LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,buttonHeight)
                    buttonParams.rightMargin= buttonMargin
                    buttonParams.leftMargin= buttonMargin
                    stateOptLayout.addView(afterSaleButton,0,buttonParams)
                }
            }
            6-> {
                //售后中
                when(item.afterSaleState){
                    0->{
                        primaryButton.visibility=View.VISIBLE
                        secondaryButton.visibility=View.VISIBLE
                        primaryButton.text="售后详情"
                        primaryButton.setOnClickListener { openRefundDetail() }
                        secondaryButton.text="重新申请"
                        secondaryButton.setOnClickListener { openAfterSaleProgress() }
                    }
                    2->{
                        primaryButton.visibility=View.VISIBLE
                        secondaryButton.visibility=View.VISIBLE
                        primaryButton.text="售后详情"
                        primaryButton.setOnClickListener { openRefundDetail() }
                        secondaryButton.text="再次购买"
                        secondaryButton.setOnClickListener { openGoodsDetail() }
                        val cancelSaleButton=OrderStateButton(context)
                        cancelSaleButton.text="撤销退款"
                        cancelSaleButton.setOnClickListener { cancelRefund() }
                        val buttonParams=LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,buttonHeight)
                        buttonParams.rightMargin= buttonMargin
                        buttonParams.leftMargin= buttonMargin
                        stateOptLayout.addView(cancelSaleButton,0,buttonParams)
                    }
                    3->{
                        // The tip and its separator lines are shown before loadLogistics runs,
                        // because showLogisticsInfo checks the tip's visibility to decide on
                        // line3.
                        withdrawTipLayout.visibility=View.VISIBLE
                        line2View.visibility=View.VISIBLE
                        spaceView.visibility=View.VISIBLE
                        withdrawTipView.text = "您已申请退货退款，请于10日内填写快递信息，超过10日平台将视为默认收货。感谢您的谅解！"
                        primaryButton.visibility=View.VISIBLE
                        secondaryButton.visibility=View.VISIBLE
                        primaryButton.text="售后详情"
                        primaryButton.setOnClickListener { openRefundDetail() }
                        secondaryButton.text="填写快递信息"
                        secondaryButton.setOnClickListener { showExpressAddDialog() }
                        val cancelSaleButton=OrderStateButton(context)
                        cancelSaleButton.text="撤销退款"
                        cancelSaleButton.setOnClickListener { cancelRefund() }
                        val buttonParams=LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,buttonHeight)
                        buttonParams.rightMargin= buttonMargin
                        buttonParams.leftMargin= buttonMargin
                        stateOptLayout.addView(cancelSaleButton,0,buttonParams)
                    }
                    4->{
                        primaryButton.visibility=View.VISIBLE
                        secondaryButton.visibility=View.VISIBLE
                        primaryButton.text="售后详情"
                        primaryButton.setOnClickListener { openRefundDetail() }
                        secondaryButton.text="重新申请"
                        secondaryButton.setOnClickListener { openAfterSaleProgress() }
                    }
                    5->{
                        primaryButton.visibility=View.VISIBLE
                        secondaryButton.visibility=View.VISIBLE
                        primaryButton.text="售后详情"
                        primaryButton.setOnClickListener { openRefundDetail() }
                        secondaryButton.text="再次购买"
                        secondaryButton.setOnClickListener { openGoodsDetail() }
                    }
                    6->{
                        primaryButton.visibility=View.VISIBLE
                        secondaryButton.visibility=View.VISIBLE
                        primaryButton.text="售后详情"
                        primaryButton.setOnClickListener { openRefundDetail() }
                        secondaryButton.text="再次购买"
                        secondaryButton.setOnClickListener { openGoodsDetail() }
                    }
                }
            }
            7-> {
                //售后详情、再次购买
                primaryButton.visibility=View.VISIBLE
                secondaryButton.visibility=View.VISIBLE
                primaryButton.text="售后详情"
                primaryButton.setOnClickListener { openRefundDetail() }
                secondaryButton.text="再次购买"
                secondaryButton.setOnClickListener { openGoodsDetail() }
            }
        }
        // Runs after the state branches so that a later reply sees the tip visibility the branch
        // has set.
        loadLogistics()
        return this
    }
    /**
     * Sends the refund-cancel request for the waybill's logisticsId without a loading indicator;
     * success shows a toast and posts OrderRefreshEvent.
     */
    private fun cancelRefund(){
        //撤销退货
        val logisticsId= waybillBean?.logisticsId!!
        PrefixUrlStore.request(
            OrderRefundCancelRequest(logisticsId),
            BaseResponse::class.java,
            onSuccess = {
                ToastHelper.showToast("撤销成功。")
                OrderRefreshEvent.post()
            },
            onError = {ToastHelper.showToast(it)})
    }
    /**
     * Binds the goods row and, only in detail mode, makes it open GoodsDetailFragment for that
     * goods id; rows bound in list mode get no listener here.
     */
    private fun bindGoods(itemView: OrderGoodsItemView, goods: OrderGoodsBean,orderDetailEnabled: Boolean){
        itemView.bind(goods)
        if(orderDetailEnabled){
            itemView.setOnClickListener { App.showFragment(GoodsDetailFragment.newInstance(goods.gid)) }
        }
    }
    /**
     * Requests logistics for the bound logisticsId. On success the generic data field is converted
     * to a string, parsed with Gson into LogisticsInfoBean, and its Traces list is reversed in
     * place so the trace shown and passed on is the one that came last in the reply. No error
     * handler is passed.
     */
    private fun loadLogistics(){
        if(!logisticsEnabled){
            return
        }
        val logisticsId= waybillBean?.logisticsId!!
        PrefixUrlStore.request(
            LogisticsInfoRequest(logisticsId),
            CommonInfoResponse::class.java,
            onSuccess = {
                logisticsInfo = Gson().fromJson(it.data.toString(), LogisticsInfoBean::class.java)
                logisticsInfo?.Traces?.let { t->t.reverse() }
                showLogisticsInfo()
            })
    }
    /**
     * Fills the logistics line from the first trace after the reversal and shows the lines around
     * it; it does nothing when logistics are disabled or no traces came back.
     */
    @SuppressLint("SetTextI18n")
    private fun showLogisticsInfo(){
        if(!logisticsEnabled){
            return
        }
        // Guards the get(0) below, which would fail on an empty list.
        if(logisticsInfo?.Traces.isNullOrEmpty()){
            return
        }
        val logisticsInfoStr=logisticsInfo?.Traces?.get(0)?.AcceptStation
        logisticsInfoView.text="物流信息："+logisticsInfoStr
        // A null or empty AcceptStation hides the line, even though the text was set with the
        // label.
        logisticsInfoView.visibility=if(TextUtils.isEmpty(logisticsInfoStr))View.GONE else View.VISIBLE
        logisticsInfoView.setOnClickListener { openLogistics() }

        // These lines are turned off again at the start of each bind, so a card bound without
        // logistics does not keep them.
        line4View.visibility=View.VISIBLE
        line2View.visibility=View.VISIBLE
        spaceView.visibility=View.VISIBLE
        // line3 is needed only when the return tip is also shown, as in after-sale state 3.
        if(withdrawTipLayout.visibility==View.VISIBLE) {
            line3View.visibility = View.VISIBLE
        }
    }
    /**
     * Creates the dialog on first use, registers its submit callback, then shows it on the main
     * activity's fragment manager; if the main activity is null nothing is shown.
     */
    private fun showExpressAddDialog(){
        if(expressDialog ==null) {
            expressDialog = ExpressAddDialog()
            // An empty tracking number or company shows a toast and keeps the dialog open; only
            // when both are present is the dialog dismissed and the request sent.
            expressDialog?.setCallback {trackingNumber: String?, company: String? ->
                if (TextUtils.isEmpty(trackingNumber)) {
                    ToastHelper.showToast("请输入快递单号")
                } else if (TextUtils.isEmpty(company)) {
                    ToastHelper.showToast("请输入快递公司")
                } else{
                    expressDialog?.dismiss()
                    showActivityLoading()
                    val logisticsId=waybillBean?.logisticsId!!
                    // The request reads logisticsId from the waybill bound at submit time. On
                    // success the cached dialog is cleared so the next tap builds a new one; on
                    // error the cached instance is kept.
                    PrefixUrlStore.request(
                        ExpressAddRequest(logisticsId,trackingNumber!!,company!!),
                        BaseResponse::class.java,
                        onSuccess = {
                            hideActivityLoading()
                            expressDialog=null
                            OrderRefreshEvent.post()
                            ToastHelper.showToast("物流信息已提交，请稍后更新订单查看。")
                        },
                        onError = {
                            hideActivityLoading()
                            ToastHelper.showToast(it)
                        })
                }
            }
        }
        // The tag is used when adding the dialog to the main activity's fragment manager.
        App.getMainActivity()?.let { expressDialog?.show(it.supportFragmentManager,"ExpressAddDialog") }
    }
    /**
     * 删除订单
     */
    private fun deleteOrder(){
        // On success this posts OrderRefreshEvent with true, while the other success paths call
        // post() without an argument.
        showActivityLoading()
        val oid=waybillBean?.oid!!
        PrefixUrlStore.request(
            OrderDeleteRequest(oid),
            BaseResponse::class.java,
            onSuccess = {
                hideActivityLoading()
                ToastHelper.showToast("订单已删除。")
                OrderRefreshEvent.post(true)
            },
            onError = {
                hideActivityLoading()
                ToastHelper.showToast(it)
            })
    }
    /**
     * Opens the detail of the first goods item only; it does nothing if the main activity, the
     * list entry's gid or the waybill is null.
     */
    private fun openGoodsDetail(){
        App.getMainActivity()?.let { activity ->
            waybillBean?.goodsList?.get(0)?.gid?.let {
                activity.showFragment(GoodsDetailFragment.newInstance(it))
            }
        }
    }
    /**
     * Hands the whole bound waybill to GoodsCommentFragment.
     */
    private fun openGoodsComment(){
        App.getMainActivity()
            ?.showFragment(GoodsCommentFragment.newInstance(waybillBean!!))
    }
    /**
     * Passes the parsed logisticsInfo, which is null when logistics are disabled or not yet
     * loaded.
     */
    private fun openLogistics(){
        App.getMainActivity()?.showFragment(
            LogisticsFragment.newInstance(
                waybillBean!!,logisticsInfo))
    }
    /**
     * Shows the loading indicator, confirms receipt for the waybill's logisticsId, and on success
     * posts OrderRefreshEvent without a toast.
     */
    private fun confirmReceipt(){
        showActivityLoading()
        val logisticsId=waybillBean?.logisticsId!!
        PrefixUrlStore.request(
            OrderConfirmReceiveRequest(logisticsId),
            BaseResponse::class.java,
            onSuccess = {
                hideActivityLoading()
                OrderRefreshEvent.post()
            },
            onError = {
                hideActivityLoading()
                ToastHelper.showToast(it)
            })
    }
    /**
     * Opens RefundFragment with the whole bound waybill.
     */
    private fun openAfterSale(){
        App.getMainActivity()
            ?.showFragment(RefundFragment.factory.newInstance(waybillBean!!))
    }
    /**
     * Opens the same RefundFragment with the same waybill as openAfterSale, for the 重新申请 button.
     */
    private fun openAfterSaleProgress(){
        App.getMainActivity()
            ?.showFragment(RefundFragment.factory.newInstance(waybillBean!!))
    }
    /**
     * RefundDetailFragment receives only the logisticsId, which must be non-null.
     */
    private fun openRefundDetail(){
        App.getMainActivity()
            ?.showFragment(
                RefundDetailFragment.factory.newInstance(
                    waybillBean!!.logisticsId!!))
    }
    //提醒商家发货
    private fun remindShipment(){
        // The loading indicator is shown before the null check on logisticsId. On success the
        // primary button is disabled, so it cannot be tapped again until the next bind resets
        // isEnabled, and OrderRefreshEvent is posted.
        showActivityLoading()
        waybillBean?.logisticsId?.let {
            PrefixUrlStore.request(
                OrderRemindRequest(it),
                BaseResponse::class.java,
                onSuccess = {
                    hideActivityLoading()
                    primaryButton.isEnabled=false
                    OrderRefreshEvent.post()
                },
                onError = {
                    hideActivityLoading()
                    ToastHelper.showToast(it)
                })
        }
    }
    //取消订单
    private fun postOrderCancel(){
        // Only posts OrderCancelEvent with the order id; the cancel request itself is left to
        // whoever handles that event.
        waybillBean?.oid?.let { OrderCancelEvent.post(it) }
    }
    //弹出支付选择框
    private fun showPayDialog(){
        // oid, payMethod, totalPrice and cashbackCan must all be set on the waybill, since each is
        // read with !! before the dialog is built.
        val oid=waybillBean?.oid!!
        val payMethod=waybillBean?.payMethod!!
        val totalPrice=waybillBean?.totalPrice!!
        val cashbackCan=waybillBean?.cashbackCan!!
        val payDialog=PayDialog.factory.newInstance(oid,payMethod,totalPrice,cashbackCan)
        App.getMainActivity()?.let { payDialog.show(it.supportFragmentManager,payDialog.dialogTag) }
    }
    /**
     * Shows the main activity's loading indicator. Every request path calls hideActivityLoading on
     * both success and error to remove it.
     */
    private fun showActivityLoading(){
        App.getMainActivity()?.showLoading()
    }
    /**
     * Hides the main activity's loading indicator; when there is no main activity the call is
     * skipped.
     */
    private fun hideActivityLoading(){
        App.getMainActivity()?.hideLoading()
    }
}
