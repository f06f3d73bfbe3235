package app.action

sealed class SaveImageAction : Action() {
    object SaveImageSuccess: SaveImageAction()
    object SaveImageFailure: SaveImageAction()
    /**
     * Keyed by file, so each file holds one size entry.
     */
    data class SaveImageSize(val imageSize: Map<File, ImageSize>): SaveImageAction()
}
