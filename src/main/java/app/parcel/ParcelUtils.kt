package app.parcel

import android.os.Parcel

/** Parcel forms of the values that Parcel has no method for. */
object ParcelUtils {
    private const val NULL = -1

    /** Written as one int: -1 for null, 0 for false, 1 for true. */
    fun writeNullableBoolean(out: Parcel, value: Boolean?) {
        out.writeInt(
            when (value) {
                null -> NULL
                false -> 0
                true -> 1
            }
        )
    }

    fun readNullableBoolean(parcel: Parcel): Boolean? =
        when (parcel.readInt()) {
            NULL -> null
            0 -> false
            else -> true
        }
}
