/*
 * Parcelable carrier for a simple chat user's id, name, thumbnail URL and job title, with value
 * equality over those four fields. The parcel constructor reads the fields in the order that
 * writeToParcel writes them, and CREATOR uses that constructor to rebuild instances.
 */
package app.chat.user

import android.os.Parcel
import android.os.Parcelable

class ChatUserSimpleParcelable(
    val id: String,
    val fullName: String?,
    val thumbnailUrl: String?,
    val jobTitle: String?
) : Parcelable {
    /**
     * Reads must match the write order exactly; a null id in the parcel makes the !! throw.
     */
    constructor(parcel: Parcel) : this(
        id = parcel.readString()!!,
        fullName = parcel.readString(),
        thumbnailUrl = parcel.readString(),
        jobTitle = parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(id)
            writeString(fullName)
            writeString(thumbnailUrl)
            writeString(jobTitle)
        }
    }

    override fun describeContents(): Int = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ChatUserSimpleParcelable) return false

        if (id != other.id) return false
        if (fullName != other.fullName) return false
        if (thumbnailUrl != other.thumbnailUrl) return false
        if (jobTitle != other.jobTitle) return false

        return true
    }

    /**
     * Null fields add 0, which keeps hashCode consistent with equals over the same four fields.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + (fullName?.hashCode() ?: 0)
        result = 31 * result + (thumbnailUrl?.hashCode() ?: 0)
        result = 31 * result + (jobTitle?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ChatUserSimpleParcelable(id=$id, fullName=$fullName, thumbnailURL=$thumbnailUrl, jobTitle=$jobTitle)"
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ChatUserSimpleParcelable> {
            override fun createFromParcel(parcel: Parcel): ChatUserSimpleParcelable {
                return ChatUserSimpleParcelable(parcel)
            }

            override fun newArray(size: Int): Array<ChatUserSimpleParcelable?> {
                return arrayOfNulls(size)
            }
        }
    }
}
