/*
 * Tells Gson which fields and classes to leave out when turning request objects into JSON.
 * ApiClient registers it for every request it serialises.
 */
package com.solvimex.mall.error

import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes
import com.google.gson.annotations.Expose
import com.solvimex.mall.util.LogUtils

/**
 * 序列化排除策略，带 @Expose 注解的字段不参与序列化
 */
class SerializeExclusionStrategy : ExclusionStrategy {

    companion object {
        private const val TAG = "WXGsonExclusionStrategySerialize"
    }

    override fun shouldSkipField(f: FieldAttributes): Boolean {
        try {
            if (null != f.getAnnotation(Expose::class.java)) {
                return true
            }
        } catch (e: Throwable) {
            LogUtils.logThrowable(TAG, e)
        }
        return false
    }

    override fun shouldSkipClass(clazz: Class<*>): Boolean {
        try {
            if (clazz.isAnnotationPresent(Expose::class.java)) {
                val annotation = clazz.getAnnotation(Expose::class.java)!!
                return !annotation.serialize
            }
        } catch (e: Throwable) {
            LogUtils.logThrowable(TAG, e)
        }
        return false
    }
}
