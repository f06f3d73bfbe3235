/*
 * Holds the selected community filter type and parcels it as the enum constant's name. The private
 * Parcel constructor and CREATOR read that name back through CommunityFilterType.valueOf.
 */
package app.community

import android.os.Parcel
import android.os.Parcelable

import app.parcel.ParcelableCreator

data class CommunityFilterNavigationViewState(
    val currentFilterType: CommunityFilterType
) : Parcelable {
    /**
     * Reading throws if the string is null, through requireNotNull, or if it names no constant,
     * through valueOf.
     */
    private constructor(parcel: Parcel) : this(
        CommunityFilterType.valueOf(requireNotNull(parcel.readString()))
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Writing name rather than ordinal keeps the value matched to valueOf on read.
        dest.writeString(currentFilterType.name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CommunityFilterNavigationViewState> =
            object : ParcelableCreator<CommunityFilterNavigationViewState> {
                override fun createFromParcel(source: Parcel, loader: ClassLoader?): CommunityFilterNavigationViewState {
                    return CommunityFilterNavigationViewState(source)
                }

                override fun newArray(size: Int): Array<CommunityFilterNavigationViewState?> {
                    return arrayOfNulls(size)
                }
            }
    }

}
