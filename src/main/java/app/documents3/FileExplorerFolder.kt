/*
 * Represents the folder the explorer shows, either a document path or a widget, as a Parcelable
 * whose subtypes can be restored through the base type. Each subtype's writeToParcel first writes
 * a string tag naming the subtype, then its fields. The base CREATOR reads that tag, rewinds the
 * parcel to where the tag began, and hands the parcel to the matching subtype creator. That
 * creator reads and discards the tag before reading its fields, so both entry points read the same
 * layout.
 */
package app.documents3

import android.os.Parcel
import android.os.Parcelable

sealed class FileExplorerFolder : Parcelable {

    class Path(
        val docPath: String,
        val documentType: MediaFilter,
        val mode: ItemPickMode,
        val serializedProperties: String? = null,
        val title: String?
    ) : FileExplorerFolder() {

        override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
            // This tag must match the "Path" branch in the base CREATOR; changing one without the
            // other makes base-type reads of a Path throw IllegalArgumentException.
            writeString("Path")
            writeString(docPath)
            writeString(documentType.name)
            writeString(mode.name)
            // serializedProperties and title are nullable and are read back without
            // requireNotNull, so a null survives the round trip.
            writeString(serializedProperties)
            writeString(title)
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Path) return false
            if (docPath != other.docPath) return false
            if (documentType != other.documentType) return false
            if (mode != other.mode) return false
            if (serializedProperties != other.serializedProperties) return false
            if (title != other.title) return false
            return true
        }

        override fun hashCode(): Int {
            var result = docPath.hashCode()
            result = 31 * result + documentType.hashCode()
            result = 31 * result + mode.hashCode()
            result = 31 * result + (serializedProperties?.hashCode() ?: 0)
            result = 31 * result + (title?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String =
            "Path(docPath=$docPath, documentType=$documentType, mode=$mode, serializedProperties=$serializedProperties, title=$title)"

        companion object CREATOR : Parcelable.Creator<Path> {
            private fun fromParcel(parcel: Parcel) = with(parcel) {
                // Skip the type tag written by writeToParcel
                readString()
                // Reads in write order: path, filter name, mode name, then the two nullable
                // strings. A null path or an unknown enum name throws IllegalArgumentException.
                Path(
                    requireNotNull(readString()),
                    MediaFilter.valueOf(requireNotNull(readString())),
                    ItemPickMode.valueOf(requireNotNull(readString())),
                    readString(),
                    readString()
                )
            }

            override fun createFromParcel(parcel: Parcel): Path = fromParcel(parcel)

            override fun newArray(size: Int): Array<Path?> = arrayOfNulls(size)
        }
    }

    class Widget(
        val widgetId: String,
        val contentId: String,
        val title: String?
    ) : FileExplorerFolder() {

        override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
            // Must match the "Widget" branch of the base CREATOR. Fields follow in the order
            // widgetId, contentId, title.
            writeString("Widget")
            writeString(widgetId)
            writeString(contentId)
            writeString(title)
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Widget) return false
            if (widgetId != other.widgetId) return false
            if (contentId != other.contentId) return false
            if (title != other.title) return false
            return true
        }

        override fun hashCode(): Int {
            var result = widgetId.hashCode()
            result = 31 * result + contentId.hashCode()
            result = 31 * result + (title?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String =
            "Widget(widgetId=$widgetId, contentId=$contentId, title=$title)"

        companion object CREATOR : Parcelable.Creator<Widget> {
            private fun fromParcel(parcel: Parcel) = with(parcel) {
                // Skip the type tag written by writeToParcel
                readString()
                // widgetId is read before contentId here to match the write order, while
                // ExplorerTarget.Widget stores contentId first.
                Widget(
                    requireNotNull(readString()),
                    requireNotNull(readString()),
                    readString(),
                )
            }

            override fun createFromParcel(parcel: Parcel): Widget = fromParcel(parcel)

            override fun newArray(size: Int): Array<Widget?> = arrayOfNulls(size)
        }
    }


    /**
     * Declared once for both subtypes, and it reports no special contents.
     */
    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<FileExplorerFolder> {
        override fun createFromParcel(parcel: Parcel): FileExplorerFolder {
            // Peek at the type tag, then rewind so the subtype creator reads it again
            val dataPos = parcel.dataPosition()
            // If the parcel holds null here, requireNotNull throws. A tag that is neither "Path"
            // nor "Widget" reaches the else branch and throws IllegalArgumentException.
            val type = requireNotNull(parcel.readString())
            // Without this rewind, the subtype creator's own skip would consume the first field in
            // place of the tag, shifting every later read by one.
            parcel.setDataPosition(dataPos)
            return when (type) {
                "Path" -> Path.createFromParcel(parcel)
                "Widget" -> Widget.createFromParcel(parcel)
                else -> throw IllegalArgumentException("Unknown FileExplorerFolder type: $type")
            }
        }

        override fun newArray(size: Int): Array<FileExplorerFolder?> = arrayOfNulls(size)
    }
}
