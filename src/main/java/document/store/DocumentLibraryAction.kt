package document.store

/**
 * What a host screen asks of the document library embedded in it: to load its documents again.
 */
sealed class DocumentLibraryAction {
    object LoadDocuments : DocumentLibraryAction()
}
