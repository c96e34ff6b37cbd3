/*
 * Each read of absProfit returns a new NoticeProfitView.nextRandom() value.
 */
package com.solvimex.mall.view

class NoticeProfitHelper private constructor() {

    val absProfit: Int
        get() = NoticeProfitView.nextRandom()
}
