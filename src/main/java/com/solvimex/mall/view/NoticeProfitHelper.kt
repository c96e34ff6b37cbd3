package com.solvimex.mall.view

import kotlin.math.abs
import kotlin.random.Random

class NoticeProfitHelper private constructor() {

    val absProfit: Int
        get() {
            if (NoticeProfitView.random == null) {
                // With the fixed seed 9999, every process start yields the same sequence.
                NoticeProfitView.random = Random(9999)
            }
            return abs(NoticeProfitView.random!!.nextInt())
        }
}
