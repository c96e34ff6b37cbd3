/*
 * Keeps one process-wide, in-memory list of selected red packets, reached only through companion
 * functions that lazily create the single store. add, remove and clear change that list. Every
 * getter returns the live list itself, not a copy, so a caller's changes to it show up in the
 * store.
 */
package com.solvimex.mall.cache2

import com.solvimex.mall.entity.bean.RedPacketBean

class RedPacketStore private constructor() {
    private val redPackets = ArrayList<RedPacketBean>()

    companion object {
        private var instance: RedPacketStore? = null

        // Synchronized so two threads cannot each create a store. The list operations afterwards
        // are not locked.
        @Synchronized
        private fun getOrCreateStore(): RedPacketStore {
            if (instance == null) {
                instance = RedPacketStore()
            }
            return instance!!
        }

        fun add(redPacket: RedPacketBean) {
            getOrCreateStore().redPackets.add(redPacket)
        }

        // ArrayList.remove drops only the first element equal to the argument, by RedPacketBean's
        // equals. A missing element leaves the list unchanged.
        fun remove(redPacket: RedPacketBean) {
            getOrCreateStore().redPackets.remove(redPacket)
        }

        fun clear() {
            getOrCreateStore().redPackets.clear()
        }

        fun addRedPacket(redPacket: RedPacketBean) = add(redPacket)
        fun getInstance(): RedPacketStore = getOrCreateStore()
        fun getSelectedList(): ArrayList<RedPacketBean> = getRedPackets()
        fun getSelectedRedPackets(): ArrayList<RedPacketBean> = getRedPackets()
        @get:JvmName("redPacketList")
        val redPackets: ArrayList<RedPacketBean> get() = getRedPackets()

        fun getRedPackets(): ArrayList<RedPacketBean> {
            return getOrCreateStore().redPackets
        }
    }
}
