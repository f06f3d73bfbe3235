/*
 * Holds the cart's selected file documents keyed by id and lists their values.
 */
package app.documents3

data class CartSelectedDocuments(private val fileMap: Map<String, LocalizedDocument.FileDocument>) {
    val documents: List<LocalizedDocument.FileDocument> = fileMap.values.toList()
    private val documentIds: List<String> = fileMap.keys.toList()

    /**
     * Membership is checked by id key only, not by value.
     */
    fun containsDocument(localizedDocument: LocalizedDocument.FileDocument) =
        fileMap.containsKey(localizedDocument.id)
}
