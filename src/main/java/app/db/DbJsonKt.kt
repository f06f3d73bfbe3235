/*
 * Holds the Moshi instance that the database layer uses to turn stored values and nested models to
 * and from JSON, and exposes it through four extension functions keyed by Class or by generic
 * Type. The instance is built once, when this file's class is first loaded, and every call shares
 * it. Enums decode with a fallback, so a name the app doesn't know still decodes instead of
 * failing. Custom converters handle the instant, zoned date-time and string-map types, and Kotlin
 * classes that no earlier adapter claims are handled by reflection.
 */
package app.db

import com.squareup.moshi.adapters.EnumJsonAdapter as EnumJsonAdapterFactory
import app.db2.DbInstant
import com.calvinor.android.database.model.DbParentContainerReferenceType
import com.calvinor.android.database.model.DbResourceItemType
import com.calvinor.android.database.model.DbStatus
import com.calvinor.android.database.model.DbZonedDateTime
import com.calvinor.android.features.app.directory.data.model.DbAppDirectoryEntryType
import com.calvinor.android.features.community.data.model.DbCommunityPrivacy
import com.calvinor.android.features.community.data.model.DbContainerType
import com.calvinor.android.features.community.data.model.DbDocumentProviderType
import com.calvinor.android.features.community.data.model.DbLocalizedLinkType
import com.calvinor.android.features.community.data.model.DbPostType
import com.calvinor.android.features.community.data.model.DbPostVote
import com.calvinor.android.features.community.data.model.DbRenderingType
import com.calvinor.android.features.community.data.model.DbSourceType
import com.calvinor.android.features.content.data.model.DbContentType
import com.calvinor.android.features.core.data.model.DbFeatureModuleType
import com.calvinor.android.features.navigation.data.model.DbNavigationNodeType
import com.calvinor.android.features.navigation.data.model.DbNavigationPageType
import com.calvinor.android.features.notification.data.model.DbNotificationApiType
import com.calvinor.android.features.notification.data.model.DbNotificationChannelType
import com.calvinor.android.features.notification.data.model.DbNotificationPushType
import com.calvinor.android.features.user.directory.data.model.DbContactFieldType
import com.calvinor.android.features.user.directory.data.model.DbProfileFieldType
import com.calvinor.android.http.model.ApiPropertiesPartsJsonAdapters
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import android.community.database.RsvpStatus
import db.converters.LongValueJsonAdapter
import db.converters.StringMapJsonAdapter
import db.converters.ZonedDateTimeJsonAdapter
import java.lang.reflect.Type

/**
 * Moshi asks the registered adapters in the order they were added, and addLast keeps the
 * reflective factory behind every add call, so each typed adapter here wins over reflection for
 * its type. Each add(Type, adapter) matches only that exact type; the string-map converter, for
 * one, serves just StringMapJsonAdapter.MAP_TYPE and no other Map parameterization. Enums split
 * into two groups, those falling back to an UNKNOWN constant and those falling back to null: a
 * name that DbStatus lacks reads as DbStatus.UNKNOWN, while one that DbPostType lacks reads as
 * null. nullSafe lets a JSON null pass through as null in both groups.
 */
private val jsonMoshi = Moshi.Builder()
    .add(DbInstant::class.java, LongValueJsonAdapter())
    .add(DbParentContainerReferenceType::class.java, EnumJsonAdapterFactory.create(DbParentContainerReferenceType::class.java).withUnknownFallback(DbParentContainerReferenceType.UNKNOWN).nullSafe())
    .add(DbResourceItemType::class.java, EnumJsonAdapterFactory.create(DbResourceItemType::class.java).withUnknownFallback(DbResourceItemType.UNKNOWN).nullSafe())
    .add(DbStatus::class.java, EnumJsonAdapterFactory.create(DbStatus::class.java).withUnknownFallback(DbStatus.UNKNOWN).nullSafe())
    .add(DbZonedDateTime::class.java, ZonedDateTimeJsonAdapter())
    .add(StringMapJsonAdapter.MAP_TYPE, StringMapJsonAdapter())
    .add(DbFeatureModuleType::class.java, EnumJsonAdapterFactory.create(DbFeatureModuleType::class.java).withUnknownFallback(null).nullSafe())
    .add(DbLocalizedLinkType::class.java, EnumJsonAdapterFactory.create(DbLocalizedLinkType::class.java).withUnknownFallback(null).nullSafe())
    .add(DbCommunityPrivacy::class.java, EnumJsonAdapterFactory.create(DbCommunityPrivacy::class.java).withUnknownFallback(null).nullSafe())
    .add(DbContainerType::class.java, EnumJsonAdapterFactory.create(DbContainerType::class.java).withUnknownFallback(null).nullSafe())
    .add(DbDocumentProviderType::class.java, EnumJsonAdapterFactory.create(DbDocumentProviderType::class.java).withUnknownFallback(null).nullSafe())
    .add(DbPostType::class.java, EnumJsonAdapterFactory.create(DbPostType::class.java).withUnknownFallback(null).nullSafe())
    .add(DbPostVote::class.java, EnumJsonAdapterFactory.create(DbPostVote::class.java).withUnknownFallback(null).nullSafe())
    .add(DbContentType::class.java, EnumJsonAdapterFactory.create(DbContentType::class.java).withUnknownFallback(null).nullSafe())
    .add(DbSourceType::class.java, EnumJsonAdapterFactory.create(DbSourceType::class.java).withUnknownFallback(null).nullSafe())
    .add(DbNavigationNodeType::class.java, EnumJsonAdapterFactory.create(DbNavigationNodeType::class.java).withUnknownFallback(null).nullSafe())
    .add(DbNavigationPageType::class.java, EnumJsonAdapterFactory.create(DbNavigationPageType::class.java).withUnknownFallback(null).nullSafe())
    .add(DbNotificationApiType::class.java, EnumJsonAdapterFactory.create(DbNotificationApiType::class.java).withUnknownFallback(DbNotificationApiType.UNKNOWN).nullSafe())
    .add(DbNotificationChannelType::class.java, EnumJsonAdapterFactory.create(DbNotificationChannelType::class.java).withUnknownFallback(DbNotificationChannelType.UNKNOWN).nullSafe())
    .add(DbNotificationPushType::class.java, EnumJsonAdapterFactory.create(DbNotificationPushType::class.java).withUnknownFallback(DbNotificationPushType.UNKNOWN).nullSafe())
    .add(DbContactFieldType::class.java, EnumJsonAdapterFactory.create(DbContactFieldType::class.java).withUnknownFallback(null).nullSafe())
    .add(DbProfileFieldType::class.java, EnumJsonAdapterFactory.create(DbProfileFieldType::class.java).withUnknownFallback(null).nullSafe())
    .add(DbRenderingType::class.java, EnumJsonAdapterFactory.create(DbRenderingType::class.java).withUnknownFallback(null).nullSafe())
    .add(RsvpStatus::class.java, EnumJsonAdapterFactory.create(RsvpStatus::class.java).withUnknownFallback(null).nullSafe())
    .add(DbAppDirectoryEntryType::class.java, EnumJsonAdapterFactory.create(DbAppDirectoryEntryType::class.java).withUnknownFallback(DbAppDirectoryEntryType.UNKNOWN).nullSafe())
    // A content's stored template: its widgets' sealed property parts, as the API's Moshi writes them.
    .add(ApiPropertiesPartsJsonAdapters)
    // The stored API models that have no generated adapter in the tree (ApiTagLegacy, ApiPostStatus)
    // are read and written through moshi-kotlin's reflection.
    .addLast(KotlinJsonAdapterFactory())
    .build()

/**
 * Decodes by Class for non-generic models. Moshi throws, rather than returning null, on malformed
 * input and when no adapter can be built for the class.
 */
fun <T> String.fromJson(classOfT: Class<T>): T? = jsonMoshi.adapter(classOfT).fromJson(this)

/**
 * Takes a Type so that generic shapes, such as a List of a model built with
 * Types.newParameterizedType, decode with their element type. T is not checked against that Type,
 * so a mismatch surfaces only where the result is used.
 */
fun <T> String.fromJson(type: Type): T? = jsonMoshi.adapter<T>(type).fromJson(this)

/**
 * The adapter is chosen by classOfT, so the JSON follows the declared class's adapter rather than
 * the runtime subclass's. A null receiver is handed to the adapter as null.
 */
fun <T> Any?.toJson(classOfT: Class<T>): String = jsonMoshi.adapter(classOfT).toJson(this as? T)

/**
 * The Type-based counterpart of the Class overload, for encoding generic values such as lists. A
 * column written with a given Type should be read back with fromJson and the same Type.
 */
fun <T> Any?.toJson(type: Type): String = jsonMoshi.adapter<T>(type).toJson(this as? T)
