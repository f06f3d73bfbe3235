/*
 * Holds a mentioned user's id, names and optional contact and picture fields, and makes them
 * Parcelable so Android can pass them through a Parcel. The Parcel constructor and writeToParcel
 * must keep the same six-field order.
 */
package app.chat.model

import android.os.Parcel
import android.os.Parcelable

data class MentionDetails(
    val id: String,
    val firstName: String,
    val lastName: String,
    val email: String?,
    val fullName: String?,
    val profilePictureUrl: String?
) : Parcelable {
    /**
     * Reads the fields in exactly the order writeToParcel writes them; the first three are
     * non-null, so each !! fails only on a Parcel written some other way.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(firstName)
        parcel.writeString(lastName)
        parcel.writeString(email)
        parcel.writeString(fullName)
        parcel.writeString(profilePictureUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds this creator by the name CREATOR; newArray returns an array filled with nulls.
     */
    companion object CREATOR : Parcelable.Creator<MentionDetails> {
        override fun createFromParcel(parcel: Parcel): MentionDetails {
            return MentionDetails(parcel)
        }

        override fun newArray(size: Int): Array<MentionDetails?> {
            return arrayOfNulls(size)
        }
    }
}
