/*
 * Effects reporting how a file-open attempt ended: a nested sealed group carries an opened
 * document, media item or localized document, while the other outcomes mark the attempt as
 * ignored, closed, handled or unopenable.
 */
package app.files

import app.content13.Media
import app.document.MCDocument
import app.documents3.LocalizedDocument
import app.feed2.RemoteFileInfo
import app.store3.Effect

sealed class FileOpenResult : Effect {
    /**
     * Grouping lets one when-branch match every result that carries an opened file.
     */
    sealed class WithDocumentResult : FileOpenResult() {
        data class WithDocument(val file: MCDocument) : WithDocumentResult()
        data class WithMedia(val file: Media) : WithDocumentResult()
        data class WithLocalizedDocument(val file: LocalizedDocument) : WithDocumentResult()
    }

    object Ignored : FileOpenResult()
    object Closed : FileOpenResult()
    data class OnOpenHandled(val file: RemoteFileInfo) : FileOpenResult()
    data class OnCantOpen(val file: RemoteFileInfo) : FileOpenResult()
}
