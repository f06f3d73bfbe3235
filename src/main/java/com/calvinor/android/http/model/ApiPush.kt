/*
 * Holds a push payload and passes it between Android components as a Parcelable. It is built
 * either from a flat string map by from or from a Parcel by the private constructor. Both paths
 * carry nested values as JSON strings, and both require recipientId, typeRaw and version, throwing
 * IllegalArgumentException when one is missing.
 */
package com.calvinor.android.http.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.squareup.moshi.Types
import java.lang.reflect.ParameterizedType
import app.db.fromJsonClass
import app.db.fromJsonType
import app.db.toJsonClass
import app.db.toJsonType
import app.parcel.ParcelableCreator

/**
 * type is parsed from the raw string, and typeRaw keeps that string exactly as received.
 */
@Keep
class ApiPush(val notificationGroup: ApiPushNotificationGroup? = null, val notificationIds: List<String?>? = null, val recipientId: String, val type: ApiPushType? = null, val typeRaw: String, val version: String) : Parcelable {
    /**
     * Reads the six strings in the order writeToParcel writes them; reordering either side would
     * shift each value into the wrong property.
     */
    private constructor(source: Parcel) : this(
        notificationGroup = source.readString()?.let { fromJsonClass(it, ApiPushNotificationGroup::class.java) },
        notificationIds = source.readString()?.let { fromJsonType<List<String>>(it, NOTIFICATION_IDS_LIST_TYPE_TOKEN) },
        recipientId = source.readString() ?: throw IllegalArgumentException("Required value was null."),
        type = source.readString()?.let { ApiPushType.fromRaw(it) },
        typeRaw = source.readString() ?: throw IllegalArgumentException("Required value was null."),
        version = source.readString() ?: throw IllegalArgumentException("Required value was null."))

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A null notificationGroup is written as a null string, which the reading side turns back
        // into null.
        parcel.writeString(if (notificationGroup != null) toJsonClass<ApiPushNotificationGroup>(notificationGroup, ApiPushNotificationGroup::class.java) else null)
        parcel.writeString(notificationIds?.let { toJsonType(it, NOTIFICATION_IDS_LIST_TYPE_TOKEN) })
        parcel.writeString(recipientId)
        parcel.writeString(type?.toRaw())
        parcel.writeString(typeRaw)
        parcel.writeString(version)
    }

    companion object {
        private const val KEY_NOTIFICATION_GROUP = "notificationGroup"
        private const val KEY_NOTIFICATION_IDS = "notificationIds"
        private const val KEY_RECIPIENT_ID = "recipientId"
        private const val KEY_TYPE = "type"
        private const val KEY_VERSION = "version"

        @JvmField
        val CREATOR: Parcelable.Creator<ApiPush> = object : ParcelableCreator<ApiPush> {
            override fun createFromParcel(source: Parcel, loader: ClassLoader?): ApiPush {
                return ApiPush(source)
            }

            override fun newArray(size: Int): Array<ApiPush?> {
                return arrayOfNulls(size)
            }
        }
        /**
         * Shared by the parcel path and the map path, so notificationIds is always read and
         * written as List<String>.
         */
        private val NOTIFICATION_IDS_LIST_TYPE_TOKEN: ParameterizedType = Types.newParameterizedType(List::class.java, String::class.java)

        @JvmStatic
        fun from(data: Map<String, String>): ApiPush {
            return ApiPush(
                notificationGroup = data.get(KEY_NOTIFICATION_GROUP)?.let { fromJsonClass(it, ApiPushNotificationGroup::class.java) },
                notificationIds = data.get(KEY_NOTIFICATION_IDS)
                    ?.let { fromJsonType<List<String>>(it, NOTIFICATION_IDS_LIST_TYPE_TOKEN) },
                recipientId = data.get(KEY_RECIPIENT_ID) ?: throw IllegalArgumentException("Required value was null."),
                type = ApiPushType.fromRaw(data.get(KEY_TYPE) ?: throw IllegalArgumentException("Required value was null.")),
                typeRaw = data.get(KEY_TYPE) ?: throw IllegalArgumentException("Required value was null."),
                version = data.get(KEY_VERSION) ?: throw IllegalArgumentException("Required value was null."))
        }
    }
}
