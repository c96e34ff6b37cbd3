package com.solvimex.mall.entity.bean

import java.io.Serializable
import java.util.ArrayList

/**
 * Only the star, descInfo and commentImages fields are mutable, so a review can be filled in on
 * this object. ArrayList keeps the list serializable.
 */
data class OrderGoodsBean(
    val gid: String//商品ID
    , val odid: String//订单商品ID
    , val title: String//商品标题
    , val salePrice: String//销售价格
    , val buyNum: String//购买数量
    , val imgUrl: String//图片路径
    , val mailPrice: String//快递费
    , val gsdStr: String?//规格数据
    , val gsdid: String? //规格ID
    , var describeStar: Int//用于提交评价 描述相符
    , var logisticsStar: Int//用于提交评价 物流服务
    , var serverStar: Int//用于提交评价 服务态度
    , var descInfo: String //用于提交评价 内容描述
    , var commentImages: ArrayList<String>?//用于提交评价 图片路径
) : Serializable
