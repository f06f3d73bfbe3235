/*
 * Parcelable identifiers for the resource that comments belong to, either a content item or a
 * post. Each variant writes only its resourceId string and reads it back through its own CREATOR,
 * so the concrete subtype survives the trip through a Bundle or Intent.
 */
package app.comment2

import android.os.Parcel
import android.os.Parcelable

sealed class ResourceItem : Parcelable {
    abstract val resourceId: String

    data class Content(override val resourceId: String) : ResourceItem() {

        companion object {

            /**
             * JvmField exposes CREATOR as a static field, which is where the Android runtime looks
             * for it.
             */
            @JvmField
            val CREATOR: Parcelable.Creator<Content> = ContentCreator()
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(resourceId)
        }

        class ContentCreator : Parcelable.Creator<Content> {

            /**
             * The !! throws if the parcel holds a null string at this position.
             */
            override fun createFromParcel(source: Parcel): Content =
                Content(source.readString()!!)

            override fun newArray(size: Int): Array<Content?> = arrayOfNulls(size)
        }
    }

    data class Post(override val resourceId: String) : ResourceItem() {

        companion object {

            @JvmField
            val CREATOR: Parcelable.Creator<Post> = PostCreator()
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(resourceId)
        }

        class PostCreator : Parcelable.Creator<Post> {

            /**
             * Must read exactly what writeToParcel wrote: one string.
             */
            override fun createFromParcel(source: Parcel): Post =
                Post(source.readString()!!)

            override fun newArray(size: Int): Array<Post?> = arrayOfNulls(size)
        }
    }
}
