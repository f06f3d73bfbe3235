/*
 * Models the two kinds of entries a document listing can show, a folder or a widget, each as its
 * own Parcelable with its own CREATOR. No subtype tag is written, so a reader must already know
 * which subclass it is unpacking. Both classes define value-based equals and hashCode by hand.
 */
package app.documents3

import android.os.Parcel
import android.os.Parcelable
import app.parcel.ParcelableCreator as ParcelCreator

sealed class DocumentItem : Parcelable {
    class Folder(
        val folder: LocalizedDocument.FolderDocument,
    ) : DocumentItem() {
        /**
         * The loader is passed to readParcelable so that the nested folder's class can be
         * resolved. requireNotNull throws if the Parcel holds null.
         */
        constructor(parcel: Parcel, loader: ClassLoader?) : this(
            folder = requireNotNull(parcel.readParcelable(loader)),
        )

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // writeParcelable stores the folder's class name ahead of its contents, which is what
            // lets the reader rebuild it with the loader.
            parcel.writeParcelable(folder, flags)
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Folder) return false

            if (folder != other.folder) return false

            return true
        }

        override fun hashCode(): Int {
            return folder.hashCode()
        }

        override fun toString(): String {
            return "Folder(folder=$folder)"
        }

        /**
         * Naming the companion CREATOR makes Kotlin emit a static CREATOR field, which Android's
         * Parcelable lookup requires.
         */
        companion object CREATOR : ParcelCreator<Folder> {
            override fun createFromParcel(
                parcel: Parcel,
                loader: ClassLoader?
            ): Folder = Folder(parcel, loader)

            override fun newArray(size: Int): Array<Folder?> = arrayOfNulls(size)
        }
    }

    class Widget(
        val contentId: String,
        val widgetId: String,
        val widgetTitle: String?
    ) : DocumentItem() {
        /**
         * Reads contentId, widgetId and then widgetTitle, the same order writeToParcel uses. Only
         * the title may be null.
         */
        constructor(parcel: Parcel) : this(
            contentId = requireNotNull(parcel.readString()),
            widgetId = requireNotNull(parcel.readString()),
            widgetTitle = parcel.readString(),
        )

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(contentId)
            parcel.writeString(widgetId)
            parcel.writeString(widgetTitle)
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Widget) return false

            if (contentId != other.contentId) return false
            if (widgetId != other.widgetId) return false
            if (widgetTitle != other.widgetTitle) return false

            return true
        }

        override fun hashCode(): Int {
            var result = contentId.hashCode()
            result = 31 * result + widgetId.hashCode()
            // Combines the fields with the usual 31 multiplier. A null title adds 0, which agrees
            // with equals treating two null titles as equal.
            result = 31 * result + (widgetTitle?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "Widget(contentId=$contentId, widgetId=$widgetId, widgetTitle=$widgetTitle)"
        }

        companion object CREATOR : Parcelable.Creator<Widget> {
            override fun createFromParcel(parcel: Parcel): Widget = Widget(parcel)

            override fun newArray(size: Int): Array<Widget?> = arrayOfNulls(size)
        }
    }
}
