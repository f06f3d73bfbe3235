package parcel

import android.os.Parcel
import android.os.Parcelable

/**
 * A Parcelable creator that reads with the class loader it is handed; a read without one passes
 * null.
 */
interface ParcelCreator<T> : Parcelable.ClassLoaderCreator<T> {
    override fun createFromParcel(source: Parcel): T = createFromParcel(source, null)
}
