/*
 * Binds one ordered goods into a review form whose rating bars, text box and photo grid write
 * straight back into the bound OrderGoodsBean. The listeners are attached once in init and reach
 * the bean only through the goods field, so bind's ordering of that field decides which bean the
 * view updates land in. The photo grid's adapter shares the bean's own list, so no copy step is
 * needed before submitting.
 */
package com.solvimex.mall.adapter.holder

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bx.mall.R
import com.solvimex.mall.adapter.ImageUploadAdapter
import com.solvimex.mall.adapter.base.BaseViewHolder
import com.solvimex.mall.app.loadImage
import com.solvimex.mall.entity.bean.OrderGoodsBean

/**
 * Review input for one ordered goods: three star ratings, a text and up to five photos, all
 * written into the bound bean, which GoodsCommentFragment submits.
 */
class CommentViewHolder(view: View) : BaseViewHolder<OrderGoodsBean>(view) {

    companion object {
        fun create(context: Context) = CommentViewHolderFactory().create(context)
    }

    private val goodsImage = view.findViewById<ImageView>(R.id.iv_goods)
    private val titleText = view.findViewById<TextView>(R.id.tv_title)
    private val specText = view.findViewById<TextView>(R.id.tv_spec)
    private val describeStar = view.findViewById<RatingBar>(R.id.describe_star)
    private val logisticsStar = view.findViewById<RatingBar>(R.id.logistics_star)
    private val serverStar = view.findViewById<RatingBar>(R.id.server_star)
    private val describeEdit = view.findViewById<EditText>(R.id.et_describe)
    private val imageList = view.findViewById<RecyclerView>(R.id.recycler_comment_image)

    /**
     * The bean of the last bind; the listeners, set once here, write into it.
     */
    private var goods: OrderGoodsBean? = null

    init {
        // Photos are laid out four to a row.
        imageList.layoutManager = GridLayoutManager(view.context, 4)
        // rating.toInt() truncates, so a bar set to 3.5 stores 3.
        describeStar.setOnRatingBarChangeListener { _, rating, _ -> goods?.describeStar = rating.toInt() }
        logisticsStar.setOnRatingBarChangeListener { _, rating, _ -> goods?.logisticsStar = rating.toInt() }
        serverStar.setOnRatingBarChangeListener { _, rating, _ -> goods?.serverStar = rating.toInt() }
        describeEdit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                goods?.descInfo = s.toString()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
    }

    override fun bind(item: OrderGoodsBean) {
        // Cleared first because setting the ratings and text below fires the listeners; with goods
        // null they write nowhere, whereas a recycled holder would otherwise copy the new item's
        // values into the previously bound bean.
        goods = null
        goodsImage.loadImage(item.imgUrl)
        titleText.text = item.title
        specText.text = item.gsdStr
        describeStar.rating = item.describeStar.toFloat()
        logisticsStar.rating = item.logisticsStar.toFloat()
        serverStar.rating = item.serverStar.toFloat()
        describeEdit.setText(item.descInfo)
        // The picked photo paths go straight into the bean's list.
        val images = item.commentImages ?: ArrayList<String>().also { item.commentImages = it }
        // A new adapter on every bind, over the very list object the bean holds, so a bean with no
        // list gets an empty one stored back into it before the adapter sees it.
        imageList.adapter = ImageUploadAdapter(images)
        // Set last, so listener writes resume for this item only once its views already show its
        // values.
        goods = item
    }
}
