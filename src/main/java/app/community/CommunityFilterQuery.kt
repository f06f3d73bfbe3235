/*
 * Carries a community's filter criteria through a Parcel and reports whether any criterion is set.
 * writeToParcel and the private Parcel constructor must keep one field order: id, comment flag,
 * keyword, post types, tag ids.
 */
package app.community

import android.os.Parcel
import android.os.Parcelable

import app.parcel.ParcelUtils
import app.parcel.ParcelableCreator

data class CommunityFilterQuery(
    val communityId: String,
    val hasRelevantComment: Boolean?,
    val keyword: String?,
    val postTypes: List<String>?,
    val tagIds: List<String>?
) : Parcelable {
    /**
     * Reads in the order writeToParcel writes. A null communityId throws, while a list written as
     * null comes back null from createStringArrayList.
     */
    private constructor(parcel: Parcel) : this(
        requireNotNull(parcel.readString()),
        ParcelUtils.readNullableBoolean(parcel),
        parcel.readString(),
        parcel.createStringArrayList(),
        parcel.createStringArrayList()
    )

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(communityId)
        ParcelUtils.writeNullableBoolean(out, hasRelevantComment)
        out.writeString(keyword)
        out.writeStringList(postTypes)
        out.writeStringList(tagIds)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * communityId is ignored, and an empty keyword or empty lists count as unset. So a query with
     * only empty tagIds is empty, but hasRelevantComment = false alone makes it not empty.
     */
    fun isEmpty(): Boolean {
        return hasRelevantComment == null && keyword.isNullOrEmpty() && postTypes.isNullOrEmpty() && tagIds.isNullOrEmpty()
    }

    fun isNotEmpty(): Boolean {
        return !isEmpty()
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CommunityFilterQuery> =
            object : ParcelableCreator<CommunityFilterQuery> {
                override fun createFromParcel(source: Parcel, loader: ClassLoader?): CommunityFilterQuery {
                    return CommunityFilterQuery(source)
                }

                override fun newArray(size: Int): Array<CommunityFilterQuery?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
