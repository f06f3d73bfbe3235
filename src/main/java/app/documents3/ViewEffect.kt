/*
 * One-off commands from the picker logic to the screen: finish, close, navigate to a folder, or
 * restore a saved explorer view state. Finish and Close are singletons, while NavigateTo and
 * Restore compare by their payloads, so two effects with the same payload are equal.
 */
package app.documents3

sealed class ViewEffect {
    object Finish : ViewEffect()
    class NavigateTo(
        val fileExplorerFolder: FileExplorerFolder
    ) : ViewEffect() {
        override fun toString(): String {
            return "NavigateTo(fileExplorerFolder=$fileExplorerFolder)"
        }

        /**
         * Equality depends on FileExplorerFolder's own equals implementation.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is NavigateTo) return false

            if (fileExplorerFolder != other.fileExplorerFolder) return false

            return true
        }

        override fun hashCode(): Int {
            return fileExplorerFolder.hashCode()
        }
    }
    object Close: ViewEffect()
    class Restore(val viewState: FileExplorerViewState) : ViewEffect() {
        override fun toString(): String {
            return "Restore(viewState=$viewState)"
        }

        /**
         * Two Restore effects are equal only when their view states are equal under
         * FileExplorerViewState's equality.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Restore) return false

            if (viewState != other.viewState) return false

            return true
        }

        override fun hashCode(): Int {
            return viewState.hashCode()
        }
    }

}
