package app.db

import java.lang.reflect.Type

// The forms in which the storage models and their column adapters call DbJsonKt's fromJson and
// toJson (its Moshi, with the adapters of the stored enums, instants and dates).

inline fun <reified T> T.toJsonClass(): String = toJson(T::class.java)

@JvmName("valueToJsonClass")
inline fun <reified T> toJsonClass(value: T): String = value.toJson(T::class.java)

fun <T> T.toJsonClass(classOfT: Class<T>): String = toJson(classOfT)

@JvmName("valueToJsonClass")
fun <T> toJsonClass(value: T, classOfT: Class<T>): String = value.toJson(classOfT)

inline fun <reified T> String.fromJsonClass(): T? = fromJson(T::class.java)

@JvmName("jsonFromJsonClass")
inline fun <reified T> fromJsonClass(json: String): T? = json.fromJson(T::class.java)

fun <T> String.fromJsonClass(classOfT: Class<T>): T? = fromJson(classOfT)

@JvmName("jsonFromJsonClass")
fun <T> fromJsonClass(json: String, classOfT: Class<T>): T? = json.fromJson(classOfT)

fun Any?.toJsonType(type: Type): String = toJson<Any>(type)

@JvmName("valueToJsonType")
fun toJsonType(value: Any?, type: Type): String = value.toJson<Any>(type)

fun <T> String.fromJsonType(type: Type): T? = fromJson(type)

@JvmName("jsonFromJsonType")
fun <T> fromJsonType(json: String, type: Type): T? = json.fromJson(type)
