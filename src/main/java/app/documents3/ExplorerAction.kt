/*
 * Defines the actions the explorer can take: Empty carries nothing, and NavigateTo carries a
 * target folder and compares, hashes and prints by that folder alone.
 */
package app.documents3

sealed class ExplorerAction {

    object Empty : ExplorerAction()

    class NavigateTo(
        val fileExplorerFolder: FileExplorerFolder
    ) : ExplorerAction() {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is NavigateTo) return false
            if (fileExplorerFolder != other.fileExplorerFolder) return false
            return true
        }

        override fun hashCode(): Int {
            return fileExplorerFolder.hashCode()
        }

        override fun toString(): String =
            "NavigateTo(fileExplorerFolder=$fileExplorerFolder)"
    }
}
