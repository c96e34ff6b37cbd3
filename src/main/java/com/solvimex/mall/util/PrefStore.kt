/*
 * Singleton facade over one SharedPreferences object that init installs. init must run before any
 * read or write, or the lateinit property throws. Each call to init, such as each
 * SpFactory.openPrefs call, replaces the backing store for every holder of the instance. Writes
 * use apply(), so they return before the data reaches disk, and each returns the instance for
 * chaining.
 */
package com.solvimex.mall.util

import android.content.SharedPreferences

class PrefStore private constructor() {

    companion object {
        private lateinit var prefs: SharedPreferences

        private val INSTANCE: PrefStore = PrefStore()

        fun getInstance(): PrefStore {
            return INSTANCE
        }

        fun init(prefs: SharedPreferences) {
            this.prefs = prefs
        }
    }

    fun remove(key: String): PrefStore {
        val editor = prefs.edit()
        editor.remove(key)
        editor.apply()
        return INSTANCE
    }

    fun setString(key: String, value: String): PrefStore {
        return putString(key, value)
    }

    fun putString(key: String, value: String): PrefStore {
        val editor = prefs.edit()
        editor.putString(key, value)
        editor.apply()
        return INSTANCE
    }

    fun getString(key: String, defValue: String = ""): String {
        // Returns defValue when the key is absent. A key that holds a non-String value throws
        // ClassCastException.
        return prefs.getString(key, defValue)!!
    }

    fun setLong(key: String, value: Long): PrefStore {
        return putLong(key, value)
    }

    fun putLong(key: String, value: Long): PrefStore {
        val editor = prefs.edit()
        editor.putLong(key, value)
        editor.apply()
        return INSTANCE
    }

    fun getLong(key: String, defValue: Long): Long {
        return prefs.getLong(key, defValue)
    }
}
