package com.solvimex.mall.collect

/**
 * Opens the goods detail page (spec, price, comments) of one goods id.
 */
object SpecFragmentFactory {

    fun newInstance(gid: String): GoodsDetailFragment = GoodsDetailFragment.newInstance(gid)
}
