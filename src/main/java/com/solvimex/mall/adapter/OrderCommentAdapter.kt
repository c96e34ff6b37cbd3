/*
 * Lays out an order's refund form as one list: the goods rows, then one refund row at the position
 * equal to the goods count, then image-upload rows. The refund holder reports refund type, reason
 * and goods state back into this adapter and hands over its two EditTexts. Upload holders add or
 * remove Uris in imageUris. Callers read the collected values through the getters, and the row
 * count follows refundType and the number of images.
 */
package com.solvimex.mall.adapter

import android.content.Context
import android.net.Uri
import android.widget.EditText
import com.solvimex.mall.adapter.base.BaseListAdapter
import com.solvimex.mall.adapter.base.BaseViewHolder
import com.solvimex.mall.adapter.holder.ImageUploadFactory
import com.solvimex.mall.adapter.holder.ImageUploadHolder
import com.solvimex.mall.adapter.holder.OrderGoodsViewHolder
import com.solvimex.mall.adapter.holder.OrderRefundHolder
import com.solvimex.mall.entity.bean.OrderGoodsBean

class OrderCommentAdapter : BaseListAdapter<OrderGoodsBean, BaseViewHolder<OrderGoodsBean>>() {

    companion object {
        //订单评论页面的三种item
        // 1 商品
        private const val ITEM_TYPE_GOODS = 0
        //2 退货信息
        private const val ITEM_TYPE_REFUND = 1
        //3 图片上传
        private const val ITEM_TYPE_UPLOAD = 2
    }

    /**
     * A value of 0 hides every upload row in getItemCount, and any other value shows them.
     * Changing it through the refund holder refreshes the whole list.
     */
    private var refundType: Int = 0//退货种类
    private var reasonType: Int = 0
    private var goodsState: Int = 0
    /**
     * Both inputs stay null until createViewHolder builds a refund holder, and each newer refund
     * holder replaces them.
     */
    private var firstInput: EditText? = null
    private var secondInput: EditText? = null
    //可退款金额
    private var maxRefundMoney: Double? = null

    /**
     * 唯一商品类型监听
     * 退款种类改变
     */
    private var changeListener: ((Int) -> Unit)? = null
    /**
     * 图片
     */
    private val imageUris = ArrayList<Uri>(3)

    /**
     * Returns the adapter's own list, so callers see later adds and removals. Any change they make
     * alters the upload rows on the next refresh.
     */
    fun getImageUris(): ArrayList<Uri> {
        return this.imageUris
    }

    /**
     * 维护 退款种类
     * 所选择种类
     * @param position Int
     */
    fun setRefundType(refundType: Int) {
        this.refundType = refundType
    }

    /**
     * 维护 退款种类
     * @return Int
     */
    fun getRefundType(): Int {
        return refundType
    }

    fun setReasonType(reasonType: Int) {
        this.reasonType = reasonType
    }

    fun getReasonType(): Int {
        return reasonType
    }

    fun setGoodsState(goodsState: Int) {
        this.goodsState = goodsState
    }

    fun getGoodsState(): Int {
        return goodsState
    }

    /**
     * 退款金额
     * @return EditText?
     */
    fun getFirstInput(): EditText? {
        return firstInput
    }

    /**
     * 退款描述（选填）
     * @return EditText?
     */
    fun getSecondInput(): EditText? {
        return secondInput
    }

    /**
     * Only goods positions give a bean; the refund and upload positions give null.
     */
    override fun getItem(i: Int) = getGoodsItem(i)

    override fun bindHolder(holder: BaseViewHolder<OrderGoodsBean>, position: Int) {
        when (holder) {
            is OrderGoodsViewHolder -> {
                super.bindHolder(holder, position)

            }
            is ImageUploadHolder -> {//上传图片
                // Upload rows start right after the refund row, so with 2 goods, position 3 is
                // image 0 and position 4 is image 1.
                var index = position - super.getItemCount() - 1
                //index 负数
                if (index < 0) {
                    index = 0
                }
                // An index past the last image binds null, which is the empty slot shown while
                // fewer than 3 images are held.
                holder.setImageUri(if (index < imageUris.size) imageUris[index] else null)
            }
            is OrderRefundHolder -> {
                holder.setMaxMoney(maxRefundMoney)
            }
        }
    }

    /**
     * 设置可退款金额
     * @param maxRefundMoney Double?
     */
    fun setMaxRefundMoney(maxRefundMoney: Double?) {
        this.maxRefundMoney = maxRefundMoney
        if (itemCount > 0) {
            // The refund row sits at the position equal to the goods count, so only that row is
            // redrawn with the new amount.
            this.notifyItemChanged(super.getItemCount())
        }
    }

    /**
     * Returns this so the call can be chained after construction.
     */
    fun setChangeListener(l: ((Int) -> Unit)?): OrderCommentAdapter {
        this.changeListener = l
        return this
    }


    /**
     * @param context Context
     * @param viewType Int
     * @return BaseViewHolder<OrderGoodsBean>
     */
    override fun createViewHolder(context: Context, viewType: Int): BaseViewHolder<OrderGoodsBean> {
        return when (viewType) {
            //商品item
            ITEM_TYPE_GOODS -> OrderGoodsViewHolder(context)
            //退款页面
            ITEM_TYPE_REFUND ->
                OrderRefundHolder.createOrderRefundHolder(context).apply {
                    //退款种类
                    setOnRefundTypeListener {
                        // The refund type decides whether upload rows exist, so it is stored and
                        // reported before the whole list is refreshed.
                        setRefundType(it)
                        this@OrderCommentAdapter.changeListener?.invoke(it)
                        notifyDataSetChanged()
                    }.setOnReasonListener { reasonType ->
                        this@OrderCommentAdapter.setReasonType(reasonType)
                    }.setOnGoodsStateListener { goodsState ->
                        this@OrderCommentAdapter.setGoodsState(goodsState)
                    }.also {
                        this@OrderCommentAdapter.firstInput = it.moneyEdit
                        this@OrderCommentAdapter.secondInput = it.desEdit
                    }
                }
            //图片上传
            else -> {
                ImageUploadFactory.create<OrderGoodsBean>(context).setOnUpload { uri, isAdded ->
                    if (isAdded) {
                        // Adding or removing an image changes the number of upload rows, so the
                        // whole list is refreshed afterwards; remove drops the first equal Uri.
                        this@OrderCommentAdapter.imageUris.add(uri)
                    } else {//删除
                        this@OrderCommentAdapter.imageUris.remove(uri)
                    }
                    notifyDataSetChanged()
                }
            }
        }
    }

    internal fun getSpanSize(i: Int): Int {
        // Upload rows, which come after the refund row, take span 1, and goods and refund rows
        // take 4. With 2 goods, positions 0 to 2 take 4 and positions 3 onward take 1.
        return if (i > super.getItemCount()) 1 else 4
    }

    internal fun getGoodsItem(index: Int): OrderGoodsBean? {
        return if (index >= super.getItemCount()) null else super.getItem(index)
    }


    /**
     * @param position Int
     * @return Int
     */
    override fun getItemViewType(position: Int): Int {
        val count = super.getItemCount()
        return when {
            position < count -> ITEM_TYPE_GOODS
            position == count -> ITEM_TYPE_REFUND
            else -> ITEM_TYPE_UPLOAD
        }
    }

    /**
     * 退货种类为0时图片隐藏
     * 商品
     * 退款信息填写
     * 图片上传
     * @return Int
     */
    override fun getItemCount(): Int {
        // The count is goods, plus one refund row, plus upload rows only when refundType !=
        // 0. Upload rows are one per image plus one empty slot while there are fewer than 3. With
        // 2 goods and 1 image that is 2+1+1+1 = 5; with 3 images it is 2+1+3 = 6.
        var count = 0
        if (refundType != 0) {
            count += this.imageUris.size
            if (count < 3) {
                count += 1
            }
        }
        count += super.getItemCount()
        count += 1
        return count
    }

}
