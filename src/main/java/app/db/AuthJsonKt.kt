/*
 * Converts JSON for the auth models through one private Moshi instance, in both directions, by
 * Class or by generic Type. A DbOrganizationFeature name it doesn't recognize reads as UNKNOWN, a
 * DbAccountType name it doesn't recognize reads as null, and a JSON null reads as null for both.
 */
package app.db

import com.squareup.moshi.adapters.EnumJsonAdapter as EnumJsonAdapterFactory
import owner.model.DbAccountType
import owner.model.DbOrganizationFeature
import com.squareup.moshi.Moshi
import java.lang.reflect.Type

private val jsonMoshi = Moshi.Builder()
    .add(DbOrganizationFeature::class.java, EnumJsonAdapterFactory.create(DbOrganizationFeature::class.java).withUnknownFallback(DbOrganizationFeature.UNKNOWN).nullSafe())
    .add(DbAccountType::class.java, EnumJsonAdapterFactory.create(DbAccountType::class.java).withUnknownFallback(null).nullSafe())
    .build()

fun <T> String.fromAuthJson(classOfT: Class<T>): T? = jsonMoshi.adapter(classOfT).fromJson(this)

fun <T> String.fromAuthJson(type: Type): T? = jsonMoshi.adapter<T>(type).fromJson(this)

fun <T> Any?.toAuthJson(classOfT: Class<T>): String = jsonMoshi.adapter(classOfT).toJson(this as? T)

fun <T> Any?.toAuthJson(type: Type): String = jsonMoshi.adapter<T>(type).toJson(this as? T)
