/*
 * Serializable, immutable cashback record for one order, with amounts held as doubles and an
 * integer extractState.
 */
package com.solvimex.mall.entity.bean

import java.io.Serializable

data class CashBackBean(
    val oid : String,
    val orderNumber : String,
    val username : String,
    val money : Double,
    val cashbackCan : Double,
    val extractState : Int,
    val c_time : String,
    val descInfo : String
) : Serializable{
    companion object{
        /**
         * Builds a placeholder that keeps only the given id: amounts 0.0, extractState -1, all
         * text fields empty.
         */
        fun getEmptyBean(id :String) : CashBackBean{
            return CashBackBean(id,"","", 0.0, 0.0, -1, "", "")
        }
    }
}
