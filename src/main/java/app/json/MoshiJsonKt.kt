/*
 * Converts objects to and from JSON strings: fromJson3 and toJson3 use MoshiProvider.moshi, and
 * the rest use MoshiConfig.CALVINOR_MOSHI.
 */
package app.json

import com.calvinor.android.http.model.MoshiConfig
import java.lang.reflect.Type

/**
 * Returns Any? because the adapter is built from a raw Class<*>, so callers must cast the result.
 */
fun String.fromJson3(classOfT: Class<*>): Any? =
    MoshiProvider.moshi.adapter(classOfT).fromJson(this)

fun <T> toJson3(data: T, classOfT: Class<T>): String =
    MoshiProvider.moshi.adapter(classOfT).toJson(data)

/**
 * These helpers use CALVINOR_MOSHI instead, so the adapters registered in MoshiProvider do not
 * apply here.
 */
fun String.fromJsonCalvinor(classOfT: Class<*>): Any? =
    MoshiConfig.CALVINOR_MOSHI.adapter(classOfT).fromJson(this)

fun <T> toJsonCalvinor(data: T, classOfT: Class<T>): String =
    MoshiConfig.CALVINOR_MOSHI.adapter(classOfT).toJson(data)

/**
 * A Type can describe parameterized types, such as a list of models, that a Class cannot.
 */
fun String.fromJsonType(type: Type): Any? =
    MoshiConfig.CALVINOR_MOSHI.adapter<Any>(type).fromJson(this)

fun toJsonType(data: Any?, type: Type): String =
    MoshiConfig.CALVINOR_MOSHI.adapter<Any>(type).toJson(data)
