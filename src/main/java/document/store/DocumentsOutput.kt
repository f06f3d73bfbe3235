package document.store

/**
 * What the embedded document library reports to its host screen: idle, loading, or its documents
 * loaded.
 */
sealed class DocumentsOutput {
    object Idle : DocumentsOutput()
    object Loading : DocumentsOutput()
    object Loaded : DocumentsOutput()
}
