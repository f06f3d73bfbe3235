/*
 * Describes what a picker should load: either widget content identified by a pair of ids, or a
 * document path with a pick mode, a filter and optional properties. Both variants implement
 * Parcelable so they can be passed through Android parcels. Each one writes its fields in a fixed
 * order, and its private parcel constructor reads them back in that same order.
 */
package app.documents3

import android.os.Parcel
import android.os.Parcelable

sealed class PickerQuery : Parcelable {
    class WidgetQuery(
        val contentId: String,
        val widgetId: String
    ) : PickerQuery() {

        /**
         * Writes the content id first and the widget id second, which is the order the parcel
         * constructor reads them in.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(contentId)
            parcel.writeString(widgetId)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<WidgetQuery> {
            override fun createFromParcel(parcel: Parcel): WidgetQuery {
                return WidgetQuery(parcel)
            }

            override fun newArray(size: Int): Array<WidgetQuery?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Both fields are non-null, so requireNotNull throws IllegalArgumentException if either
         * string reads back as null.
         */
        private constructor(parcel: Parcel) : this(
            requireNotNull(parcel.readString()),
            requireNotNull(parcel.readString())
        )

        override fun toString(): String {
            return "Widget(contentId=$contentId, widgetId=$widgetId)"
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is WidgetQuery) return false

            if (contentId != other.contentId) return false
            if (widgetId != other.widgetId) return false

            return true
        }

        override fun hashCode(): Int {
            var result = contentId.hashCode()
            result = 31 * result + widgetId.hashCode()
            return result
        }
    }

    data class PathQuery(
        val docPath: String,
        val mode: PickMode,
        val searchTypes: MediaFilter,
        val serializedProperties: String?,
    ) : PickerQuery() {

        /**
         * Enums are written by constant name and restored with valueOf, so renaming a PickMode or
         * MediaFilter constant makes valueOf throw for names written before the rename.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(docPath)
            out.writeString(mode.name)
            out.writeString(searchTypes.name)
            // This value may be null, and it is the only field read back without requireNotNull.
            out.writeString(serializedProperties)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<PathQuery> {
            override fun createFromParcel(parcel: Parcel): PathQuery {
                return PathQuery(parcel)
            }

            override fun newArray(size: Int): Array<PathQuery?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Reads the path, mode name, filter name and properties in write order. A missing name
         * throws from requireNotNull, and an unknown name throws from valueOf.
         */
        private constructor(parcel: Parcel) : this(
            requireNotNull(parcel.readString()),
            PickMode.valueOf(requireNotNull(parcel.readString())),
            MediaFilter.valueOf(requireNotNull(parcel.readString())),
            parcel.readString()
        )

        /**
         * Replaces the generated toString with a Path label, while equals and hashCode remain the
         * data class versions.
         */
        override fun toString(): String {
            return "Path(docPath=$docPath, mode=$mode, searchTypes=$searchTypes, serializedProperties=$serializedProperties)"
        }
    }
}
