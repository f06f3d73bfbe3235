package app.parcel

import android.os.Parcel
import android.os.Parcelable

/** A parcelable's CREATOR that reads with a class loader; read without one, it is handed null. */
interface ParcelableCreator<T> : Parcelable.ClassLoaderCreator<T> {
    override fun createFromParcel(source: Parcel): T = createFromParcel(source, null)
}
