/*
 * Holds a content's id, type and localized link, parsed from JSON by Moshi and passed between
 * Android components as a Parcelable. writeToParcel stores the id, the type's raw string and the
 * link converted by ModelMapper.toEntity. The private constructor reads them back in that same
 * order, converting through fromRaw and ModelMapper.toModel.
 */
package com.calvinor.android.http.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.feed2.LocalizedString
import app.instance.ModelMapper
import app.db.fromJsonClass as parseJson
import app.localized.LocalizedStringParcelable
import app.parcel.ParcelableCreator

/**
 * Represents a lightweight content object.
 */
@JsonClass(generateAdapter = true)
data class ApiContentLink(
    @Json(name = API_ID) val id: String,
    @Json(name = API_TYPE) val contentType: ApiContentType?,
    @Json(name = API_LINK) val link: LocalizedString?,
) : Parcelable {

    /**
     * The read order must match writeToParcel. A null id string makes !! throw here.
     */
    private constructor(source: Parcel, classLoader: ClassLoader?) : this(
        source.readString()!!,
        source.readString()?.let { ApiContentType.fromRaw(it) },
        source.readParcelable<LocalizedStringParcelable?>(classLoader)?.let(ModelMapper::toModel),
    )

    companion object {

        private const val API_ID = "id"
        private const val API_LINK = "link"
        private const val API_TYPE = "type"

        // ParcelableCreator passes the loader through, so the nested link parcelable
        // can be resolved.
        @JvmField
        val CREATOR: Parcelable.Creator<ApiContentLink> = object : ParcelableCreator<ApiContentLink> {

            override fun createFromParcel(source: Parcel, loader: ClassLoader?): ApiContentLink =
                ApiContentLink(source, loader)

            override fun newArray(size: Int): Array<ApiContentLink?> = arrayOfNulls(size)
        }

        @JvmStatic
        fun fromJson(json: String): ApiContentLink? = parseJson(json, ApiContentLink::class.java)
    }

    override fun describeContents(): Int = 0

    /**
     * A null contentType writes a null string and a null link writes a null parcelable, so each
     * reads back as null.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(contentType?.raw)
        out.writeParcelable(link?.let(ModelMapper::toEntity), flags)
    }
}
