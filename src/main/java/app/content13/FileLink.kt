/*
 * Tags a file URL with the storage service it belongs to; two links are equal only with the same
 * subclass and an identical URL string.
 */
package app.content13

sealed class FileLink {
    abstract val url: String

    class OneDriveLink(override val url: String): FileLink() {
        override fun equals(o: Any?): Boolean {
            if (this === o) return true
            if (o !is OneDriveLink) return false
            val other: OneDriveLink = o
            // URLs compare as exact strings, so a trailing slash or a difference in letter case
            // makes two links unequal.
            if (url != other.url) return false
            return true
        }

        override fun hashCode(): Int {
            return url.hashCode()
        }

        override fun toString(): String {
            // The label drops the Link suffix: OneDriveLink("u") prints as OneDrive(url=u).
            return "OneDrive(url=" + url + ")"
        }
    }

    class GoogleDriveLink(override val url: String): FileLink() {
        override fun equals(o: Any?): Boolean {
            if (this === o) return true
            if (o !is GoogleDriveLink) return false
            val other: GoogleDriveLink = o
            if (url != other.url) return false
            return true
        }

        override fun hashCode(): Int {
            return url.hashCode()
        }

        override fun toString(): String {
            return "GoogleDrive(url=" + url + ")"
        }
    }
}
