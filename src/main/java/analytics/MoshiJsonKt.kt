/*
 * Converts strings to and from JSON through one shared Moshi instance.
 */
package analytics

import com.calvinor.android.database.analytics.data.model.DbAnalyticsType
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.EnumJsonAdapter

/**
 * A DbAnalyticsType name the enum lacks decodes as UNKNOWN instead of failing, and JSON null maps
 * to null.
 */
private val moshi: Moshi = Moshi.Builder()
    .add(
        DbAnalyticsType::class.java,
        EnumJsonAdapter.create(DbAnalyticsType::class.java)
            .withUnknownFallback(DbAnalyticsType.UNKNOWN)
            .nullSafe()
    )
    .build()

fun String.fromJson2(classOfT: Class<*>): Any? = moshi.adapter(classOfT).fromJson(this)

fun <T> T.toJson2(classOfT: Class<T>): String = moshi.adapter(classOfT).toJson(this)
