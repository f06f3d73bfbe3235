/*
 * Names a piece of content in one of two forms, an id with optional metadata ids or a slug pair
 * with an optional url, and lets either form pass through an Android Parcel. Each subclass writes
 * its fields in a fixed order, and its nested creator, exposed as CREATOR, reads them back in that
 * same order.
 */
package app.content5

import android.os.Parcel
import android.os.Parcelable

sealed class ContentIdentifier : Parcelable {

    data class ById(
        val id: String,
        val metadataIds: List<String> = emptyList(),
    ) : ContentIdentifier() {

        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(id)
            dest.writeStringList(metadataIds)
        }

        class ByIdCreator : Parcelable.Creator<ById> {
            /**
             * The fields are read in the order writeToParcel writes them. The list comes back as
             * an ArrayList, which equals the written list by content, so a round-tripped ById
             * equals the original.
             */
            override fun createFromParcel(parcel: Parcel) = ById(
                parcel.readString()!!,
                parcel.createStringArrayList()!!
            )

            override fun newArray(size: Int): Array<ById?> = arrayOfNulls(size)
        }
        companion object {
            @JvmField val CREATOR: Parcelable.Creator<ById> = ByIdCreator()
        }
    }
    data class BySlug(
        val slug: String,
        val instanceSlug: String,
        val url: String?
    ) : ContentIdentifier() {

        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(slug)
            dest.writeString(instanceSlug)
            dest.writeString(url)
        }

        class BySlugCreator : Parcelable.Creator<BySlug> {
            /**
             * url is read without !!, so a null written for it comes back as null, while slug and
             * instanceSlug are asserted non-null.
             */
            override fun createFromParcel(parcel: Parcel) = BySlug(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()
            )

            override fun newArray(size: Int): Array<BySlug?> = arrayOfNulls(size)
        }
        companion object {
            @JvmField val CREATOR: Parcelable.Creator<BySlug> = BySlugCreator()
        }
    }
}
