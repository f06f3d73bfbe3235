/*
 * Carries a string-to-string translations map across Parcels. writeToParcel writes the map as the
 * only value, and CREATOR rebuilds an instance through the private constructor, which reads it
 * back with the supplied class loader. Equality and hashing depend only on translations.
 */
package app.localized

import android.os.Parcel
import android.os.Parcelable
import java.util.Objects
import app.parcel.ParcelableCreator

data class LocalizedStringParcelable(
    val translations: Map<String, String>
) : Parcelable {

    // Restores the translations map written by writeToParcel.
    private constructor(parcel: Parcel, loader: ClassLoader?) : this(
        LinkedHashMap<String, String>().also { parcel.readMap(it, loader) }.toMap()
    )

    override fun describeContents(): Int = 0

    /**
     * Two instances are equal when their translations maps are equal, whatever the entry order.
     */
    override fun equals(other: Any?): Boolean =
        this === other || (other is LocalizedStringParcelable && other.translations == translations)

    override fun hashCode(): Int = Objects.hash(translations)

    /**
     * The private constructor reads exactly one map, so this write order and the read must stay in
     * step.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeMap(translations)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LocalizedStringParcelable> =
            object : ParcelableCreator<LocalizedStringParcelable> {
                // Passes the loader through to the private constructor, which hands it to readMap.
                override fun createFromParcel(source: Parcel, loader: ClassLoader?): LocalizedStringParcelable =
                    LocalizedStringParcelable(source, loader)

                override fun newArray(size: Int): Array<LocalizedStringParcelable?> = arrayOfNulls(size)
            }
    }
}
