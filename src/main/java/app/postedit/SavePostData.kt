/*
 * Carries a post's editable fields across Android component boundaries by implementing Parcelable
 * by hand. writeToParcel writes the fields in a fixed order, and the Parcel constructor reads them
 * back in that same order, so the two must change together. uiLink and videoLanguageCode are not
 * written, so both come back null after a round trip. Localized content and title pass through
 * ModelMapper to and from LocalizedStringParcelable.
 */
package app.postedit

import android.os.Parcel
import android.os.Parcelable
import app.chat.model.MentionDetails
import app.chat.model.PostType
import app.documents3.LocalizedDocument
import app.documents3.LocalizedItem
import app.feed2.LocalizedString
import app.helpers.LanguageCode
import app.instance.ModelMapper
import app.localized.LocalizedStringParcelable
import app.time.Timestamp
import app.ui.state.UiContent

data class SavePostData(
    val id: String? = null,
    val content: LocalizedString? = null,
    val eventEnd: Timestamp,
    val eventStart: Timestamp,
    val files: List<LocalizedDocument.FileDocument> = emptyList(),
    val images: List<LocalizedDocument.FileDocument> = emptyList(),
    val uiLink: UiContent?=null,
    val link: LocalizedItem? = null,
    val videoLanguageCode: LanguageCode? = null,
    val mentionDetails: List<MentionDetails>? = null,
    val statusId: String? = null,
    val tagIds: Set<String> = emptySet(),
    val title: LocalizedString? = null,
    val type: PostType = PostType.DEFAULT,
    val version: Int? = null,
) : Parcelable {

    /**
     * Mirrors writeToParcel; reading one field out of order shifts every field read after it.
     */
    constructor(parcel: Parcel) : this(
        id = parcel.readString(),
        content = ModelMapper.toModel(parcel.readParcelable(LocalizedStringParcelable::class.java.classLoader)) ,
        eventEnd = parcel.readParcelable(Timestamp::class.java.classLoader) ?: throw IllegalArgumentException("Required value was null."),
        eventStart = parcel.readParcelable(Timestamp::class.java.classLoader) ?: throw IllegalArgumentException("Required value was null."),
        files = parcel.readParcelableArray(LocalizedDocument::class.java.classLoader).orEmpty().map { it as LocalizedDocument.FileDocument },
        images = parcel.readParcelableArray(LocalizedDocument::class.java.classLoader).orEmpty().map { it as LocalizedDocument.FileDocument },
        uiLink = null,
        link = parcel.readParcelable(LocalizedItem::class.java.classLoader),
        videoLanguageCode = null,
        mentionDetails = parcel.readParcelableArray(MentionDetails::class.java.classLoader).orEmpty().map { it as MentionDetails },
        statusId = parcel.readString(),
        tagIds = parcel.createStringArray()?.toSet() ?: emptySet(),
        title = ModelMapper.toModel(parcel.readParcelable(LocalizedStringParcelable::class.java.classLoader)),
        type = parcel.readString()?.let(PostType::fromValue) ?: PostType.DEFAULT,
        version = parcel.readValue(Int::class.java.classLoader) as? Int,
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeParcelable(ModelMapper.toEntity(content), flags)
        parcel.writeParcelable(eventEnd, flags)
        parcel.writeParcelable(eventStart, flags)
        parcel.writeParcelableArray(files.toTypedArray(), flags)
        parcel.writeParcelableArray(images.toTypedArray(), flags)
        parcel.writeParcelable(link, flags)
        parcel.writeParcelableArray(mentionDetails?.toTypedArray(), flags)
        parcel.writeString(statusId)
        parcel.writeStringArray(tagIds.toTypedArray())
        parcel.writeParcelable(ModelMapper.toEntity(title), flags)
        parcel.writeString(type.name)
        parcel.writeValue(version)
    }

    override fun describeContents(): Int = 0

    /**
     * Named CREATOR so the Android framework finds it when recreating this class from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<SavePostData> {
        override fun createFromParcel(parcel: Parcel) = SavePostData(parcel)

        override fun newArray(size: Int): Array<SavePostData?> = arrayOfNulls(size)
    }
}
