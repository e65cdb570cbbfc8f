package com.calrolix.lib_core.util

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.ToNumberPolicy
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

object JsonUtils {
    /**
     * Plain Gson leaves null fields out when writing, which is how entityToMap drops them.
     */
    private val gson = Gson()

    /** numbers stay as written (1 stays "1", not 1.0) when a map is read back */
    private val mapGson = GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create()

    /**
     * The fields of [entity] that are set, as a request's query or form map (nulls are left out).
     */
    @JvmStatic
    fun entityToMap(entity: Any): Map<String, Any> =
        mapGson.fromJson(gson.toJson(entity), object : TypeToken<LinkedHashMap<String, Any>>() {}.type)

    @JvmStatic
    fun toJson(obj: Any?): String = gson.toJson(obj)

    /**
     * A null or empty string gives null without calling Gson.
     */
    @JvmStatic
    fun <T> toObject(json: String?, clazz: Class<T>): T? =
        if (json.isNullOrEmpty()) null else gson.fromJson(json, clazz)

    /**
     * Malformed JSON throws here rather than giving null.
     */
    fun <T> fromJson(json: String, type: Type): T = gson.fromJson(json, type)
}
