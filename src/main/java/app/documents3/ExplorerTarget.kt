/*
 * Describes what an explorer screen is opened on (a document category, a folder or a widget) as
 * Parcelable values that can survive state saving. Category and Folder each write a nested
 * parcelable and then their MediaFilter's enum name. They read these back in the same order, using
 * a class loader passed in by the caller. Widget writes only three strings. Each subtype has its
 * own LoaderAwareCreator, whose createFromParcel takes a class loader along with the parcel.
 * Equality and hashing use all of a subtype's constructor fields.
 */
package app.documents3

import android.os.Parcel
import android.os.Parcelable
import app.parcel.ParcelableCreator as LoaderAwareCreator

sealed class ExplorerTarget : Parcelable {

    class Category(
        val category: DocumentCategory,
        val documentType: MediaFilter
    ) : ExplorerTarget() {

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeParcelable(category, flags)
            // The filter is stored by enum name, so a parcel written before a MediaFilter constant
            // is renamed makes valueOf throw IllegalArgumentException when it is read.
            dest.writeString(documentType.name)
        }

        /**
         * Reads fields in the order writeToParcel wrote them. A null category or filter name
         * throws IllegalArgumentException from requireNotNull, and an unknown name throws from
         * valueOf.
         */
        constructor(parcel: Parcel, loader: ClassLoader?) : this(
            requireNotNull(parcel.readParcelable(loader)),
            MediaFilter.valueOf(requireNotNull(parcel.readString()))
        )

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Category) return false
            if (category != other.category) return false
            return documentType == other.documentType
        }

        override fun hashCode(): Int {
            var result = category.hashCode()
            result = 31 * result + documentType.hashCode()
            return result
        }

        override fun toString(): String =
            "Category(category=$category, documentType=$documentType)"

        companion object CREATOR : LoaderAwareCreator<Category> {
            /**
             * Passes the received loader on to the parcel constructor, so the nested category
             * parcelable is read with it.
             */
            override fun createFromParcel(source: Parcel, loader: ClassLoader?): Category =
                Category(source, loader)

            override fun newArray(size: Int): Array<Category?> = arrayOfNulls(size)
        }
    }

    class Folder(
        val folder: LocalizedDocument.FolderDocument,
        val documentType: MediaFilter
    ) : ExplorerTarget() {
        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeParcelable(folder, flags)
            dest.writeString(documentType.name)
        }

        /**
         * Same read order and failure rules as Category, with the nested parcelable here being the
         * folder document.
         */
        constructor(parcel: Parcel, loader: ClassLoader?) : this(
            requireNotNull(parcel.readParcelable(loader)),
            MediaFilter.valueOf(requireNotNull(parcel.readString()))
        )

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Folder) return false
            if (folder != other.folder) return false
            return documentType == other.documentType
        }

        override fun hashCode(): Int {
            var result = folder.hashCode()
            result = 31 * result + documentType.hashCode()
            return result
        }

        override fun toString(): String =
            "Folder(folder=$folder, documentType=$documentType)"

        companion object CREATOR : LoaderAwareCreator<Folder> {
            override fun createFromParcel(source: Parcel, loader: ClassLoader?): Folder =
                Folder(source, loader)

            override fun newArray(size: Int): Array<Folder?> = arrayOfNulls(size)
        }
    }


    /**
     * Holds only strings, so its parcel constructor takes no loader, and the creator ignores the
     * loader it receives.
     */
    class Widget(
        val contentId: String,
        val widgetId: String,
        val widgetTitle: String?
    ) : ExplorerTarget() {

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
            writeString(contentId)
            writeString(widgetId)
            // widgetTitle may be null and is written last. It is read back with plain readString,
            // while the two ids before it go through requireNotNull.
            writeString(widgetTitle)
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
            // A null title adds 0, which keeps hashCode consistent with equals, where two null
            // titles are equal.
            result = 31 * result + (widgetTitle?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String =
            "Widget(contentId=$contentId, widgetId=$widgetId, widgetTitle=$widgetTitle)"


        constructor(parcel: Parcel) : this(
            requireNotNull(parcel.readString()),
            requireNotNull(parcel.readString()),
            parcel.readString(),
        )

        companion object CREATOR : LoaderAwareCreator<Widget> {
            override fun createFromParcel(parcel: Parcel, loader: ClassLoader?): Widget =
                Widget(parcel)

            override fun newArray(size: Int): Array<Widget?> = arrayOfNulls(size)
        }
    }
}
