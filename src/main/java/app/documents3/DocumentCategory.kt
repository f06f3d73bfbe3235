/*
 * Describes a selectable document category and moves it between Android components as a
 * Parcelable. The private Parcel constructor reads the fields in exactly the order writeToParcel
 * writes them, and CREATOR hands the Parcel to that constructor, so the two lists must change
 * together.
 */
package app.documents3

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import app.parcel.ParcelableCreator
import app.parcel.readBooleanCompat
import app.parcel.writeBooleanCompat

data class DocumentCategory(
    val id: DriveSection,
    val canPick: Boolean,
    @DrawableRes val imageResId: Int,
    @StringRes val labelResId: Int,
    val provider: DriveProvider,
    val rootPath: String,
    val serializedProperties: String?,
) : Parcelable {
    fun getLabel(context: Context): String = context.getString(labelResId)

    /**
     * Enums travel by name. valueOf throws if a stored name matches no constant, and
     * requireNotNull throws on a null string, so a malformed Parcel fails instead of producing a
     * partial category.
     */
    private constructor(parcel: Parcel) : this(
        id = requireNotNull(parcel.readString()).let { DriveSection.valueOf(it) },
        canPick = requireNotNull(parcel.readBooleanCompat()),
        imageResId = parcel.readInt(),
        labelResId = parcel.readInt(),
        provider = requireNotNull(parcel.readString()).let { DriveProvider.valueOf(it) },
        rootPath = requireNotNull(parcel.readString()),
        serializedProperties = parcel.readString(),
    )

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id.name)
        out.writeBooleanCompat(canPick)
        out.writeInt(imageResId)
        out.writeInt(labelResId)
        out.writeString(provider.name)
        out.writeString(rootPath)
        // This is the only field allowed to be null, and it is read back without a null check.
        out.writeString(serializedProperties)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DocumentCategory> = object : ParcelableCreator<DocumentCategory> {
            override fun createFromParcel(source: Parcel, loader: ClassLoader?): DocumentCategory =
                DocumentCategory(source)

            override fun newArray(size: Int): Array<DocumentCategory?> = arrayOfNulls(size)
        }
    }
}
