/*
 * Holds the explorer's navigation state: the folder now shown, which may be null, and a deque of
 * folders visited before it. On write, the deque is flattened to a list. On read, it is rebuilt
 * into a SimpleDeque in the same order, using the base FileExplorerFolder creator so each element
 * comes back as its own subtype.
 */
package app.documents3

import android.os.Parcel
import android.os.Parcelable
import app.helpers.SimpleDeque
import app.helpers.newDeque
import app.parcel.ParcelableCreator
import java.util.Deque

class FileExplorerViewState(
    val currentFolder: FileExplorerFolder? = null,
    val previousFolders: Deque<FileExplorerFolder> = newDeque()
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(currentFolder, flags)
        // writeTypedList writes each folder through its own writeToParcel, which leads with the
        // subtype tag that the base creator switches on.
        dest.writeTypedList(previousFolders.toList())
    }

    private constructor(parcel: Parcel, loader: ClassLoader?) : this(
        parcel.readParcelable(loader),
        SimpleDeque(parcel.createTypedArrayList(FileExplorerFolder.CREATOR).orEmpty())
    )

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FileExplorerViewState) return false
        if (currentFolder != other.currentFolder) return false
        if (previousFolders != other.previousFolders) return false
        return true
    }

    override fun hashCode(): Int {
        var result = currentFolder?.hashCode() ?: 0
        result = 31 * result + previousFolders.hashCode()
        return result
    }

    override fun toString(): String =
        "FileExplorerViewState(currentFolder=$currentFolder, previousFolders=$previousFolders)"

    companion object CREATOR : ParcelableCreator<FileExplorerViewState> {
        override fun createFromParcel(source: Parcel, loader: ClassLoader?): FileExplorerViewState =
            FileExplorerViewState(source, loader)

        override fun newArray(size: Int): Array<FileExplorerViewState?> = arrayOfNulls(size)
    }
}
