/*
 * Builds one shared Moshi instance for navigation JSON and wraps it in read and write helpers.
 * Both node-type and page-type enums read unknown names as null, and JSON null as null, rather
 * than failing. NavigationNodeAdapter serializes its own registered type.
 */
package app.navigation2

import com.squareup.moshi.adapters.EnumJsonAdapter as EnumAdapters
import com.calvinor.android.features.navigation.data.model.DbNavigationNodeType
import com.calvinor.android.features.navigation.data.model.DbNavigationPageType
import com.squareup.moshi.Moshi
import navigation.adapter.NavigationNodeAdapter
import java.lang.reflect.Type

private val moshi: Moshi = Moshi.Builder()
    .add(
        DbNavigationNodeType::class.java,
        EnumAdapters
            .create(DbNavigationNodeType::class.java)
            .withUnknownFallback(null)
            .nullSafe()
    )
    .add(
        DbNavigationPageType::class.java,
        EnumAdapters
            .create(DbNavigationPageType::class.java)
            .withUnknownFallback(null)
            .nullSafe()
    )
    .add(NavigationNodeAdapter.type, NavigationNodeAdapter())
    .build()

/**
 * Parses the receiver as JSON of the given class; a literal JSON null yields null.
 */
fun <T> String.fromJson4(classOfT: Class<T>): T? = moshi.adapter(classOfT).fromJson(this)

fun <T> toJson4(value: T, type: Type): String = moshi.adapter<T>(type).toJson(value)
