/*
 * Holds one document file's metadata, chooses which of its several URLs to use, and parcels
 * itself. previewUrl and imageUrl are computed from the URL fields at construction, so they are
 * not written to the Parcel and are rebuilt when it is read. Nullable Ints are written as a
 * presence flag followed by the value, and the reader must mirror both that scheme and the overall
 * field order.
 */
package app.documents3

import android.os.Parcel
import android.os.Parcelable

data class DocumentFile constructor(
    val fileId: String?,
    val height: Int?,
    val isUploaded: Boolean,
    val lang: String,
    private val _mediaUrl: String?,
    val mimeType: String?,
    val name: String?,
    val _servingUrl: String?,
    val type: String?,
    val _url: String?,
    val _focalUrl: String?,
    val value: String?,
    val width: Int?,
    val downloadUrl: String?,
) : Parcelable {
    /**
     * Falls back from _mediaUrl to _servingUrl to _url, skipping blank values. For example, a
     * blank _mediaUrl and a _servingUrl of "s" give "s". The last fallback, _url, is returned even
     * when it is blank or null.
     */
    val previewUrl = when {
        _mediaUrl.isNullOrBlank() -> when {
            !_servingUrl.isNullOrBlank() -> _servingUrl
            else -> _url
        }
        else -> _mediaUrl
    }

    val imageUrl = when {
        _servingUrl.isNullOrBlank() -> _url
        else -> _servingUrl
    }

    /**
     * A null provider, or any provider not listed, yields null. LUM_DRIVE tries downloadUrl, then
     * _servingUrl, then _url, treating blank values as absent.
     */
    fun urlFor(provider: DriveProvider?): String? {
        return when (provider) {
            DriveProvider.MICROSOFT_ONE_DRIVE,
            DriveProvider.GOOGLE_DRIVE -> {
                downloadUrl
            }
            DriveProvider.LUM_DRIVE -> {
                when {
                    !downloadUrl.isNullOrBlank() -> downloadUrl
                    !_servingUrl.isNullOrBlank() -> _servingUrl
                    else -> _url
                }
            }
            DriveProvider.MEDIA -> {
                _mediaUrl
            }
            else -> null
        }
    }

    private constructor(parcel: Parcel) : this(
        fileId = parcel.readString(),
        height = parcel.readInt().let { i -> if (i == 0) null else parcel.readInt() },
        isUploaded = parcel.readInt() != 0,
        lang = parcel.readString()!!,
        _mediaUrl = parcel.readString(),
        mimeType = parcel.readString(),
        name = parcel.readString(),
        _servingUrl = parcel.readString(),
        type = parcel.readString(),
        _url = parcel.readString(),
        _focalUrl = parcel.readString(),
        value = parcel.readString(),
        width = parcel.readInt().let { i -> if (i == 0) null else parcel.readInt() },
        downloadUrl = parcel.readString(),
    )

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(fileId)
        // Writes 0 for null, or 1 followed by the value, which matches the reader's flag check.
        if (height == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(height)
        }
        dest.writeInt(if (isUploaded) 1 else 0)
        dest.writeString(lang)
        dest.writeString(_mediaUrl)
        dest.writeString(mimeType)
        dest.writeString(name)
        dest.writeString(_servingUrl)
        dest.writeString(type)
        dest.writeString(_url)
        dest.writeString(_focalUrl)
        dest.writeString(value)
        if (width == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(width)
        }
        dest.writeString(downloadUrl)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DocumentFile> = object : Parcelable.Creator<DocumentFile> {
            override fun createFromParcel(parcel: Parcel): DocumentFile = DocumentFile(parcel)

            override fun newArray(size: Int): Array<DocumentFile?> = arrayOfNulls(size)
        }
    }
}
