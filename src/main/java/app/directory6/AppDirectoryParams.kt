/*
 * Packs an optional directory id and screen name into an Android Parcel and rebuilds them from it.
 */
package app.directory6

import android.os.Parcel
import android.os.Parcelable

data class AppDirectoryParams(
    val appDirectoryId: String?,
    val screenName: String?,
) : Parcelable {

    /**
     * Must read in the same order writeToParcel writes, or the id and screen name swap.
     */
    constructor(parcel: Parcel) : this(parcel.readString(), parcel.readString())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(appDirectoryId)
        parcel.writeString(screenName)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<AppDirectoryParams> {
        override fun createFromParcel(parcel: Parcel): AppDirectoryParams = AppDirectoryParams(parcel)

        override fun newArray(size: Int): Array<AppDirectoryParams?> = arrayOfNulls(size)
    }
}
