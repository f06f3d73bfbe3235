/*
 * Identifies where documents come from by an id and a drive provider. Community fills both: its id
 * is the community id, and its provider is always MEDIA.
 */
package app.documents3

import android.os.Parcel
import android.os.Parcelable

sealed class DocumentSource2(
    val id: String,
    val provider: DriveProvider,
) : Parcelable {
    class Community(
        private val communityId: String,
    ) : DocumentSource2(id = communityId, provider = DriveProvider.MEDIA) {

        override fun describeContents(): Int = 0

        /**
         * Only communityId is written, because the provider is fixed and id equals communityId.
         * The reader rebuilds both from that one string.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(communityId)
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Community) return false

            if (communityId != other.communityId) return false

            return true
        }

        override fun hashCode(): Int = communityId.hashCode()

        override fun toString(): String {
            return "Community(communityId=$communityId)"
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Community> {
                // Throws NullPointerException if the stored id is null.
                override fun createFromParcel(parcel: Parcel): Community = Community(parcel.readString()!!)

                override fun newArray(size: Int): Array<Community?> = arrayOfNulls(size)
            }
        }
    }
}
