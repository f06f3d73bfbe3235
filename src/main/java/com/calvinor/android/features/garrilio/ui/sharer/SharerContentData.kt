package com.calvinor.android.features.garrilio.ui.sharer

import android.os.Parcel
import android.os.Parcelable

/**
 * Required arguments to initialize a social advocacy content sharer.
 *
 * @param shareableContentId Id to retrieve a shareable content in the Advocacy API.
 * @param contentTitle Raw text of the content title.
 * @param contentShareableUrl Direct URL to the article.
 * @param contentImageUrl Direct url of the article image.
 * @param suggestComment A pre-defined suggestion to add as draft of the comment
 */
data class SharerContentData(
    val shareableContentId: String,
    val contentTitle: String?,
    val contentShareableUrl: String?,
    val contentImageUrl: List<String>?,
    val suggestComment: String?
) : Parcelable {

    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering either side shifts
     * every later field. The id is written non-null, so the `!!` holds for parcels produced here.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
        parcel.createStringArrayList(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(shareableContentId)
        parcel.writeString(contentTitle)
        parcel.writeString(contentShareableUrl)
        // A null list is written as a null marker, so createStringArrayList restores null rather
        // than an empty list.
        parcel.writeStringList(contentImageUrl)
        parcel.writeString(suggestComment)
    }

    /**
     * No file descriptors are written, so no content flags apply.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so the Android framework can find it when unparcelling this type.
     */
    companion object CREATOR : Parcelable.Creator<SharerContentData> {
        override fun createFromParcel(parcel: Parcel): SharerContentData {
            return SharerContentData(parcel)
        }

        override fun newArray(size: Int): Array<SharerContentData?> {
            return arrayOfNulls(size)
        }
    }
}
