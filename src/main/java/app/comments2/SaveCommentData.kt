/*
 * Holds the draft of a comment being saved (text, file and image attachments, a hidden flag, a
 * link, mentions and a version) and makes it a Parcelable so it can be passed between Android
 * components. writeToParcel writes the fields in a fixed order, and the Parcel constructor reads
 * them back in that same order, so any change to one must be mirrored in the other. The text is
 * converted through ModelMapper to a LocalizedStringParcelable when written and back to the model
 * when read.
 */
package app.comments2

import android.os.Parcel
import android.os.Parcelable
import app.chat.model.MentionDetails
import app.documents3.LocalizedDocument
import app.documents3.LocalizedItem
import app.feed2.LocalizedString
import app.instance.ModelMapper
import app.localized.LocalizedStringParcelable

data class SaveCommentData(
    val id: String? = null,
    val parentId: String? = null,
    val content: LocalizedString? = null,
    val files: List<LocalizedDocument.FileDocument> = emptyList(),
    val isHidden: Boolean = false,
    val images: List<LocalizedDocument.FileDocument> = emptyList(),
    val link: LocalizedItem? = null,
    val mentionDetails: List<MentionDetails>? = null,
    val version: Int? = null
) : Parcelable {

    /**
     * Each array element is cast to its expected type. A null mentions array is rebuilt as an
     * empty list, so mentionDetails never comes back null after a round trip.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        ModelMapper.toModel(
            parcel.readParcelable<LocalizedStringParcelable>(
                LocalizedStringParcelable::class.java.classLoader
            )
        ),
        files = parcel.readParcelableArray(LocalizedDocument::class.java.classLoader)?.asSequence()
            ?.map { it as LocalizedDocument.FileDocument }
            ?.toList() ?: emptyList(),
        images = parcel.readParcelableArray(LocalizedDocument::class.java.classLoader)?.asSequence()
            ?.map { it as LocalizedDocument.FileDocument }
            ?.toList() ?: emptyList(),
        isHidden = parcel.readInt() == 1,
        link = parcel.readParcelable(LocalizedItem::class.java.classLoader),
        mentionDetails = parcel.readParcelableArray(MentionDetails::class.java.classLoader)?.asSequence()
            ?.map { it as MentionDetails }
            ?.toList() ?: emptyList(),
        version = parcel.readValue(Int::class.java.classLoader) as? Int
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(parentId)
        parcel.writeParcelable(ModelMapper.toEntity(content), flags)
        parcel.writeParcelableArray(files.toTypedArray(), flags)
        parcel.writeParcelableArray(images.toTypedArray(), flags)
        parcel.writeInt(if (isHidden) 1 else 0)
        parcel.writeParcelable(link, flags)
        parcel.writeParcelableArray(mentionDetails?.toTypedArray(), flags)
        // writeValue records the value's type along with it, so a null version is read back as
        // null.
        parcel.writeValue(version)
    }

    override fun describeContents(): Int = 0

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<SaveCommentData> = object : Parcelable.Creator<SaveCommentData> {
            override fun createFromParcel(parcel: Parcel) = SaveCommentData(parcel)
            override fun newArray(size: Int): Array<SaveCommentData?> = arrayOfNulls(size)

        }
    }
}
