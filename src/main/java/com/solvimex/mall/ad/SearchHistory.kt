package com.solvimex.mall.ad

import android.text.TextUtils
import com.solvimex.mall.util.SpFactory

/**
 * Only one instance per history type is kept at a time. History is stored as a single string,
 * newest first, with items joined by HISTORY_SEPARATOR and no trailing separator.
 */
class SearchHistory private constructor(private val historyType: String) {
    private var records: ArrayList<String>? = null

    /**
     * A non-empty cached list is returned as is. Otherwise the history is parsed again from prefs,
     * and null is returned when nothing is stored.
     */
    fun getRecords(): ArrayList<String>? {
        if (records != null && records!!.isNotEmpty()) {
            return records
        }

        val history = SpFactory.openPrefs().getString(this.spKey)
        if (TextUtils.isEmpty(history)) {
            records = null
        } else {
            if (records == null) {
                records = ArrayList(HISTORY_MAX_CAPACITY)
            }
            val items = history!!.split(HISTORY_SEPARATOR.toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            for (item in items) {
                // Adjacent separators produce empty pieces, which are dropped.
                if (TextUtils.isEmpty(item)) {
                    continue
                }
                records!!.add(item)
            }
        }

        return records
    }

    // Moves the record to the front of the stored history, dropping the oldest entry when full
    fun addRecord(record: String?): ArrayList<String>? {
        // An empty record changes nothing and returns the cached list. That list is still null if
        // getRecords was never called.
        if (TextUtils.isEmpty(record)) {
            return records
        }
        var recordSb =
            StringBuilder(SpFactory.openPrefs().getString(this.spKey, ""))
        if (!TextUtils.isEmpty(recordSb.toString())) {
            val items = recordSb.toString().split(HISTORY_SEPARATOR.toRegex())
                .dropLastWhile { it.isEmpty() }.toTypedArray()
            // A stored item equal to the record (not one that only contains it) takes this branch.
            if (items.contains(record!!)) {
                recordSb.setLength(0)
                // Rebuilt in stored order (newest first) without the record.
                for (item in items) {
                    if (TextUtils.isEmpty(item) || item == record) {
                        continue
                    }
                    if (recordSb.isNotEmpty()) recordSb.append(HISTORY_SEPARATOR)
                    recordSb.append(item)
                }
                if (records != null && records!!.isNotEmpty()) {
                    records!!.remove(record)
                }
            } else {
                // At capacity the last, oldest item is cut at the last separator. With 10 stored,
                // 9 remain, and the new record makes 10 again.
                if (items.size >= HISTORY_MAX_CAPACITY) {
                    recordSb = StringBuilder(recordSb.substring(0, recordSb.lastIndexOf(HISTORY_SEPARATOR)))
                    if (records != null && records!!.isNotEmpty()) {
                        records!!.removeAt(records!!.size - 1)
                    }
                }
            }
        }

        prependRecord(record!!, recordSb)
        SpFactory.openPrefs().setString(this.spKey, recordSb.toString())

        if (records == null) {
            return getRecords()
        }
        records!!.add(0, record)

        return records
    }

    /**
     * The separator goes only between items, so adding "a" and then "b" gives "b" + separator +
     * "a".
     */
    private fun prependRecord(record: String, history: StringBuilder) {
        if (history.toString() != "") {
            history.insert(0, HISTORY_SEPARATOR)
        }
        history.insert(0, record)
    }

    fun clear() {
        SpFactory.openPrefs().remove(this.spKey)
        records = null
    }

    private val spKey: String
        get() = "sp_key_search_record" + historyType

    companion object {
        private const val HISTORY_MAX_CAPACITY = 10
        private const val HISTORY_SEPARATOR = "`@#-`"
        private var instance: SearchHistory? = null

        fun getOrCreate(type: String): SearchHistory {
            // Asking for a different type drops the old instance along with its in-memory list.
            if (type != instance?.historyType) {
                instance = null
            }
            if (instance == null) {
                instance = SearchHistory(type)
            }

            return instance!!
        }

        fun reset() {
            instance = null
        }
    }
}
