/*
 * Collects star ratings, text and up to five image paths for each goods item of a waybill, then
 * submits them. newInstance stores the waybill in the arguments, and initView reads it back and
 * binds the goods list to the adapter. The navigation bar's submit action runs submitComments. It
 * checks the ratings, then sends one upload request per item, using totalCount and commentedCount
 * as shared counters. confirmIfAllCommented sends one confirm request once every upload has
 * succeeded.
 */
package com.solvimex.mall.ui.order

import android.os.Bundle
import com.bx.mall.R
import com.solvimex.mall.adapter.OrderGoodsAdapter
import com.solvimex.mall.entity.event.OrderRefreshEvent
import com.solvimex.mall.entity.request.GoodsCommentConfirmRequest
import com.solvimex.mall.entity.request.GoodsCommentFileRequest
import com.solvimex.mall.entity.response.BaseResponse
import com.solvimex.mall.entity.bean.OrderWaybillBean
import com.solvimex.mall.cache2.PrefixUrlStore
import com.solvimex.mall.base.BaseFragment
import com.solvimex.mall.util.ToastUtils
import com.solvimex.mall.widget.recycler.FXLinearLayoutManager
import kotlinx.android.synthetic.main.fragment_goods_commnet.*
import java.io.File

class GoodsCommentFragment : BaseFragment() {
    companion object {
        fun newInstance(orderWaybill: OrderWaybillBean) =
            GoodsCommentFragment().apply {
                arguments = Bundle().apply {
                    // This key must match the one read back in initView.
                    putSerializable("key_order_waybill", orderWaybill)
                }
            }
    }

    private lateinit var orderWaybillBean: OrderWaybillBean
    private lateinit var adapter: OrderGoodsAdapter
    /**
     * totalCount is reset to the filtered item count on each submit, and commentedCount counts
     * successful uploads. The confirm step compares the two.
     */
    private var totalCount = 0
    private var commentedCount = 0

    override fun initData() {
        setupNavigationBar(navigation_bar)
    }

    override fun initView() {
        navigation_bar
            .setTitleRes(R.string.title_comment_submit)
            .setRightTitleAction("提交") {
                submitComments()
            }
        orderWaybillBean =
            arguments?.getSerializable("key_order_waybill") as OrderWaybillBean
        // The adapter receives the same list instance that submitComments later reads.
        adapter = OrderGoodsAdapter(orderWaybillBean.goodsList)
        recycler_view.run {
            layoutManager = FXLinearLayoutManager(activity!!)
            adapter = this@GoodsCommentFragment.adapter
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_goods_commnet

    private fun submitComments() {
        // Items titled "interGoods" are skipped in both validation and upload.
        orderWaybillBean.goodsList.filter {
            it.title != "interGoods"
        }.apply {
            forEach {
                if (it.describeStar <= 0) {
                    ToastUtils.showToast("请给《${it.title}》的【描述相符】项目打分。")
                    // This returns from submitComments itself, because forEach is inline. So
                    // nothing is sent while any item lacks a rating, and only the first missing
                    // rating is reported.
                    return
                }
                if (it.logisticsStar <= 0) {
                    ToastUtils.showToast("请给《${it.title}》的【物流服务】项目打分。")
                    return
                }
                if (it.serverStar <= 0) {
                    ToastUtils.showToast("请给《${it.title}》的【服务态度】项目打分。")
                    return
                }
            }
        }.apply {
            // With an empty filtered list no request is sent, so confirmIfAllCommented is never
            // reached.
            totalCount = size
            commentedCount = 0
            showLoading()
            forEach {
                val request = GoodsCommentFileRequest()
                // Paths map in order to img1 through img5, and any beyond the fifth are ignored;
                // for example, three paths fill img1 to img3.
                if (!it.commentImages.isNullOrEmpty()) {
                    it.commentImages!!.apply {
                        request.img1 = File(get(0))
                        if (size > 1)
                            request.img2 = File(get(1))
                        if (size > 2)
                            request.img3 = File(get(2))
                        if (size > 3)
                            request.img4 = File(get(3))
                        if (size > 4)
                            request.img5 = File(get(4))
                    }
                }
                // These !! operators throw before sending if the waybill or item lacks the id.
                request.oid = orderWaybillBean.oid!!
                request.logisticsId = orderWaybillBean.logisticsId!!
                request.gid = it.gid
                request.gsdid = it.gsdid!!
                request.descInfo = it.descInfo
                request.describeStar = it.describeStar
                request.logisticsStar = it.logisticsStar
                request.serverStar = it.serverStar
                // A failed item is never counted, so commentedCount cannot reach totalCount on
                // this attempt and no confirm is sent.
                PrefixUrlStore.request(request, BaseResponse::class.java, onSuccess = {
                    commentedCount++
                    confirmIfAllCommented()
                }, onError = { errMsg ->
                    hideLoading()
                    ToastUtils.showToast("《${it.title}》的评价失败！\n失败信息：${errMsg}")
                })
            }
        }
    }

    /**
     * 如果全部评论完成，则通知服务器修改评价状态
     */
    private fun confirmIfAllCommented() {
        // For example, with three items the third success makes 3 == 3 and triggers the confirm
        // request.
        if (commentedCount == totalCount) {
            PrefixUrlStore.request(GoodsCommentConfirmRequest(orderWaybillBean.logisticsId!!),
                BaseResponse::class.java, onSuccess = {
                    hideLoading()
                    ToastUtils.showToast(R.string.tip_comment_success)
                    OrderRefreshEvent.post()
                    handleBackPress()
                }, onError = {
                    hideLoading()
                    ToastUtils.showToast(it)
                })
        }
    }
}
