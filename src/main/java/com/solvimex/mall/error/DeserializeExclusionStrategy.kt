/*
 * Tells Gson, while parsing JSON, to skip a field or class whose @Expose annotation has
 * deserialize set to false. ApiClient registers it for all response parsing.
 */
package com.solvimex.mall.error

import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes
import com.google.gson.annotations.Expose
import com.solvimex.mall.util.LogUtils

/**
 * 反序列化排除策略，按 @Expose 注解的 deserialize 决定是否跳过
 */
class DeserializeExclusionStrategy : ExclusionStrategy {

    companion object {
        private val TAG: String = "WXGsonExclusionStrategyDeserialize"
    }

    override fun shouldSkipField(fieldAttributes: FieldAttributes): Boolean {
        try {
            val annotation = fieldAttributes.getAnnotation(Expose::class.java)
            if (null != annotation) {
                return !annotation.deserialize
            }
        } catch (e: Throwable) {
            LogUtils.logThrowable(TAG, e)
        }
        return false

    }

    /**
     * Same rule at class level, and any failure again falls back to not skipping.
     */
    override fun shouldSkipClass(clazz: Class<*>): Boolean {
        try {
            if (clazz.isAnnotationPresent(Expose::class.java)) {
                val annotation = clazz.getAnnotation(Expose::class.java)!!
                return !annotation.deserialize
            }
        } catch (e: Throwable) {
            LogUtils.logThrowable(TAG, e)
        }
        return false
    }
}
