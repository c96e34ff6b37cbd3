/*
 * Holds one goods item's details as a Serializable data class and derives display values from
 * them. Comma-separated service codes, the line state and the stock count become a label string
 * and two status flags. The commission flag comes from AppSession rather than from the bean's own
 * fields. getEmptyBean builds a placeholder that carries only an id.
 */
package com.solvimex.mall.entity.bean

import com.solvimex.mall.cache2.AppSession
import java.io.Serializable

/**
 * 商品详情
 */
data class GoodsBean (
    val gid : String,                     // 主键ID
    val title : String,                   // 标题
    val salePrice: String,                // 销售价
    val showPrice : String,               // 专区价
    val viewCustom : String,              // 商品分类
    val imgList: List<GoodsImageBean>,    // 图集
    var commission: String?,            // 预期收益（撸豆）
    val descInfo: String?,              // 商品描述
    val serviceStr: String?,              // 保障服务
    val contentText: String?,             // 商品内容详情
    val mailInfo: String?,                // 物流信息
    val shareRed: GoodsActiveBean?,       // 分享赚钱活动
    val shareNum : String?,               // 已分享
    val praiseRate: String?,              // 好评率
    val specList: List<GoodsSpecBean>?,              // 商品规格列表
    val parameterList: ArrayList<GoodsParamsBean>?,
    val lineState : Int?,                 // 是否下架 0下线，1上线中
    val stockNum : Int?,                  // 库存
    val mailPrice: String?,               // 邮费信息
    val cashbackCan: String?,             // 是否可用余额抵扣
    var collect: Int?,                    // 是否已收藏

    var isSelected: Boolean = false,      // 条目是否已被选择
    var buyStartNum: Int = 1              // 起始购买数量，默认从1开始
    // 以上自定义字段无需传值
) : Serializable {

    /**
     * Gives the same answer for every bean, since it reads session state and ignores commission.
     */
    fun needShowCommission() : Boolean {
        return AppSession.shouldShowCommission()
    }

    /**
     * Maps each comma-separated code to a label and appends a separator after every code. For
     * example, "1,3" builds "包邮 • 48小时发货 • ", and the trim below turns it into "包邮 • 48小时发货". A
     * null serviceStr returns "".
     */
    fun getServerText(): String {
        var serverStr = ""
        serviceStr?.split(",")?.map { serviceCode ->
            serverStr += when(serviceCode) {
                "1" -> "包邮"
                "2" -> "7天退换"
                "3" -> "48小时发货"
                "4" -> "假一赔十"
                else -> ""
            }
            serverStr += " • "
        }
        if (serverStr.isNotEmpty()) {
            // Drops the last separator, which is three characters long (space, bullet, space).
            serverStr =  serverStr.substring(0, serverStr.length - 3)
        }
        return serverStr
    }

    fun isOffline(): Boolean {
        // A missing lineState counts as online, so only an explicit 0 marks the item offline.
        return lineState != null && (lineState == 0)
    }

    fun isSoldOut() : Boolean {
        // 做空值判定，防止空指针异常
        return stockNum == null || stockNum < 1
    }

    companion object {
        /**
         * The placeholder has null stock and lineState, so it reports sold out but not offline,
         * and collect is 0.
         */
        fun getEmptyBean(id: String) : GoodsBean {
            return GoodsBean (
                gid = id,
                title = "interGoods",
                salePrice = "",
                showPrice = "",
                viewCustom = "",
                imgList = arrayListOf(),
                commission = null,
                descInfo = null,
                serviceStr = null,
                contentText = null,
                mailInfo = null,
                shareRed = null,
                shareNum = null,
                praiseRate = null,
                specList = null,
                stockNum = null,
                lineState = null,
                parameterList = null,
                mailPrice = null,
                cashbackCan = null,
                collect = 0,
                isSelected = false
            )
        }
    }
}
